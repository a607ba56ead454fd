package app.adapter;

import androidx.lifecycle.Observer;

import app.binding.CardItemBinding2;

import com.lannera.notepaddiary.Model.Note;

import java.util.List;

/**
 * Passes each emitted list of notes to NoteAdapter2's list-text binder, along with the note and
 * views captured when it was created. The value must be a List, or the cast fails.
 */
public final class ContentLoadObserver implements Observer {
   public final NoteAdapter2 contentHelper;
   public final Note note;
   public final CardItemBinding2 binding;
   public final Note.ContentList contentItem;
   public final List contents;
   public final NoteAdapter2.ListViewHolder callback;

   public ContentLoadObserver(NoteAdapter2 contentHelper, Note note, CardItemBinding2 binding, Note.ContentList contentItem, List contents, NoteAdapter2.ListViewHolder callback) {
      this.contentHelper = contentHelper;
      this.note = note;
      this.binding = binding;
      this.contentItem = contentItem;
      this.contents = contents;
      this.callback = callback;
   }

   @Override
   public final void onChanged(Object value) {
      NoteAdapter2.invokeBindListText(this.contentHelper, this.note, this.binding, this.contentItem, this.contents, this.callback, (List)value);
   }
}
