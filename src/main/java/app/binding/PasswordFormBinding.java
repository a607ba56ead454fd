/*
 * Binds the input form layout, exposing its text input layouts, edit texts, rows and message text
 * views as typed final fields. inflate() builds the view tree from StringIds.inputForm, optionally
 * attaches it to a parent, and passes the root to bind(). bind() searches for fifteen children in
 * a fixed order. It either returns a binding with every field set or throws NullPointerException
 * carrying the resource name of the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.StringIds;
import app.resources.ViewIds;

/** Binding for the input form layout. */
public final class PasswordFormBinding {
    /**
     * Returned through getRoot(). The public fields are all non-null once bind() returns.
     */
    private final ConstraintLayout rootView;
    /**
     * firstRow is found under ViewIds.listLayout; every other field uses the id with the same name
     * as the field.
     */
    public final ConstraintLayout contentLayout;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final ConstraintLayout sectionOne;
    public final ConstraintLayout sectionTwo;
    /**
     * The three TextInputLayout fields and the three TextInputEditText fields are each bound by
     * their own id; bind() does not check which edit text sits inside which layout.
     */
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final TextInputEditText confirmInput;
    public final LinearLayout buttonRow;
    public final TextInputLayout phoneLayout;
    public final TextInputLayout addressLayout;
    public final TextView errorText;
    public final TextView helperText;
    public final TextView labelText;

    /**
     * Private, so instances come only from bind(), after every search has succeeded.
     */
    private PasswordFormBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, LinearLayout firstRow, LinearLayout secondRow, ConstraintLayout sectionOne, ConstraintLayout sectionTwo, TextInputLayout emailLayout, TextInputEditText emailInput, TextInputEditText passwordInput, TextInputEditText confirmInput, LinearLayout buttonRow, TextInputLayout phoneLayout, TextInputLayout addressLayout, TextView errorText, TextView helperText, TextView labelText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.buttonRow = buttonRow;
        this.phoneLayout = phoneLayout;
        this.addressLayout = addressLayout;
        this.errorText = errorText;
        this.helperText = helperText;
        this.labelText = labelText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PasswordFormBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent; the XML root's layout params are then not applied, and the
        // root stays detached.
        return inflate(inflater, null, false);
    }

    public static PasswordFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so the inflater returns the new view and not
        // the parent; the parent is still passed so the root gets layout params built for it.
        View root = inflater.inflate(StringIds.inputForm, parent, false);
        if (attachToParent) {
            // A null parent here makes addView throw NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PasswordFormBinding bind(View rootView) {
        int id;
        // A null result from any search breaks to the throw after this block, with id still
        // holding that search's id.
        missingId: {
            id = ViewIds.contentLayout;
            // Each found view is cast to the local's declared type, so a view of a different class
            // under the id throws ClassCastException rather than being treated as missing.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.listLayout;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = ViewIds.secondRow;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = ViewIds.sectionOne;
            ConstraintLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = ViewIds.sectionTwo;
            ConstraintLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = ViewIds.emailLayout;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = ViewIds.emailInput;
            TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = ViewIds.passwordInput;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = ViewIds.confirmInput;
            TextInputEditText confirmInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmInput == null) {
                break missingId;
            }

            id = ViewIds.buttonRow;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = ViewIds.phoneLayout;
            TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = ViewIds.addressLayout;
            TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
            if (addressLayout == null) {
                break missingId;
            }

            id = ViewIds.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ViewIds.helperText;
            TextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            id = ViewIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all fifteen searches have passed.
            return new PasswordFormBinding((ConstraintLayout) rootView, contentLayout, firstRow, secondRow, sectionOne, sectionTwo, emailLayout, emailInput, passwordInput, confirmInput, buttonRow, phoneLayout, addressLayout, errorText, helperText, labelText);
        }
        // For example, if confirmInput is missing, the searches stop there, buttonRow and the
        // later views are never searched, and the message names ViewIds.confirmInput.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
