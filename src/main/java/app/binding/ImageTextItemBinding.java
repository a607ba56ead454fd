/*
 * Inflates the image_text_item layout and binds its icon and label children into final fields, so
 * callers reach them without repeated lookups. inflate builds the view tree detached and hands its
 * root to bind, which casts the root, looks up each child by ID and throws once one of them is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageTextItemBinding {
    private final ConstraintLayout rootLayout;

    public final ConstraintLayout containerLayout;

    public final ImageView iconView;

    public final TextView labelView;

    private ImageTextItemBinding(ConstraintLayout rootLayout, ConstraintLayout containerLayout,
            ImageView iconView, TextView labelView) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here; attaching is left to addView below, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.image_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTextItemBinding bind(View rootView) {
        int id;
        // Any missing view breaks out of this block and is reported below.
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException at once; containerLayout and the root are then the same object.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;
            id = ViewIds.itemIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ViewIds.itemLabel;
                TextView labelView = ViewBindings.findChildViewById(rootView, id);
                if (labelView != null) {
                    return new ImageTextItemBinding((ConstraintLayout) rootView, containerLayout,
                            iconView, labelView);
                }
            }
            break missingId;
        }
        // id still holds the ID of the lookup that returned null, e.g. ViewIds.itemLabel when the
        // icon is found but the label is not, and getResourceName turns it into a readable name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
