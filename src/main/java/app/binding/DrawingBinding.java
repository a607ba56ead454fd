/*
 * Binds the drawing screen layout: a drawing view, a seek bar, a separator, a gallery image, and
 * numbered groups of cards, image views and linear layouts. Both inflate overloads build the tree
 * and pass its root to bind. bind resolves every child by ID in one fixed sequence and constructs
 * a binding only when all of them exist. The private constructor just stores the references, and
 * getRoot returns the inflated top view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lannera.notepaddiary.Views.DrawingView;
import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class DrawingBinding {
  /**
   * This is the inflated top view, returned by getRoot. It is a different object from
   * contentLayout, which is found among the root's children by ID.
   */
  private final ConstraintLayout rootView;

  public final MaterialCardView cardFive;

  public final MaterialCardView cardFour;

  public final MaterialCardView cardOne;

  public final MaterialCardView cardSix;

  public final MaterialCardView cardThree;

  public final MaterialCardView cardTwo;

  /**
   * Unlike rootView, this view must be a child carrying ViewIds.contentLayout. A layout without
   * that child fails in bind even when the root itself is a ConstraintLayout.
   */
  public final ConstraintLayout contentLayout;

  /**
   * This must be a DrawingView or a subclass; a plain View with the drawing view's ID fails in
   * bind.
   */
  public final DrawingView drawingView;

  public final ImageView imageEight;

  public final ImageView imageEleven;

  public final ImageView imageFive;

  public final ImageView imageFour;

  public final ImageView imageNine;

  public final ImageView imageOne;

  public final ImageView imageSeven;

  public final ImageView imageSix;

  public final ImageView imageTen;

  public final ImageView imageThree;

  public final ImageView imageTwelve;

  public final ImageView imageTwo;

  public final LinearLayout layoutFive;

  public final LinearLayout layoutFour;

  public final LinearLayout layoutOne;

  public final LinearLayout layoutSeven;

  public final LinearLayout layoutSix;

  public final LinearLayout layoutThree;

  public final LinearLayout layoutTwo;

  public final SeekBar seekBar;

  public final View separatorView;

  /**
   * This field is declared after separatorView rather than among the other images, and its
   * constructor parameter is last for the same reason.
   */
  public final ImageView imageGallery;

  private DrawingBinding(ConstraintLayout rootView, MaterialCardView cardFive,
      MaterialCardView cardFour, MaterialCardView cardOne,
      MaterialCardView cardSix, MaterialCardView cardThree,
      MaterialCardView cardTwo, ConstraintLayout contentLayout,
      DrawingView drawingView, ImageView imageEight,
      ImageView imageEleven, ImageView imageFive, ImageView imageFour,
      ImageView imageNine, ImageView imageOne, ImageView imageSeven,
      ImageView imageSix, ImageView imageTen, ImageView imageThree,
      ImageView imageTwelve, ImageView imageTwo,
      LinearLayout layoutFive, LinearLayout layoutFour,
      LinearLayout layoutOne, LinearLayout layoutSeven,
      LinearLayout layoutSix, LinearLayout layoutThree,
      LinearLayout layoutTwo, SeekBar seekBar, View separatorView,
      ImageView imageGallery) {
    this.rootView = rootView;
    this.cardFive = cardFive;
    this.cardFour = cardFour;
    this.cardOne = cardOne;
    this.cardSix = cardSix;
    this.cardThree = cardThree;
    this.cardTwo = cardTwo;
    this.contentLayout = contentLayout;
    this.drawingView = drawingView;
    this.imageEight = imageEight;
    this.imageEleven = imageEleven;
    this.imageFive = imageFive;
    this.imageFour = imageFour;
    this.imageNine = imageNine;
    this.imageOne = imageOne;
    this.imageSeven = imageSeven;
    this.imageSix = imageSix;
    this.imageTen = imageTen;
    this.imageThree = imageThree;
    this.imageTwelve = imageTwelve;
    this.imageTwo = imageTwo;
    this.layoutFive = layoutFive;
    this.layoutFour = layoutFour;
    this.layoutOne = layoutOne;
    this.layoutSeven = layoutSeven;
    this.layoutSix = layoutSix;
    this.layoutThree = layoutThree;
    this.layoutTwo = layoutTwo;
    this.seekBar = seekBar;
    this.separatorView = separatorView;
    this.imageGallery = imageGallery;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent with no attaching means the inflated root gets no layout parameters from a
   * parent until a caller adds it to one.
   */
  public static DrawingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrawingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, because an attaching inflate returns the parent
    // and bind would then search the wrong view. With a non-null parent the inflater still builds
    // matching layout parameters. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.drawing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up thirty required children in a fixed order and stops at the first missing one.
   * The lookup order differs from the constructor's parameter order, so the two must be matched by
   * name, not by position. A root that is not a ConstraintLayout throws ClassCastException after
   * all lookups succeed.
   */
  public static DrawingBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = ViewIds.contentLayout;
      // Each local is typed, so a child that has the right ID but a different class throws
      // ClassCastException at the assignment rather than yielding null. Only absence leads to the
      // NullPointerException below.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.cardOne;
      MaterialCardView cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.cardTwo;
      MaterialCardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = ViewIds.imageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.imageFive;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = ViewIds.layoutOne;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = ViewIds.cardThree;
      MaterialCardView cardThree = ViewBindings.findChildViewById(rootView, id);
      if (cardThree == null) {
        break missingId;
      }

      id = ViewIds.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence. With imageGallery absent, the first twelve succeed, id
      // is left at ViewIds.imageGallery, and the later seventeen are never attempted. A layout
      // missing several children therefore reports only the earliest one in this sequence.
      id = ViewIds.imageGallery;
      ImageView imageGallery = ViewBindings.findChildViewById(rootView, id);
      if (imageGallery == null) {
        break missingId;
      }

      id = ViewIds.cardFour;
      MaterialCardView cardFour = ViewBindings.findChildViewById(rootView, id);
      if (cardFour == null) {
        break missingId;
      }

      id = ViewIds.layoutTwo;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = ViewIds.layoutThree;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = ViewIds.layoutFour;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = ViewIds.cardFive;
      MaterialCardView cardFive = ViewBindings.findChildViewById(rootView, id);
      if (cardFive == null) {
        break missingId;
      }

      id = ViewIds.layoutFive;
      LinearLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      // The custom DrawingView is resolved like any built-in widget. Its own setup happens during
      // inflation, before this lookup runs.
      id = ViewIds.drawingView;
      DrawingView drawingView = ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      id = ViewIds.layoutSix;
      LinearLayout layoutSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutSix == null) {
        break missingId;
      }

      id = ViewIds.layoutSeven;
      LinearLayout layoutSeven = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeven == null) {
        break missingId;
      }

      id = ViewIds.imageSix;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = ViewIds.imageSeven;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = ViewIds.imageEight;
      ImageView imageEight = ViewBindings.findChildViewById(rootView, id);
      if (imageEight == null) {
        break missingId;
      }

      id = ViewIds.imageNine;
      ImageView imageNine = ViewBindings.findChildViewById(rootView, id);
      if (imageNine == null) {
        break missingId;
      }

      id = ViewIds.imageTen;
      ImageView imageTen = ViewBindings.findChildViewById(rootView, id);
      if (imageTen == null) {
        break missingId;
      }

      id = ViewIds.imageEleven;
      ImageView imageEleven = ViewBindings.findChildViewById(rootView, id);
      if (imageEleven == null) {
        break missingId;
      }

      id = ViewIds.imageTwelve;
      ImageView imageTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imageTwelve == null) {
        break missingId;
      }

      // cardSix is checked last, after all twenty-nine other children. Adding a new required child
      // anywhere in this block changes which missing view gets reported first.
      id = ViewIds.cardSix;
      MaterialCardView cardSix = ViewBindings.findChildViewById(rootView, id);
      if (cardSix == null) {
        break missingId;
      }

      // The arguments follow the constructor order (cards, contentLayout, drawingView, images,
      // layouts, then seekBar, separatorView, imageGallery). Swapping two arguments of the same
      // type, such as cardFive and cardFour, would still compile but would bind the wrong views.
      return new DrawingBinding((ConstraintLayout) rootView, cardFive, cardFour, cardOne, cardSix,
          cardThree, cardTwo, contentLayout, drawingView, imageEight, imageEleven, imageFive,
          imageFour, imageNine, imageOne, imageSeven, imageSix, imageTen, imageThree, imageTwelve,
          imageTwo, layoutFive, layoutFour, layoutOne, layoutSeven, layoutSix, layoutThree,
          layoutTwo, seekBar, separatorView, imageGallery);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. Callers
    // that catch only ClassCastException will not intercept this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
