package app.adapter;

import android.view.View;

import com.lannera.notepaddiary.Model.Note;

import app.binding.NoteCardBinding;

/**
 * Carries the bind-time values for one list row so a click can forward them unchanged to
 * NoteListAdapter.
 */
public final class ListClickListener implements View.OnClickListener {
    public final NoteListAdapter adapter;
    public final NoteListAdapter.ListViewHolder holder;
    public final Note note;
    public final NoteCardBinding binding;
    public final int color;
    public final int defaultColor;

    public ListClickListener(NoteListAdapter adapter, NoteListAdapter.ListViewHolder holder, Note note, NoteCardBinding binding, int color, int defaultColor) {
        this.adapter = adapter;
        this.holder = holder;
        this.note = note;
        this.binding = binding;
        this.color = color;
        this.defaultColor = defaultColor;
    }

    @Override
    public final void onClick(View view) {
        // The colours are those captured at construction, not the card's current colour.
        NoteListAdapter.invokeHandleListClick(adapter, holder, note, binding, color, defaultColor, view);
    }
}
