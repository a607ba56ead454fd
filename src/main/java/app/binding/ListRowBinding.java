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

/**
 * Typed handles to one list row; every one of the five children must be present.
 */
public final class ListRowBinding {
    public final ImageView imageView;
    public final MaterialCardView materialCardView;
    /**
     * The field name has a numeric suffix, but it holds the view with id rowLayout.
     */
    public final RelativeLayout relativeLayout4;
    private final LinearLayout rootView;
    /**
     * textView6 holds the view with id rowTitle and textView7 the view with id rowSubtitle; the
     * order in the constructor arguments sets this.
     */
    public final TextView textView6;
    public final TextView textView7;

    private ListRowBinding(LinearLayout linearLayout, ImageView imageView, RelativeLayout relativeLayout, MaterialCardView materialCardView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.imageView = imageView;
        this.relativeLayout4 = relativeLayout;
        this.materialCardView = materialCardView;
        this.textView6 = textView;
        this.textView7 = textView2;
    }

    /**
     * Looks up the children in layout order and stops at the first one missing, leaving id on that
     * view for the error message.
     */
    public static ListRowBinding bind(View view) {
        int id = ViewIds.rowImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ViewIds.rowLayout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = ViewIds.rowCard;
                MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                if (materialCardView != null) {
                    id = ViewIds.rowTitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = ViewIds.rowSubtitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            // The root must be a LinearLayout, otherwise the cast throws.
                            return new ListRowBinding((LinearLayout) view, imageView, relativeLayout, materialCardView, textView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Row views are normally passed a parent with attachToParent false, so the caller decides when
     * the row is added; true adds it at once.
     */
    public static ListRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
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
