/*
 * Lists font choices in a RecyclerView, drawing each label in its own font and outlining the
 * selected one. The first selection comes from the font id stored first in the comma-separated
 * content URI of the focused content entry, or of entry 0. A tap moves the selection, refreshes
 * the old and new rows, and reports the font to the listener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.FontStyle;
import com.lannera.notepaddiary.Model.Note;

import app.binding.LabelCardBinding;
import app.helpers.AppPreferences;
import app.resources.FontRes;

import java.util.List;

/**
 * Adapter for the font style selection RecyclerView.
 * Handles font style rendering and selection.
 */
public class FontStyleAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List fonts;
    private final FontSelectListener listener;

    /**
     * -1 means nothing is selected yet; bindFont sets it when a row's font id matches that of the
     * focused entry.
     */
    private int selectedIndex = -1;
    private final List contents;

    public interface FontSelectListener {
        void onFontPicked(FontStyle font, int position);
    }

    public FontStyleAdapter(Context context, List fonts, FontSelectListener listener, List contents) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
        this.contents = contents;
    }

    private void onFontSelected(int position, FontStyle font, View view) {
        int previousIndex = selectedIndex;
        selectedIndex = position;
        // Both rows are notified so that the old outline is cleared and the new one drawn.
        notifyItemChanged(previousIndex);
        notifyItemChanged(selectedIndex);
        listener.onFontPicked(font, selectedIndex);
    }

    public void bindFont(final FontViewHolder holder, final int position) {
        final FontStyle fontStyle = (FontStyle) fonts.get(position);
        try {
            // The font id is held as a string and parsed into a resource id; a resource that is
            // not found falls back to the default font.
            holder.binding.labelText.setTypeface(ResourcesCompat.getFont(context, Integer.parseInt(fontStyle.getFontid())));
        } catch (Resources.NotFoundException e) {
            holder.binding.labelText.setTypeface(ResourcesCompat.getFont(context, FontRes.defaultFont));
            e.printStackTrace();
        }
        Log.d("getfontIDS", "onBindViewHolder: " + AppPreferences.getInstance(context).getSelectedFontId());
        Integer focused = NoteContentAdapter.getFocusedPosition();
        // A null or out-of-range focused position falls back to entry 0.
        if (focused == null || focused < 0 || focused >= contents.size()) {
            focused = 0;
        }
        String contentUri = ((Note.ContentList) contents.get(focused)).getContentUri();
        // For example, "5,abc" gives the font id "5", while "," splits into an empty array, so the
        // font id stays "".
        String[] tex = contentUri.split(","); //tex[0]== fontId
        String fontId = "";
        if (tex.length > 0) {
            fontId = tex[0];
        }
        // A match makes this row the selection, so the stored font is outlined when the list first
        // shows.
        if (fontId.equals(fontStyle.getFontid())) {
            selectedIndex = position;
        }
        // Only the selected row gets a stroke of width 3; the others get 0.
        holder.binding.cardView.setStrokeWidth(position == selectedIndex ? 3 : 0);
        holder.binding.cardView.setOnClickListener(view -> onFontSelected(position, fontStyle, view));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LabelCardBinding binding = LabelCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FontViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFont((FontViewHolder) holder, position);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        private final LabelCardBinding binding;

        public FontViewHolder(LabelCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
