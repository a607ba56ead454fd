/*
 * Binds the label_card layout, whose root is a LinearLayout holding a MaterialCardView and a label
 * TextView. bind finds the card first, then the text, and throws a NullPointerException naming the
 * first one missing; inflate builds the tree and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LabelCardBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * A child found by ID, a different object from the LinearLayout returned by getRoot.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView labelText;

  private LabelCardBinding(@NonNull LinearLayout rootLayout, @NonNull MaterialCardView cardView,
      @NonNull TextView labelText) {
    this.rootLayout = rootLayout;
    this.cardView = cardView;
    this.labelText = labelText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LabelCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.label_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelCardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the searched ID, so the throw below names
    // that view.
    missingId: {
      id = ViewIds.label_card;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only once both children are found, so a wrong root type
      // throws ClassCastException after the lookups.
      return new LabelCardBinding((LinearLayout) rootView, cardView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
