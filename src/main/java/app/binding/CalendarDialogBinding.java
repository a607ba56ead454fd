/*
 * Wraps an inflated calendar dialog view tree so callers reach its ten named child views as typed
 * final fields. inflate() builds the tree from the StringIds.calendarDialog layout, optionally
 * adds it to a parent, and passes the root to bind(). bind() can also be called directly on a view
 * that is already inflated. bind() searches for the children in a fixed order and either returns a
 * fully populated binding or throws NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.resources.StringIds;
import app.resources.ViewIds;

/** Binding for the calendar dialog layout. */
public final class CalendarDialogBinding {
    /**
     * Exposed only through getRoot(). It is the same view that was passed to bind().
     */
    private final ConstraintLayout rootView;
    /**
     * Each public field is assigned once in the constructor. bind() calls the constructor only
     * after every search returned non-null, so none of these fields is null. titleText is found
     * under ViewIds.dialogTitleText and pickerRow under ViewIds.listLayout.
     */
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final TextView titleText;
    public final LinearLayout pickerRow;
    public final MaterialCalendarView calendarView;
    public final MaterialCardView cardContainer;
    public final TimePicker timePicker;
    public final TextView confirmText;
    public final TextView cancelText;

    /**
     * Private, so instances come only from bind() and keep the non-null guarantee on every field.
     */
    private CalendarDialogBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, AppCompatImageView leftIcon, AppCompatImageView rightIcon, TextView titleText, LinearLayout pickerRow, MaterialCalendarView calendarView, MaterialCardView cardContainer, TimePicker timePicker, TextView confirmText, TextView cancelText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.pickerRow = pickerRow;
        this.calendarView = calendarView;
        this.cardContainer = cardContainer;
        this.timePicker = timePicker;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CalendarDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, LayoutInflater does not apply the layout params declared on the XML
        // root.
        return inflate(inflater, null, false);
    }

    public static CalendarDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, because LayoutInflater would
        // then return the parent instead of the inflated view, and bind() needs the inflated root;
        // passing parent still lets the inflater build matching layout params.
        View root = inflater.inflate(StringIds.calendarDialog, parent, false);
        // parent must be non-null here, otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CalendarDialogBinding bind(View rootView) {
        int id;
        // Any failed search breaks out of this labelled block to the throw below; id is assigned
        // just before each search, so it always holds the id that failed.
        missingId: {
            id = ViewIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.leftIcon;
            AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ViewIds.rightIcon;
            AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ViewIds.dialogTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.listLayout;
            LinearLayout pickerRow = ViewBindings.findChildViewById(rootView, id);
            if (pickerRow == null) {
                break missingId;
            }

            id = ViewIds.calendarView;
            MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            id = ViewIds.cardContainer;
            MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = ViewIds.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            id = ViewIds.confirmText;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = ViewIds.cancelText;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException
            // even after every child was found.
            return new CalendarDialogBinding((ConstraintLayout) rootView, contentLayout, leftIcon, rightIcon, titleText, pickerRow, calendarView, cardContainer, timePicker, confirmText, cancelText);
        }
        // Reached only through a break; getResourceName turns the failing id into a readable name,
        // and only the first missing view is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
