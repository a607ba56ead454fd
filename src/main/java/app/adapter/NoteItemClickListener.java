package app.adapter;

import android.view.View;

import app.binding.ItemDetailBinding;

import com.lannera.notepaddiary.Model.Note;

/**
 * Forwards a grid item click, with the captured position and index and the clicked view, to
 * NoteListAdapter's grid-click handler.
 */
public final class NoteItemClickListener implements View.OnClickListener {
   public final NoteListAdapter helper;
   public final NoteListAdapter.GridViewHolder holder;
   public final Note note;
   public final ItemDetailBinding binding;
   public final int position;
   public final int index;

   public NoteItemClickListener(NoteListAdapter helper, NoteListAdapter.GridViewHolder holder, Note note, ItemDetailBinding binding, int position, int index) {
      this.helper = helper;
      this.holder = holder;
      this.note = note;
      this.binding = binding;
      this.position = position;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      NoteListAdapter.invokeHandleGridClick(this.helper, this.holder, this.note, this.binding, this.position, this.index, view);
   }
}
