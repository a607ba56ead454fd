/*
 * Wraps an inflated detail panel view tree and exposes its children as typed final fields, one of
 * them a nested TabsBinding for an included layout. inflate() builds the tree from
 * StringIds.detailPanel, optionally adds it to a parent, and hands the root to bind(). bind()
 * finds each child by id in a fixed order and stops at the first one that is missing, throwing
 * NullPointerException with that id's resource name. On success every field refers to a view
 * inside the given root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.StringIds;
import app.resources.ViewIds;

/** Binding for the detail panel layout. */
public final class DetailPanelBinding {
    /**
     * Returned by getRoot(). Every other field is non-null once bind() has returned.
     */
    private final ConstraintLayout rootView;
    public final ConstraintLayout contentLayout;
    public final LinearLayout topRow;
    public final LinearLayout middleRow;
    public final ImageView logoImage;
    public final LinearLayout sideRow;
    /**
     * Holds a binding rather than a view: it is built by TabsBinding.bind from the view found
     * under ViewIds.includedRow, and the included layout's children are reached through it.
     */
    public final TabsBinding includedRow;
    public final LinearLayout footerRowOne;
    public final LinearLayout footerRowTwo;
    public final LinearLayout footerRowThree;
    public final TextView nameText;
    public final TextView valueText;
    public final LinearLayout bottomRow;

    private DetailPanelBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, LinearLayout topRow, LinearLayout middleRow, ImageView logoImage, LinearLayout sideRow, TabsBinding includedRow, LinearLayout footerRowOne, LinearLayout footerRowTwo, LinearLayout footerRowThree, TextView nameText, TextView valueText, LinearLayout bottomRow) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.topRow = topRow;
        this.middleRow = middleRow;
        this.logoImage = logoImage;
        this.sideRow = sideRow;
        this.includedRow = includedRow;
        this.footerRowOne = footerRowOne;
        this.footerRowTwo = footerRowTwo;
        this.footerRowThree = footerRowThree;
        this.nameText = nameText;
        this.valueText = valueText;
        this.bottomRow = bottomRow;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetailPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflater returns the inflated view itself, which
        // bind() needs, rather than the parent.
        View root = inflater.inflate(StringIds.detailPanel, parent, false);
        // Requires a non-null parent; a null parent with attachToParent true makes addView throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailPanelBinding bind(View rootView) {
        int id;
        // Each null result breaks to the throw after this block, with id still set to the id whose
        // search just failed.
        missingId: {
            id = ViewIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.listLayout;
            LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
            if (topRow == null) {
                break missingId;
            }

            id = ViewIds.iconThird;
            // The local's declared type is the cast applied to the found view, so a view of
            // another class under this id throws ClassCastException at the assignment. Several ids
            // differ from the field names: topRow uses ViewIds.listLayout, middleRow
            // ViewIds.iconThird, valueText ViewIds.labelText and bottomRow ViewIds.dividerView.
            LinearLayout middleRow = ViewBindings.findChildViewById(rootView, id);
            if (middleRow == null) {
                break missingId;
            }

            id = ViewIds.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ViewIds.sideRow;
            LinearLayout sideRow = ViewBindings.findChildViewById(rootView, id);
            if (sideRow == null) {
                break missingId;
            }

            // Included layout, bound through its own binding class
            id = ViewIds.includedRow;
            View includedRow = ViewBindings.findChildViewById(rootView, id);
            if (includedRow == null) {
                break missingId;
            }
            // Runs before the remaining searches, so an exception from TabsBinding.bind ends
            // bind() here and the footer rows are never searched.
            TabsBinding binding = TabsBinding.bind(includedRow);

            id = ViewIds.footerRowOne;
            LinearLayout footerRowOne = ViewBindings.findChildViewById(rootView, id);
            if (footerRowOne == null) {
                break missingId;
            }

            id = ViewIds.footerRowTwo;
            LinearLayout footerRowTwo = ViewBindings.findChildViewById(rootView, id);
            if (footerRowTwo == null) {
                break missingId;
            }

            id = ViewIds.footerRowThree;
            LinearLayout footerRowThree = ViewBindings.findChildViewById(rootView, id);
            if (footerRowThree == null) {
                break missingId;
            }

            id = ViewIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.labelText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.dividerView;
            LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }

            // Casting the root requires it to be a ConstraintLayout; any other root class throws
            // ClassCastException.
            return new DetailPanelBinding((ConstraintLayout) rootView, contentLayout, topRow, middleRow, logoImage, sideRow, binding, footerRowOne, footerRowTwo, footerRowThree, nameText, valueText, bottomRow);
        }
        // For example, if footerRowTwo is missing, id equals ViewIds.footerRowTwo here, and the
        // message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
