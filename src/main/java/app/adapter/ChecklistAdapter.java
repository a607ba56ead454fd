/*
 * Backs an editable checklist in a RecyclerView, where each row pairs a checkbox, an edit field
 * and a remove icon for one Note.Checklist in the shared items list. Checking, typing and removing
 * write straight into the entries of that list, then hand the whole list to the change listener as
 * LIST content with an empty title and content. A removal also tells the item listener with the
 * action "remove", and flags the change as deleted once the list is empty. Each holder keeps its
 * last TextWatcher so that binding can detach it before showing another item.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.Note;

import app.binding.CheckEditBinding;
import app.resources.ColorRes;

import java.util.List;

/**
 * Adapter for the checklist RecyclerView.
 * Handles checklist rendering and interaction.
 */
public class ChecklistAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The same list object the caller passed in, changed in place by removeItem and by the row
     * listeners.
     */
    final List items;
    private final ChecklistItemListener itemListener;
    private final ChecklistChangeListener changeListener;

    public interface ChecklistItemListener {
        void onItemAction(Note.Checklist checklist, String action);
    }

    public interface ChecklistChangeListener {
        void onChecklistChanged(Note.ContentType type, String title, String content, List contents, boolean isDeleted);
    }

    public ChecklistAdapter(Context context, List checklist, ChecklistItemListener itemListener, ChecklistChangeListener changeListener) {
        this.context = context;
        this.items = checklist;
        this.itemListener = itemListener;
        this.changeListener = changeListener;
    }

    /**
     * Stores the new state on the item, restyles the row, and reports the whole list, never
     * flagged as deleted.
     */
    private void onCheckedChanged(Note.Checklist checklist, ChecklistViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        checklist.setChecked(isChecked);
        applyStrikethrough(holder, isChecked);
        changeListener.onChecklistChanged(Note.ContentType.LIST, "", "", items, false);
    }

    /**
     * position is the one captured at bind time; removeItem skips it when it falls outside 0 to
     * size-1, yet both listeners are still called.
     */
    private void onRemoveClicked(int position, Note.Checklist item, ChecklistViewHolder holder, View view) {
        removeItem(position);
        itemListener.onItemAction(item, "remove");
        // Read after the removal, so removing the only item gives true.
        boolean isDeleted = items.isEmpty();
        // The watcher is taken off first, so clearing the text neither writes "" into an item nor
        // reports the list once more.
        holder.binding.editText.removeTextChangedListener(holder.textWatcher);
        holder.binding.editText.setText("");
        changeListener.onChecklistChanged(Note.ContentType.LIST, "", "", items, isDeleted);
    }

    /**
     * Checked rows OR the strikethrough bit into the paint flags, and unchecked rows clear just
     * that bit with AND NOT, so any other flags stay as they were.
     */
    private void applyStrikethrough(ChecklistViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.binding.editText.setTextColor(context.getResources().getColor(ColorRes.checkedText));
            holder.binding.editText.setPaintFlags(holder.binding.editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.binding.editText.setPaintFlags(holder.binding.editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.binding.editText.setTextColor(context.getResources().getColor(ColorRes.uncheckedText));
        }
    }

    public void bindChecklistItem(final ChecklistViewHolder holder, final int position) {
        final Note.Checklist checklist = (Note.Checklist) items.get(position);
        // The listener and watcher of the item this holder showed before are taken off first, so
        // showing this item changes neither the old item's state nor its text.
        holder.binding.checkBox.setOnCheckedChangeListener(null);
        holder.binding.editText.removeTextChangedListener(holder.textWatcher);
        // Setting the checkbox and the text here fires nothing, because both listeners were taken
        // off above.
        holder.binding.checkBox.setChecked(checklist.isChecked());
        holder.binding.editText.setText(checklist.getCheckString());
        applyStrikethrough(holder, checklist.isChecked());
        holder.binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(checklist, holder, buttonView, isChecked));
        // A fresh watcher is made on each bind, tied to this item, and stored on the holder so the
        // next bind can take it off.
        holder.binding.editText.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit copies the full text into the item and then reports the list.
                checklist.setCheckString(s.toString());
                changeListener.onChecklistChanged(Note.ContentType.LIST, "", "", items, false);
            }
        });
        holder.binding.imageView.setOnClickListener(view -> onRemoveClicked(position, checklist, holder, view));
    }

    @Override
    public ChecklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckEditBinding binding = CheckEditBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ChecklistViewHolder(binding);
    }

    /**
     * Remove item at the specified position and notify changes
     */
    public void removeItem(int position) {
        // A null list or an out-of-range position does nothing. After a removal, the rows from
        // that position on are rebound so their captured positions move up; for example, removing
        // index 1 of 4 leaves 3 items and calls notifyItemRangeChanged(1, 3).
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChecklistItem((ChecklistViewHolder) holder, position);
    }

    public static class ChecklistViewHolder extends RecyclerView.ViewHolder {
        private final CheckEditBinding binding;
        /** The watcher of the item bound last, taken off when the holder shows another. */
        private TextWatcher textWatcher;

        public ChecklistViewHolder(CheckEditBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
