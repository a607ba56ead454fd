/*
 * Wraps an inflated check-edit layout and exposes its image view, check box and edit text as
 * fields. inflate builds the view tree and passes its root to bind. bind resolves each child by ID
 * and returns a fully populated binding, or throws with the name of the first absent child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CheckEditBinding {
  private final ConstraintLayout rootView;

  public final CheckBox checkBox;

  public final EditText editText;

  public final ImageView imageView;

  private CheckEditBinding(ConstraintLayout rootView, ImageView imageView,
      CheckBox checkBox, EditText editText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.checkBox = checkBox;
    this.editText = editText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CheckEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching would make it return the parent
    // instead of the new root that bind needs. A non-null parent still supplies layout parameters.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.checkEdit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckEditBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = ViewIds.checkImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new CheckEditBinding((ConstraintLayout) rootView, imageView, checkBox, editText);
    }
    // id still holds the failed lookup. For example, if only the edit text is absent, the two
    // earlier lookups pass and the message names ViewIds.editText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
