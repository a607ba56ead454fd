/*
 * Binds a small layout whose LinearLayout root must contain a CustomEditText with id
 * searchEditText. bind performs that one lookup and either returns the binding or throws an
 * exception naming the id. inflate creates the layout from LayoutIds.editText and may add it to a
 * parent before binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.lannera.notepaddiary.Utility.CustomEditText;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class EditTextBinding {
    private final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final CustomEditText editText;

    private EditTextBinding(LinearLayout linearLayout, LinearLayout linearLayout2, CustomEditText customEditText) {
        this.rootView = linearLayout;
        this.rootLayout = linearLayout2;
        this.editText = customEditText;
    }

    public static EditTextBinding bind(View view) {
        // The root is cast before the lookup, unlike the other bindings, so a non-LinearLayout
        // root fails with ClassCastException even if the edit text is present.
        LinearLayout linearLayout = (LinearLayout) view;
        int id = ViewIds.searchEditText;
        CustomEditText customEditText = ViewBindings.findChildViewById(view, id);
        if (customEditText != null) {
            // the root layout is exposed both as root and as its own field
            return new EditTextBinding(linearLayout, linearLayout, customEditText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static EditTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here, and the optional addView below attaches the view, which
        // requires a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.editText, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
