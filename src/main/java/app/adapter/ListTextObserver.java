package app.adapter;

import androidx.lifecycle.Observer;

import app.binding.NoteCardBinding;

import com.lannera.notepaddiary.Model.Note;

import java.util.List;

/**
 * Passes each emitted list of notes to NoteListAdapter's list-text binder, along with the note and
 * views captured when it was created. The value must be a List, or the cast fails.
 */
public final class ListTextObserver implements Observer {
   public final NoteListAdapter adapter;
   public final Note note;
   public final NoteCardBinding binding;
   public final Note.ContentList contentItem;
   public final List contents;
   public final NoteListAdapter.ListViewHolder holder;

   public ListTextObserver(NoteListAdapter adapter, Note note, NoteCardBinding binding, Note.ContentList contentItem, List contents, NoteListAdapter.ListViewHolder holder) {
      this.adapter = adapter;
      this.note = note;
      this.binding = binding;
      this.contentItem = contentItem;
      this.contents = contents;
      this.holder = holder;
   }

   @Override
   public final void onChanged(Object value) {
      NoteListAdapter.invokeBindListText(this.adapter, this.note, this.binding, this.contentItem, this.contents, this.holder, (List)value);
   }
}
