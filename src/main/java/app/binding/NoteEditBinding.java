/*
 * Binds the note editing layout: an edit text, two rounded thumbnails, left and right images, a
 * card and five relative layouts. inflate passes the inflated root to bind. bind resolves all
 * eleven children by ID before casting the root, and then constructs the binding. Unlike the image
 * viewer and note card bindings, every public field here comes from a lookup, so none of them is
 * the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class NoteEditBinding {
  /**
   * This is the inflated top view. It is separate from contentLayout, which is a RelativeLayout
   * child.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout actionLayout;

  public final RelativeLayout bottomLayout;

  public final MaterialCardView cardView;

  /**
   * Here contentLayout is a RelativeLayout found by ViewIds.noteContentLayout. It is neither the
   * root nor the ConstraintLayout that other bindings expose under the same field name.
   */
  public final RelativeLayout contentLayout;

  public final RelativeLayout footerLayout;

  public final RelativeLayout headerLayout;

  public final ImageView imageLeft;

  public final ImageView imageRight;

  public final RoundedImageView thumbnailOne;

  public final RoundedImageView thumbnailTwo;

  public final EditText textInput;

  private NoteEditBinding(ConstraintLayout rootView, RelativeLayout actionLayout,
      RelativeLayout bottomLayout, MaterialCardView cardView,
      RelativeLayout contentLayout, RelativeLayout footerLayout,
      RelativeLayout headerLayout, ImageView imageLeft,
      ImageView imageRight, RoundedImageView thumbnailOne,
      RoundedImageView thumbnailTwo, EditText textInput) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.bottomLayout = bottomLayout;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.thumbnailOne = thumbnailOne;
    this.thumbnailTwo = thumbnailTwo;
    this.textInput = textInput;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NoteEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because that would return the parent instead of the
    // layout's own root, which bind expects. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(LayoutIds.noteEdit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoteEditBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = ViewIds.actionLayout;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The lookup sequence interleaves layouts and images rather than following field order. When
      // several children are missing, only the earliest one in this sequence is reported.
      id = ViewIds.imageLeft;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = ViewIds.imageRight;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.textInput;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // The card uses ViewIds.noteCardView, which is distinct from the itemCardView ID that
      // NoteCardBinding looks up.
      id = ViewIds.noteCardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Both thumbnails must be RoundedImageView instances. A plain ImageView with either ID
      // throws ClassCastException at the assignment.
      id = ViewIds.thumbnailOne;
      RoundedImageView thumbnailOne = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailOne == null) {
        break missingId;
      }

      id = ViewIds.thumbnailTwo;
      RoundedImageView thumbnailTwo = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTwo == null) {
        break missingId;
      }

      // contentLayout is checked last. If it is the only absent child, ten lookups succeed and the
      // message names ViewIds.noteContentLayout.
      id = ViewIds.noteContentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast only here. A root that is not a ConstraintLayout but has all eleven
      // children throws ClassCastException rather than the missing-view exception.
      return new NoteEditBinding((ConstraintLayout) rootView, actionLayout, bottomLayout, cardView,
          contentLayout, footerLayout, headerLayout, imageLeft, imageRight, thumbnailOne,
          thumbnailTwo, textInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
