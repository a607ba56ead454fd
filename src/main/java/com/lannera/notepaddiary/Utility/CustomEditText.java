/*
 * An AppCompatEditText that passes each selection or cursor change to a single optional listener
 * after the base class has handled it. Setting a new listener replaces the old one, and null turns
 * forwarding off.
 */
package com.lannera.notepaddiary.Utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    public interface SelectionListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    private SelectionListener selectionListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The null check also covers selection changes that arrive before any listener is set.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setOnSelectionChangeListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

}
