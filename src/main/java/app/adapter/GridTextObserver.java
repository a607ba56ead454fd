package app.adapter;

import androidx.lifecycle.Observer;

import app.binding.ItemDetailBinding;

import com.lannera.notepaddiary.Model.Note;

import java.util.List;

/**
 * Grid counterpart of ListTextObserver: each emitted value must be a List and is passed with
 * the captured state to NoteListAdapter's grid-text binder.
 */
public final class GridTextObserver implements Observer {
   public final NoteListAdapter adapter;
   public final Note note;
   public final ItemDetailBinding binding;
   public final Note.ContentList contentItem;
   public final List contents;
   public final NoteListAdapter.GridViewHolder holder;

   public GridTextObserver(NoteListAdapter adapter, Note note, ItemDetailBinding binding, Note.ContentList contentItem, List contents, NoteListAdapter.GridViewHolder holder) {
      this.adapter = adapter;
      this.note = note;
      this.binding = binding;
      this.contentItem = contentItem;
      this.contents = contents;
      this.holder = holder;
   }

   @Override
   public final void onChanged(Object value) {
      NoteListAdapter.invokeBindGridText(this.adapter, this.note, this.binding, this.contentItem, this.contents, this.holder, (List)value);
   }
}
