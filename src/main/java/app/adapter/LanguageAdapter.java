/*
 * Shows languages in a RecyclerView using a row layout chosen by the caller, each row with a flag,
 * a name, a native name and a check icon. The selected row is held in a static field shared by
 * every instance of the adapter, and -1 shows every row unchecked. A tap reports the row to the
 * listener, checks it, and asks the previously selected row to redraw as unchecked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.LanguageModel;

import app.helpers.NoteUtils;
import app.resources.DrawableRes;
import app.resources.ViewIds;

import app.listener.ItemClickListener;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List languages;
    private ItemClickListener listener;
    private int layoutId;

    /**
     * Starts at 0 by Java default, so row 0 shows as checked until this field is set to something
     * else.
     */
    public static int selectedPosition;

    public LanguageAdapter(Context context, List languages, ItemClickListener listener, int layoutId) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
        this.layoutId = layoutId;
    }


    public void bindLanguage(LanguageAdapter.LanguageViewHolder holder, int position) {
        LanguageModel language = (LanguageModel) languages.get(position);
        holder.bind(language);
    }

    @Override
    public LanguageAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must hold the four view ids that LanguageViewHolder looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LanguageAdapter.LanguageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLanguage((LanguageAdapter.LanguageViewHolder) holder, position);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView nativeNameText;
        ImageView flagImage, checkIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            flagImage = itemView.findViewById(ViewIds.imgLanguageFlag);
            nameText = itemView.findViewById(ViewIds.txtLanguageName);
            nativeNameText = itemView.findViewById(ViewIds.txtLanguageNameInText);
            checkIcon = itemView.findViewById(ViewIds.imgLanguageCheck);
        }

        public void bind(LanguageModel language) {
            // The check icon is set on every bind, so a recycled row never keeps the check state
            // of the row it showed before.
            if (selectedPosition == -1) {
                checkIcon.setImageResource(DrawableRes.checkUnselected);
            } else {
                if (selectedPosition == getAdapterPosition()) {
                    checkIcon.setImageResource(DrawableRes.checkSelected);
                } else {
                    checkIcon.setImageResource(DrawableRes.checkUnselected);
                }
            }
            flagImage.setImageResource(language.getmLanguageFlag());
            nameText.setText(language.getmLanguageName());
            nativeNameText.setText(language.getmLanguageNameInText());
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            NoteUtils.disableTemporarily(view);
            listener.onItemClick(view, getAdapterPosition());
            // The tapped row's icon is set directly rather than through a rebind.
            checkIcon.setImageResource(DrawableRes.checkSelected);
            // The old row is redrawn and the index moved only when the tap picks a different row;
            // for example, going from 2 to 5 rebinds row 2, which then shows unchecked because 2
            // no longer matches.
            if (selectedPosition != getAdapterPosition()) {
                LanguageAdapter.this.notifyItemChanged(selectedPosition);
                selectedPosition = getAdapterPosition();
            }
        }
    }
}
