/*
 * Holds typed references to the views of the input_form layout: a cover image, a form container, a
 * text input and its wrapping TextInputLayout, a title and a subtitle. Both inflate overloads
 * create the tree unattached, then pass its root to bind, which fetches each child by ID in a
 * fixed order and stops at the first one that is absent. The root is kept twice, as the value of
 * getRoot and as footerLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class InputFormBinding {
    private final ConstraintLayout rootLayout;

    public final RoundedImageView coverImage;

    public final ConstraintLayout formLayout;

    public final TextInputEditText inputEdit;

    public final TextInputLayout inputLayout;

    public final ConstraintLayout footerLayout;

    public final TextView titleView;

    public final TextView subtitleView;

    private InputFormBinding(ConstraintLayout rootLayout, RoundedImageView coverImage,
            ConstraintLayout formLayout, TextInputEditText inputEdit, TextInputLayout inputLayout,
            ConstraintLayout footerLayout, TextView titleView, TextView subtitleView) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.formLayout = formLayout;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.footerLayout = footerLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static InputFormBinding inflate(LayoutInflater inflater) {
        // With a null parent LayoutInflater has no container to build the root's layout params
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static InputFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false and then calling addView means bind always sees the same root; a null
        // parent with attachToParent true throws at addView.
        View root = inflater.inflate(LayoutIds.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InputFormBinding bind(View rootView) {
        int id;
        // Any missing view breaks out of this block and is reported below.
        missingId: {
            // Each id is assigned before its lookup so that, when a lookup returns null, id names
            // the exact view that was absent.
            id = ViewIds.formImage;
            RoundedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage != null) {
                id = ViewIds.formLayout;
                ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
                if (formLayout != null) {
                    id = ViewIds.inputEdit;
                    TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
                    if (inputEdit != null) {
                        id = ViewIds.inputLayout;
                        TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                        if (inputLayout != null) {
                            // Not a lookup: footerLayout is the root cast to ConstraintLayout, so
                            // it is the same object getRoot returns, and the cast only runs after
                            // the first four views were found.
                            ConstraintLayout footerLayout = (ConstraintLayout) rootView;
                            id = ViewIds.formTitleView;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = ViewIds.formSubtitleView;
                                TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleView != null) {
                                    // Reached only when every lookup above returned non-null, so
                                    // no field of the result is null.
                                    return new InputFormBinding((ConstraintLayout) rootView, coverImage, formLayout, inputEdit, inputLayout, footerLayout, titleView, subtitleView);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Worked case: if formImage is present but formLayout is not, id equals ViewIds.formLayout
        // and the exception message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
