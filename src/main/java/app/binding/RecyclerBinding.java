/*
 * Binds a list screen layout's views to typed fields. bind searches for eight required children,
 * ending with a RecyclerView and two TextViews, beneath a ConstraintLayout root. Each is looked up
 * only after the one before it was found, and the first missing id is reported in the thrown
 * exception. Two inflate overloads create the layout from LayoutIds.recycler, and the shorter one
 * passes no parent; getRoot returns the bound root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class RecyclerBinding {
    public final ConstraintLayout toolbarLayout;
    /**
     * headerLayout holds the view with id contentList and footerLayout the view with id headerView; the
     * names do not follow the ids.
     */
    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final ImageView iconImage;
    /**
     * Holds the LinearLayout found under id linearLayout, the fifth lookup in bind.
     */
    public final LinearLayout listLayout;
    private final ConstraintLayout rootView;
    /**
     * Holds the RecyclerView found under id searchView. A view with that id of another class fails
     * bind with ClassCastException.
     */
    public final RecyclerView recyclerView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Three LinearLayout parameters arrive in a row and go to headerLayout, footerLayout and
     * listLayout by position only, so bind's argument order alone decides which layout each field
     * gets.
     */
    private RecyclerBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, LinearLayout linearLayout3, RecyclerView recyclerView, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.toolbarLayout = constraintLayout2;
        this.headerLayout = linearLayout;
        this.footerLayout = linearLayout2;
        this.iconImage = imageView;
        this.listLayout = linearLayout3;
        this.recyclerView = recyclerView;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    public static RecyclerBinding bind(View view) {
        // id keeps the id of the lookup in progress. For example, a missing recyclerIcon leaves id
        // at recyclerIcon for the message, and the remaining four ids are not searched.
        int id = ViewIds.toolbarLayout;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = ViewIds.contentList;
            LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = ViewIds.headerView;
                LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, id);
                if (linearLayout2 != null) {
                    id = ViewIds.recyclerIcon;
                    ImageView imageView = ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = ViewIds.linearLayout;
                        LinearLayout linearLayout3 = ViewBindings.findChildViewById(view, id);
                        if (linearLayout3 != null) {
                            id = ViewIds.searchView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                            if (recyclerView != null) {
                                id = ViewIds.titleText;
                                TextView textView = ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    id = ViewIds.subtitleText;
                                    TextView textView2 = ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        // The root is cast to ConstraintLayout only after all
                                        // eight children are found.
                                        return new RecyclerBinding((ConstraintLayout) view, constraintLayout, linearLayout, linearLayout2, imageView, linearLayout3, recyclerView, textView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With a null parent and no attaching, the inflater has no parent from which to build layout
     * params for the root.
     */
    public static RecyclerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static RecyclerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false; the addView below attaches the view and needs a non-null
        // viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.recycler, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
