/*
 * Holds a grid card's click context, fixed at construction, and passes it unchanged to the adapter
 * each time the card is clicked.
 */
package app.adapter;

import android.view.View;

import app.binding.ItemDetailBinding;

import com.lannera.notepaddiary.Model.Note;

/**
 * Forwards a grid item click, with the captured card colours and the clicked view, to
 * NoteListAdapter's grid-click handler.
 */
public final class GridClickListener implements View.OnClickListener {
   public final NoteListAdapter adapter;
   public final NoteListAdapter.GridViewHolder holder;
   public final Note note;
   public final ItemDetailBinding binding;
   public final int color;
   public final int defaultColor;

   public GridClickListener(NoteListAdapter adapter, NoteListAdapter.GridViewHolder holder, Note note, ItemDetailBinding binding, int color, int defaultColor) {
      this.adapter = adapter;
      this.holder = holder;
      this.note = note;
      this.binding = binding;
      this.color = color;
      this.defaultColor = defaultColor;
   }

   @Override
   public final void onClick(View view) {
      // The clicked view goes last, after the captured values. The two colours are the ones taken
      // when the listener was built and are not read again at click time.
      NoteListAdapter.invokeHandleGridClick(this.adapter, this.holder, this.note, this.binding, this.color, this.defaultColor, view);
   }
}
