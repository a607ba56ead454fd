/*
 * Binds a card item layout's views to typed fields. bind looks up seven required children by id
 * under a ConstraintLayout root, one after another, and stores them in final fields. inflate
 * builds the layout from LayoutIds.cardItem, may attach it to a parent, and then passes it to
 * bind. The first id that finds nothing stops the search and throws an exception that names that
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardItemBinding {
    public final RelativeLayout actionImage;
    public final RelativeLayout contentLayout;
    public final ImageView cardView;
    public final ImageView cardImage;
    public final MaterialCardView cardText;
    public final ImageView cardView2;
    public final TextView titleText;
    private final ConstraintLayout rootView;

    /**
     * Each view reaches its field by argument position alone. The two RelativeLayouts go to
     * actionImage and then contentLayout, and the three ImageViews go to cardImage, cardView2 and
     * cardView in that order. Reordering the call in bind would swap same-typed fields without any
     * error.
     */
    private CardItemBinding(ConstraintLayout constraintLayout, RelativeLayout relativeLayout, ImageView imageView, ImageView imageView2, RelativeLayout relativeLayout2, MaterialCardView materialCardView, ImageView imageView3, TextView textView) {
        this.rootView = constraintLayout;
        this.actionImage = relativeLayout;
        this.cardImage = imageView;
        this.cardView2 = imageView2;
        this.contentLayout = relativeLayout2;
        this.cardText = materialCardView;
        this.cardView = imageView3;
        this.titleText = textView;
    }

    public static CardItemBinding bind(View view) {
        // id always holds the id currently being searched, so when a lookup returns null the final
        // throw reports that id, and the ids after it are never tried.
        int id = ViewIds.actionImage;
        RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, id);
        if (relativeLayout != null) {
            id = ViewIds.cardImage;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = ViewIds.cardView2;
                ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    // The RelativeLayout found under id badgeImage is the one stored as
                    // contentLayout.
                    id = ViewIds.badgeImage;
                    RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, id);
                    if (relativeLayout2 != null) {
                        id = ViewIds.cardText;
                        MaterialCardView materialCardView = ViewBindings.findChildViewById(view, id);
                        if (materialCardView != null) {
                            id = ViewIds.cardView;
                            ImageView imageView3 = ViewBindings.findChildViewById(view, id);
                            if (imageView3 != null) {
                                // The TextView found under id iconImage is the one stored as
                                // titleText.
                                id = ViewIds.iconImage;
                                TextView textView = ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    // The root is cast only after all seven lookups succeed. A
                                    // missing child is therefore reported before a root of the
                                    // wrong class, which would fail here with ClassCastException.
                                    return new CardItemBinding((ConstraintLayout) view, relativeLayout, imageView, imageView2, relativeLayout2, materialCardView, imageView3, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static CardItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params for
        // the root. The addView below does the attaching, so a null viewGroup works only when
        // attachToParent is false.
        View inflate = layoutInflater.inflate(LayoutIds.cardItem, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
