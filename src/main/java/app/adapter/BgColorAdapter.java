/*
 * Shows background choices as swatches in a RecyclerView and passes a tapped entry, with its
 * position, to the listener given at construction. Each entry is either an image, marked by colour
 * code 0, or a solid colour, and bindColor styles the row by that code. The adapter reads the list
 * object it was given, not a copy, so its size and entries are read at each bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.BgColor;

import app.binding.ColorSwatchBinding;
import app.resources.ColorRes;

import java.util.List;

public class BgColorAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List colors;
    private final BgColorListener listener;

    public interface BgColorListener {
        void onColorPicked(BgColor bgColor, int position);
    }

    public BgColorAdapter(Context context, List colors, BgColorListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    private void onColorSelected(BgColor bgColor, int position, View view) {
        listener.onColorPicked(bgColor, position);
    }

    /**
     * Each bind sets a new click listener that captures this entry and its position, replacing
     * whatever a recycled holder had.
     */
    public void bindColor(final BgColorViewHolder holder, int position) {
        BgColor bgColor = (BgColor) colors.get(position);
        holder.binding.iconImage.setOnClickListener(view -> onColorSelected(bgColor, position, view));
        // A colour code of 0 marks an image entry, which shows its image over the image background
        // colour and drops the card's stroke.
        if (bgColor.getColorCode() == 0) {
            holder.binding.iconImage.setImageResource(bgColor.getImagePath());
            holder.binding.iconImage.setBackgroundColor(context.getResources().getColor(ColorRes.colorImageBackground));
            holder.binding.cardView.setStrokeWidth(0);
        } else {
            // The image and background an image entry left on a recycled holder are cleared, so
            // the colour shows.
            holder.binding.iconImage.setImageDrawable(null);
            holder.binding.iconImage.setBackgroundColor(Color.TRANSPARENT);
            holder.binding.cardView.setCardBackgroundColor(bgColor.getColorCode());
        }


    }

    @Override
    public BgColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        ColorSwatchBinding binding = ColorSwatchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BgColorViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BgColorViewHolder.
        bindColor((BgColorViewHolder) holder, position);
    }


    public static class BgColorViewHolder extends RecyclerView.ViewHolder {
        private final ColorSwatchBinding binding;

        public BgColorViewHolder(ColorSwatchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
