/*
 * Resolves the item_detail layout into fourteen typed child references plus its ConstraintLayout
 * root. inflate builds the view tree and delegates to bind, which searches for each child by ID in
 * field order: the card, four photos, the rounded image, four rows and four texts. The first
 * absent ID stops the search and is reported in a NullPointerException, so a returned binding
 * never holds a null field. Unlike the card-rooted bindings, cardView here is a child found by ID,
 * not the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ItemDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView photoA;

  @NonNull
  public final ImageView photoB;

  @NonNull
  public final ImageView photoC;

  @NonNull
  public final ImageView photoD;

  @NonNull
  public final RoundedImageView roundedImage;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  private ItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView photoA, @NonNull ImageView photoB,
      @NonNull ImageView photoC, @NonNull ImageView photoD, @NonNull RoundedImageView roundedImage,
      @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo, @NonNull LinearLayout rowThree,
      @NonNull LinearLayout rowFour, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.photoA = photoA;
    this.photoB = photoB;
    this.photoC = photoC;
    this.photoD = photoD;
    this.roundedImage = roundedImage;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(LayoutIds.item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so when a search returns null the break leaves id
    // pointing at that exact view for the error message.
    missingId: {
      id = ViewIds.item_card;
      // findChildViewById returns a generic type, so a view with this ID that is not a
      // MaterialCardView fails the assignment with ClassCastException rather than yielding null.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.photo_a;
      ImageView photoA = ViewBindings.findChildViewById(rootView, id);
      if (photoA == null) {
        break missingId;
      }

      id = ViewIds.photo_b;
      ImageView photoB = ViewBindings.findChildViewById(rootView, id);
      if (photoB == null) {
        break missingId;
      }

      id = ViewIds.photo_c;
      ImageView photoC = ViewBindings.findChildViewById(rootView, id);
      if (photoC == null) {
        break missingId;
      }

      id = ViewIds.photo_d;
      ImageView photoD = ViewBindings.findChildViewById(rootView, id);
      if (photoD == null) {
        break missingId;
      }

      id = ViewIds.rounded_image;
      // The view with rounded_image must be a RoundedImageView; a plain ImageView carrying this ID
      // would fail the implicit cast.
      RoundedImageView roundedImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImage == null) {
        break missingId;
      }

      id = ViewIds.row_one;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ViewIds.row_two;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ViewIds.row_three;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ViewIds.row_four;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = ViewIds.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; this cast runs only after all fourteen lookups
      // succeed, so a missing-ID error takes precedence over a wrong root type.
      return new ItemDetailBinding((ConstraintLayout) rootView, cardView, photoA, photoB, photoC,
          photoD, roundedImage, rowOne, rowTwo, rowThree, rowFour, textOne, textTwo, textThree,
          textFour);
    }
    // Example: if photo_c is absent, id was last set to photo_c's value, so the message names
    // photo_c even though photo_d and everything after it were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
