/*
 * Binds a list row layout's views to typed fields. bind looks up an icon, a RelativeLayout, a
 * MaterialCardView and two TextViews by their row ids beneath a LinearLayout root, in that order.
 * It stops at the first missing id and throws an exception that names it. inflate creates the row
 * from LayoutIds.listRow, may attach it, and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ListRowBinding {
    public final ImageView iconImage;
    public final MaterialCardView cardView;
    public final RelativeLayout contentLayout;
    private final LinearLayout rootView;
    /**
     * titleText holds the view with id rowTitle and subtitleText the view with id rowSubtitle; the
     * order in the constructor arguments sets this.
     */
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * The two TextView parameters are distinguished only by position: textView becomes titleText
     * and textView2 becomes subtitleText.
     */
    private ListRowBinding(LinearLayout linearLayout, ImageView iconImage, RelativeLayout relativeLayout, MaterialCardView cardView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.iconImage = iconImage;
        this.contentLayout = relativeLayout;
        this.cardView = cardView;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    public static ListRowBinding bind(View view) {
        // id tracks the id currently searched, so if rowCard is missing, the message names rowCard
        // and the two title ids are never tried.
        int id = ViewIds.rowImage;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = ViewIds.rowLayout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = ViewIds.rowCard;
                MaterialCardView cardView = ViewBindings.findChildViewById(view, id);
                if (cardView != null) {
                    id = ViewIds.rowTitle;
                    TextView textView = ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = ViewIds.rowSubtitle;
                        TextView textView2 = ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            // The root is cast to LinearLayout only after all five children are
                            // found.
                            return new ListRowBinding((LinearLayout) view, iconImage, relativeLayout, cardView, textView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent, if given, only shapes the root's layout params. The addView below attaches
        // it, and it needs a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.listRow, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
