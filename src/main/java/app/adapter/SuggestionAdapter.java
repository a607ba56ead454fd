/*
 * Shows a fixed list of SuggestionModel items, each as a label and an icon in an
 * ImageTextItemBinding row. Each row's container passes its suggestion and bound position to the
 * SuggestionClickListener. The list is kept as given, and getItemCount reads its size.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.SuggestionModel;

import app.binding.ImageTextItemBinding;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter {
    private final List suggestions;
    private final SuggestionClickListener listener;
    private final Context context;

    public interface SuggestionClickListener {
        void onSuggestionSelected(SuggestionModel suggestion, int position);
    }

    public SuggestionAdapter(Context context, List suggestions, SuggestionClickListener listener) {
        this.context = context;
        this.suggestions = suggestions;
        this.listener = listener;
    }

    /**
     * Fills the row from the suggestion at this position. The click lambda captures that
     * suggestion and position, so the listener gets them as they were at bind time.
     */
    public void bindSuggestion(SuggestionViewHolder holder, int position) {
        SuggestionModel suggestion = (SuggestionModel) this.suggestions.get(position);
        holder.getBinding().labelView.setText(suggestion.getSuggestion());
        // getSuggestionImage must return a drawable resource id, because setImageResource takes an
        // id.
        holder.getBinding().iconView.setImageResource(suggestion.getSuggestionImage());
        holder.getBinding().containerLayout.setOnClickListener((v) -> this.onSuggestionClick(suggestion, position, v));
    }

    @Override
    public int getItemCount() {
        return this.suggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindSuggestion((SuggestionViewHolder) holder, position);
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ImageTextItemBinding binding = ImageTextItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new SuggestionViewHolder(binding);
    }

    /**
     * The clicked view is not used; only the suggestion and its position go to the listener.
     */
    private void onSuggestionClick(SuggestionModel suggestion, int position, View v) {
        this.listener.onSuggestionSelected(suggestion, position);
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        private final ImageTextItemBinding binding;

        public SuggestionViewHolder(ImageTextItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ImageTextItemBinding getBinding() {
            return this.binding;
        }
    }
}
