/*
 * Binds the image viewer layout, exposing a zoomable image view, title, subtitle and footer texts,
 * four linear layouts and a content layout. inflate passes the inflated root to bind. bind checks
 * each child by ID and treats the root itself as the toolbar layout. As a result, getRoot and
 * toolbarLayout return the same ConstraintLayout object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lannera.notepaddiary.Views.ZoomImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageViewerBinding {
  /**
   * This is the same object as toolbarLayout; both come from the single cast of the root in bind.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  public final LinearLayout layoutFour;

  public final LinearLayout layoutOne;

  public final LinearLayout layoutThree;

  public final LinearLayout layoutTwo;

  public final TextView subtitleText;

  public final TextView footerText;

  public final TextView titleText;

  public final ConstraintLayout toolbarLayout;

  public final ZoomImageView zoomImageView;

  private ImageViewerBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, LinearLayout layoutFour,
      LinearLayout layoutOne, LinearLayout layoutThree,
      LinearLayout layoutTwo, TextView subtitleText, TextView footerText,
      TextView titleText, ConstraintLayout toolbarLayout,
      ZoomImageView zoomImageView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.layoutFour = layoutFour;
    this.layoutOne = layoutOne;
    this.layoutThree = layoutThree;
    this.layoutTwo = layoutTwo;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
    this.zoomImageView = zoomImageView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the root carries no parent-generated layout parameters.
   */
  public static ImageViewerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageViewerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because that would return the parent instead of the
    // layout's own root, which bind expects. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(LayoutIds.imageViewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageViewerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The four linear layouts use viewer-prefixed IDs, unlike the plain layout IDs in
      // DrawingBinding. In contrast, contentLayout and titleText reuse the same ID constants as
      // DrawingBinding and NoteCardBinding.
      id = ViewIds.viewerLayoutFour;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = ViewIds.viewerLayoutOne;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = ViewIds.viewerLayoutThree;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = ViewIds.viewerLayoutTwo;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = ViewIds.zoomImageView;
      ZoomImageView zoomImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomImageView == null) {
        break missingId;
      }

      // The toolbar layout is the root view itself.
      ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;

      // The root cast above runs before the three text lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException as soon as the first six children are
      // found, and the texts are never checked.
      id = ViewIds.viewerSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // toolbarLayout is passed twice: first as the root, then as the toolbarLayout field. The
      // remaining arguments follow the constructor order, not the lookup order.
      return new ImageViewerBinding(toolbarLayout, contentLayout, layoutFour,
          layoutOne, layoutThree, layoutTwo, subtitleText, footerText, titleText, toolbarLayout,
          zoomImageView);
    }
    // For example, with only titleText absent, eight lookups and the cast succeed, and the message
    // names ViewIds.titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
