/*
 * Binds one note card item layout: a card, a rounded avatar image, date, detail, title and
 * subtitle texts, and four numbered image views with four matching linear layouts. inflate passes
 * the inflated root to bind. bind resolves each child by ID and reuses the root as the content
 * layout. getRoot and contentLayout therefore return one shared ConstraintLayout object.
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

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class NoteCardBinding {
  /**
   * This is the same object as contentLayout; both come from the single cast of the root in bind.
   */
  private final ConstraintLayout rootView;

  /**
   * This must be a RoundedImageView. A plain ImageView carrying the avatar ID throws
   * ClassCastException in bind.
   */
  public final RoundedImageView avatarImage;

  public final MaterialCardView cardView;

  public final ConstraintLayout contentLayout;

  public final TextView dateText;

  public final TextView detailText;

  public final ImageView imageFour;

  public final ImageView imageOne;

  public final ImageView imageThree;

  public final ImageView imageTwo;

  public final LinearLayout layoutFour;

  public final LinearLayout layoutOne;

  public final LinearLayout layoutThree;

  public final LinearLayout layoutTwo;

  public final TextView subtitleText;

  public final TextView titleText;

  private NoteCardBinding(ConstraintLayout rootView,
      RoundedImageView avatarImage, MaterialCardView cardView,
      ConstraintLayout contentLayout, TextView dateText,
      TextView detailText, ImageView imageFour, ImageView imageOne,
      ImageView imageThree, ImageView imageTwo, LinearLayout layoutFour,
      LinearLayout layoutOne, LinearLayout layoutThree,
      LinearLayout layoutTwo, TextView subtitleText,
      TextView titleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.detailText = detailText;
    this.imageFour = imageFour;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.layoutFour = layoutFour;
    this.layoutOne = layoutOne;
    this.layoutThree = layoutThree;
    this.layoutTwo = layoutTwo;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NoteCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps bind working on the card's own root rather than on the parent. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.cardItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoteCardBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      // The card, images, layouts and subtitle use item-prefixed IDs. dateText, detailText and
      // titleText use unprefixed IDs, and titleText shares its constant with ImageViewerBinding.
      id = ViewIds.itemCardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.itemImageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.itemImageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.itemImageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.itemImageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      // The local is typed as RoundedImageView, so a child of another class with this ID throws
      // ClassCastException here rather than taking the missing-view path.
      id = ViewIds.avatarImage;
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutFour;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutOne;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutThree;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutTwo;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The root cast above runs after ten lookups and before the four text lookups. A root that
      // is not a ConstraintLayout therefore fails with ClassCastException before any text is
      // checked.
      id = ViewIds.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.itemSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // contentLayout fills both the root parameter and the content layout parameter. The other
      // arguments follow the constructor order, not the lookup order.
      return new NoteCardBinding(contentLayout, avatarImage, cardView, contentLayout,
          dateText, detailText, imageFour, imageOne, imageThree, imageTwo, layoutFour, layoutOne,
          layoutThree, layoutTwo, subtitleText, titleText);
    }
    // For example, with only dateText absent, ten lookups and the cast succeed, id is left at
    // ViewIds.dateText, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
