/*
 * Binds the main screen layout so callers reach its child views as typed final fields instead of
 * looking each one up. inflate() builds the tree from StringIds.mainScreen, optionally adds it to
 * a parent, and hands the root to bind(). bind() runs 34 id searches in a fixed order and fills
 * one more field, wrapperLayout, from the root itself. The first search that returns null sends
 * control to a single throw that names the missing id. A returned binding therefore has every
 * field set, and the fields never change afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.StringIds;
import app.resources.ViewIds;

/** Binding for the main screen layout. */
public final class NoteEditorBinding {
    /**
     * Held privately and exposed only through getRoot(), so callers reach the root without
     * being able to reassign it.
     */
    private final ConstraintLayout rootView;
    /**
     * Each public field is assigned once in the constructor and is non-null for any instance that
     * bind() returns.
     */
    public final ConstraintLayout contentLayout;
    public final ImageView primaryImage;
    public final RelativeLayout headerLayout;
    public final MaterialCardView cardFirst;
    public final ImageView iconFirst;
    public final MaterialCardView cardSecond;
    public final MaterialCardView cardThird;
    public final LinearLayout listLayout;
    public final MaterialCardView cardFourth;
    public final MaterialCardView cardFifth;
    public final ImageView iconSecond;
    public final MaterialCardView cardSixth;
    public final MaterialCardView cardSeventh;
    public final MaterialCardView cardEighth;
    public final MaterialCardView cardNinth;
    public final ImageView iconThird;
    public final TextView titleText;
    public final ImageView iconFourth;
    public final RelativeLayout footerLayout;
    public final MaterialCardView cardTenth;
    public final MaterialCardView cardEleventh;
    public final MaterialCardView cardTwelfth;
    public final MaterialCardView cardThirteenth;
    public final RelativeLayout bottomLayout;
    public final LinearLayout actionLayout;
    public final ConstraintLayout innerLayout;
    public final EditText searchInput;
    public final NestedScrollView scrollView;
    /**
     * Not searched for: bind() sets this to the root view itself, so it is the same object that
     * getRoot() returns.
     */
    public final ConstraintLayout wrapperLayout;
    /**
     * Filled from the view with id ViewIds.banner.
     */
    public final ImageView btnBubbleAction;
    public final RecyclerView recyclerView;
    public final MaterialCardView cardFourteen;
    public final TextView captionText;
    public final TextView subtitleText;
    /**
     * Typed as plain View, so any view class found under ViewIds.dividerView is accepted; the
     * other fields require a specific widget class.
     */
    public final View dividerView;

    /**
     * Private, so bind() is the only caller. bind() passes the root twice, once as rootView and
     * once as wrapperLayout.
     */
    private NoteEditorBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, ImageView primaryImage, RelativeLayout headerLayout, MaterialCardView cardFirst, ImageView iconFirst, MaterialCardView cardSecond, MaterialCardView cardThird, LinearLayout listLayout, MaterialCardView cardFourth, MaterialCardView cardFifth, ImageView iconSecond, MaterialCardView cardSixth, MaterialCardView cardSeventh, MaterialCardView cardEighth, MaterialCardView cardNinth, ImageView iconThird, TextView titleText, ImageView iconFourth, RelativeLayout footerLayout, MaterialCardView cardTenth, MaterialCardView cardEleventh, MaterialCardView cardTwelfth, MaterialCardView cardThirteenth, RelativeLayout bottomLayout, LinearLayout actionLayout, ConstraintLayout innerLayout, EditText searchInput, NestedScrollView scrollView, ConstraintLayout wrapperLayout, ImageView btnBubbleAction, RecyclerView recyclerView, MaterialCardView cardFourteen, TextView captionText, TextView subtitleText, View dividerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.primaryImage = primaryImage;
        this.headerLayout = headerLayout;
        this.cardFirst = cardFirst;
        this.iconFirst = iconFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.listLayout = listLayout;
        this.cardFourth = cardFourth;
        this.cardFifth = cardFifth;
        this.iconSecond = iconSecond;
        this.cardSixth = cardSixth;
        this.cardSeventh = cardSeventh;
        this.cardEighth = cardEighth;
        this.cardNinth = cardNinth;
        this.iconThird = iconThird;
        this.titleText = titleText;
        this.iconFourth = iconFourth;
        this.footerLayout = footerLayout;
        this.cardTenth = cardTenth;
        this.cardEleventh = cardEleventh;
        this.cardTwelfth = cardTwelfth;
        this.cardThirteenth = cardThirteenth;
        this.bottomLayout = bottomLayout;
        this.actionLayout = actionLayout;
        this.innerLayout = innerLayout;
        this.searchInput = searchInput;
        this.scrollView = scrollView;
        this.wrapperLayout = wrapperLayout;
        this.btnBubbleAction = btnBubbleAction;
        this.recyclerView = recyclerView;
        this.cardFourteen = cardFourteen;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater ignores the layout params declared on the XML root, and the
     * root is left unattached.
     */
    public static NoteEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because LayoutInflater would otherwise return the parent rather
        // than the new view; passing parent still gives the root layout params suited to that
        // parent.
        View root = inflater.inflate(StringIds.mainScreen, parent, false);
        if (attachToParent) {
            // Here parent must be non-null, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static NoteEditorBinding bind(View rootView) {
        int id;
        // Every failed search breaks to the throw after this block. For example, if cardFifth is
        // missing, id holds ViewIds.cardFifth when the break runs, and none of the searches after
        // it are attempted.
        missingId: {
            id = ViewIds.contentLayout;
            // findChildViewById returns null when no view with the id is found. Its result is cast
            // to the local's declared type, so a view under the right id but of another class
            // throws ClassCastException instead of reaching the null check.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.primaryImage;
            ImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
            if (primaryImage == null) {
                break missingId;
            }

            id = ViewIds.headerLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.cardFirst;
            MaterialCardView cardFirst = ViewBindings.findChildViewById(rootView, id);
            if (cardFirst == null) {
                break missingId;
            }

            id = ViewIds.iconFirst;
            ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = ViewIds.cardSecond;
            MaterialCardView cardSecond = ViewBindings.findChildViewById(rootView, id);
            if (cardSecond == null) {
                break missingId;
            }

            id = ViewIds.cardThird;
            MaterialCardView cardThird = ViewBindings.findChildViewById(rootView, id);
            if (cardThird == null) {
                break missingId;
            }

            id = ViewIds.listLayout;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = ViewIds.cardFourth;
            MaterialCardView cardFourth = ViewBindings.findChildViewById(rootView, id);
            if (cardFourth == null) {
                break missingId;
            }

            id = ViewIds.cardFifth;
            MaterialCardView cardFifth = ViewBindings.findChildViewById(rootView, id);
            if (cardFifth == null) {
                break missingId;
            }

            id = ViewIds.iconSecond;
            ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = ViewIds.cardSixth;
            MaterialCardView cardSixth = ViewBindings.findChildViewById(rootView, id);
            if (cardSixth == null) {
                break missingId;
            }

            id = ViewIds.cardSeventh;
            MaterialCardView cardSeventh = ViewBindings.findChildViewById(rootView, id);
            if (cardSeventh == null) {
                break missingId;
            }

            id = ViewIds.cardEighth;
            MaterialCardView cardEighth = ViewBindings.findChildViewById(rootView, id);
            if (cardEighth == null) {
                break missingId;
            }

            id = ViewIds.cardNinth;
            MaterialCardView cardNinth = ViewBindings.findChildViewById(rootView, id);
            if (cardNinth == null) {
                break missingId;
            }

            id = ViewIds.iconThird;
            ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.iconFourth;
            ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
            if (iconFourth == null) {
                break missingId;
            }

            id = ViewIds.footerLayout;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.cardTenth;
            MaterialCardView cardTenth = ViewBindings.findChildViewById(rootView, id);
            if (cardTenth == null) {
                break missingId;
            }

            id = ViewIds.cardEleventh;
            MaterialCardView cardEleventh = ViewBindings.findChildViewById(rootView, id);
            if (cardEleventh == null) {
                break missingId;
            }

            id = ViewIds.cardTwelfth;
            MaterialCardView cardTwelfth = ViewBindings.findChildViewById(rootView, id);
            if (cardTwelfth == null) {
                break missingId;
            }

            id = ViewIds.cardThirteenth;
            MaterialCardView cardThirteenth = ViewBindings.findChildViewById(rootView, id);
            if (cardThirteenth == null) {
                break missingId;
            }

            id = ViewIds.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.actionLayout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ViewIds.innerLayout;
            ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            id = ViewIds.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ViewIds.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Taken from the root without a search or null check, so it can never trigger the
            // missing-id exception. A root that is not a ConstraintLayout throws
            // ClassCastException here, before the later searches run.
            ConstraintLayout wrapperLayout = (ConstraintLayout) rootView;

            id = ViewIds.banner;
            ImageView btnBubbleAction = ViewBindings.findChildViewById(rootView, id);
            if (btnBubbleAction == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.cardFourteen;
            MaterialCardView cardFourteen = ViewBindings.findChildViewById(rootView, id);
            if (cardFourteen == null) {
                break missingId;
            }

            id = ViewIds.captionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.dividerView;
            // This is the last search; once it passes, every local above is non-null.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters exactly. Fourteen of them are
            // MaterialCardView, so swapping two would still compile but bind the wrong cards.
            return new NoteEditorBinding((ConstraintLayout) rootView, contentLayout, primaryImage, headerLayout, cardFirst, iconFirst, cardSecond, cardThird, listLayout, cardFourth, cardFifth, iconSecond, cardSixth, cardSeventh, cardEighth, cardNinth, iconThird, titleText, iconFourth, footerLayout, cardTenth, cardEleventh, cardTwelfth, cardThirteenth, bottomLayout, actionLayout, innerLayout, searchInput, scrollView, wrapperLayout, btnBubbleAction, recyclerView, cardFourteen, captionText, subtitleText, dividerView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message, and only the first missing view is named even if several are
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
