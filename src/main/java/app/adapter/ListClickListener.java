package app.adapter;

import android.view.View;

import com.lannera.notepaddiary.Model.Note;

import app.binding.NoteCardBinding;

/**
 * Carries the bind-time values for one list row so a click can forward them unchanged to
 * NoteListAdapter.
 */
public final class ListClickListener implements View.OnClickListener {
    public final NoteListAdapter holder;
    public final NoteListAdapter.ListViewHolder listener;
    public final Note note;
    public final NoteCardBinding binding;
    public final int position;
    public final int index;

    public ListClickListener(NoteListAdapter holder, NoteListAdapter.ListViewHolder listener, Note note, NoteCardBinding binding, int position, int index) {
        this.holder = holder;
        this.listener = listener;
        this.note = note;
        this.binding = binding;
        this.position = position;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The position and index are those captured at construction, not the row's current adapter
        // position.
        NoteListAdapter.invokeHandleListClick(holder, listener, note, binding, position, index, view);
    }
}
