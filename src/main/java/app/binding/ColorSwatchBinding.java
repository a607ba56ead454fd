/*
 * Binds the image_card layout: one required ImageView inside a MaterialCardView root, which is
 * also exposed as cardView. inflate creates the layout and passes it to bind, which throws a
 * NullPointerException naming the card_icon ID if that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ColorSwatchBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView iconImage;

  private ColorSwatchBinding(@NonNull MaterialCardView rootView, @NonNull ImageView iconImage,
      @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.cardView = cardView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorSwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.image_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorSwatchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.card_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a MaterialCardView; the same object becomes
      // both rootView and cardView.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new ColorSwatchBinding((MaterialCardView) rootView, iconImage, cardView);
    }
    // Reached only through break, with id equal to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
