/*
 * Shows notes as cards in a RecyclerView and turns taps, long presses and menu picks into string
 * action codes for the host's NoteActionListener. A stored grid-layout preference picks one of two
 * card layouts. setNotes copies the given list and redraws, and each bind builds a card from the
 * note's title, colour, flags and content items. A text item adds a LiveData observer that fills
 * in the card's rich text later. Selection state is shared between the two adapter flags and
 * HomeActivity's static selectedNotes list and selectedNotesCount. Taps, the long-press menu and
 * setSelectionMode all edit that state. Archive and delete drop the card here first and tell the
 * listener 500 ms later.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannera.notepaddiary.Activity.HomeActivity;
import com.lannera.notepaddiary.Model.Note;
import com.google.android.material.card.MaterialCardView;

import app.binding.NoteCardBinding;
import app.binding.ItemDetailBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import com.lannera.notepaddiary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every change to the shown set goes through setNotes or removeItemAt. Both build a new list and
 * assign it to notes, so a list handed out earlier never changes under its holder.
 */
public class NoteListAdapter extends RecyclerView.Adapter {

    /**
     * Serves as Context for views, resources, Glide and dialogs. It is also cast to LifecycleOwner
     * whenever a text observer is added or removed, so an Activity that does not implement
     * LifecycleOwner fails with ClassCastException on the first card with text.
     */
    private final Activity activity;
    /**
     * Receives every action code this adapter produces: "archive", "trash", "selectedNotesCount",
     * "navigate", "select", the reminder, favourite and pin codes, and "share".
     */
    private final NoteActionListener actionListener;
    /**
     * Starts empty, so getItemCount is 0 and nothing is bound until setNotes is called.
     */
    private List<Note> notes = new ArrayList<>();
    /**
     * selectAll paints every card as checked at bind time. selectionMode shows the check icon and
     * sends taps to selection instead of navigation. setSelectionMode always sets both together.
     */
    boolean selectAll = false, selectionMode = false;
    public NoteListAdapter(Activity activity, NoteActionListener listener) {
        this.activity = activity;
        this.actionListener = listener;
    }

    /**
     * Holder for view type 100, which onCreateViewHolder inflates from NoteCardBinding and
     * onBindViewHolder binds with bindListItem.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        NoteCardBinding binding;
        // The notes source whose observer fills this card's text
        LiveData<List<Note>> textSource;

        public ListViewHolder(NoteCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Holder for view type 101, inflated from ItemDetailBinding and bound with bindGridItem.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {
        ItemDetailBinding binding;
        // The notes source whose observer fills this card's text
        LiveData<List<Note>> textSource;

        public GridViewHolder(ItemDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    /**
     * Builds a confirm dialog. A which of exactly "archive" gets the archive texts; any other
     * value gets the delete texts and the card_bg_one background on the yes button. The dialog is
     * 90% of the screen width and wraps its content in height.
     */
    private void showActionDialog(String which, Note note, int position) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_action);

        // getWindow can return null, so both window changes are guarded; without a window the
        // dialog keeps its default background and size.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        }

        // The cast truncates: a 1080-pixel-wide screen gives 1080 * 0.9 = 972 pixels, and a
        // 1081-pixel screen gives 972.9, which becomes 972.
        int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        ConstraintLayout yes = dialog.findViewById(R.id.yesLayout);
        ConstraintLayout no = dialog.findViewById(R.id.noLayout);
        TextView titleTxt = dialog.findViewById(R.id.titleTxt);
        TextView subTitleTxt = dialog.findViewById(R.id.subTitleTxt);
        if (which.equals("archive")) {
            titleTxt.setText(activity.getString(R.string.confirm_archive));
            subTitleTxt.setText(activity.getString(R.string.make_this_note_archive));
        } else {
            yes.setBackground(activity.getDrawable(R.drawable.card_bg_one));
            titleTxt.setText(activity.getString(R.string.confirm_to_delete));
            subTitleTxt.setText(activity.getString(R.string.are_you_sure_to_delete_this_note));
        }

        // Cancelling only closes the dialog; the list and the listener are left alone.
        no.setOnClickListener(v -> dialog.dismiss());

        // The no-argument Handler posts to the looper of the thread building the dialog, which is
        // the UI thread here because the dialog comes from a click. The delayed listener call
        // therefore runs on the UI thread too.
        Handler handler = new Handler();
        yes.setOnClickListener(v -> {

            // The card is removed from this adapter at once. The listener only hears about the
            // archive or trash action 500 ms later, after the removal animation started by
            // notifyItemRemoved has had time to run. The card's bound position is stale once an
            // earlier card was removed, so the note's index now is looked up.
            int current = 0;
            // The search compares ids with equals, not Note equality, and stops at the first
            // match. Example: notes [A, B, C] with C bound at position 2. After B is removed, C is
            // at index 1, the loop stops there, and removeItemAt(1) removes the right card.
            while (!notes.get(current).getId().equals(note.getId())) {
                current++;
            }
            removeItemAt(current);

            // The which string passes through unchanged, so moveNote sends "archive" for the
            // archive dialog and "trash" for the delete dialog.
            handler.postDelayed(() -> {
                moveNote(which, note);
            }, 500);

            // The dialog closes at once; it does not wait the 500 ms for the listener call.
            dialog.dismiss();
        });


        dialog.show();
    }

    /**
     * Maps the dialog kind to a listener code. Only "archive" keeps its name; every other value,
     * "delete" included, is reported as "trash".
     */
    private void moveNote(String status, Note note) {
        if (status.equals("archive")) {
            actionListener.onNoteAction(note, "archive");
        } else {
            actionListener.onNoteAction(note, "trash");

        }
    }

    /**
     * Appends one read-only checklist row to a list card's layoutThree container. Checked entries
     * are gray and struck through; unchecked entries are light_black with the strike-through bit
     * cleared. bindListItem calls this once per shown entry after clearing the container.
     */
    private void addChecklistItemToList(Note.Checklist checklist, ListViewHolder listViewHolder) {

        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(checklist.getCheckString());
        checkBox.setChecked(checklist.isChecked());

        // Reads the state back from the box just set from checklist.isChecked(), so it matches the
        // grid version, which reads the checklist directly.
        if (checkBox.isChecked()) {
            checkBox.setTextColor(activity.getResources().getColor(R.color.gray));
            checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            checkBox.setTypeface(checkBox.getTypeface(), Typeface.NORMAL);

        } else {
            checkBox.setPaintFlags(checkBox.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            checkBox.setTextColor(activity.getResources().getColor(R.color.light_black));
            checkBox.setTypeface(checkBox.getTypeface(), Typeface.NORMAL);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.WRAP_CONTENT  // height
        );
        params.setMarginStart(0);
        params.setMarginEnd(0);
        // LayoutParams margins are raw pixels, so list rows are spaced 2 px apart above each row;
        // grid rows use 2 px below instead.
        params.topMargin = 2;
        checkBox.setLayoutParams(params);

        checkBox.setEllipsize(TextUtils.TruncateAt.END);
        // The same square icon is used for checked and unchecked entries, so the check state shows
        // only through text colour and strike-through.
        Drawable uncheckIcon = activity.getResources().getDrawable(R.drawable.baseline_crop_square_24);
        checkBox.setButtonDrawable(uncheckIcon);
        checkBox.setSingleLine(true);
        checkBox.setTextSize(12);
        // With the box neither clickable nor focusable, touches are not consumed by it and reach
        // the card, so tapping a checklist row acts like tapping the card.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);

        // Each entry gets its own horizontal wrapper, and only the wrapper is added to
        // layoutThree.
        LinearLayout horizontalLayout = new LinearLayout(activity);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.addView(checkBox);

        listViewHolder.binding.layoutThree.addView(horizontalLayout);
    }

    /**
     * Grid counterpart of addChecklistItemToList. It appends to rowFour and puts the 2-pixel
     * margin below the row instead of above it.
     */
    private void addChecklistItemToGrid(Note.Checklist checklist, GridViewHolder gridViewHolder) {

        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(checklist.getCheckString());
        checkBox.setChecked(checklist.isChecked());

        if (checklist.isChecked()) {
            checkBox.setTextColor(activity.getResources().getColor(R.color.gray));
            checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            checkBox.setTypeface(checkBox.getTypeface(), Typeface.NORMAL);

        } else {
            checkBox.setPaintFlags(checkBox.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));  // Remove the line-through behavior
            checkBox.setTextColor(activity.getResources().getColor(R.color.light_black));
            checkBox.setTypeface(checkBox.getTypeface(), Typeface.NORMAL);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.WRAP_CONTENT  // height
        );
        // setMargins takes left, top, right, bottom, so only the bottom gets 2 px.
        params.setMargins(0, 0, 0, 2);
        checkBox.setLayoutParams(params);

        checkBox.setEllipsize(TextUtils.TruncateAt.END);
        Drawable uncheckIcon = activity.getResources().getDrawable(R.drawable.baseline_crop_square_24);
        checkBox.setButtonDrawable(uncheckIcon);
        checkBox.setSingleLine(true);
        checkBox.setTextSize(12);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);

        LinearLayout horizontalLayout = new LinearLayout(activity);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.addView(checkBox);

        gridViewHolder.binding.rowFour.addView(horizontalLayout);
    }

    /**
     * Does nothing outside selectionMode, so the selectAll styling set earlier in the bind stays.
     * In selectionMode it restyles the card from membership in HomeActivity.selectedNotes, tested
     * with Note equality. A selected card gets the checked icon, half alpha and a 3 px stroke. An
     * unselected card gets the unchecked icon and full alpha, with a 3 px stroke only when its
     * colour is 0 or the default card colour.
     */
    @SuppressLint("ResourceAsColor")
    private void applySelectionStyle(Note note, ImageView imageView, MaterialCardView cardView) {
        int defaultColor = ContextCompat.getColor(activity, R.color.card_background_color);

        if (selectionMode) {
            if (HomeActivity.selectedNotes.contains(note)) {
                imageView.setImageDrawable(activity.getDrawable(R.drawable.checkbox_checked));
                cardView.setAlpha(0.5f);
                cardView.setCardElevation(2);
                cardView.setStrokeWidth(3);
            } else {
                imageView.setImageDrawable(activity.getDrawable(R.drawable.checkbox_unchecked));
                cardView.setAlpha(1f);
                cardView.setCardElevation(2);
                if (note.getBgColor() == 0 || note.getBgColor() == defaultColor) {
                    cardView.setStrokeWidth(3);
                } else {
                    cardView.setStrokeWidth(0);
                }
            }
        }
    }

    /**
     * The stored font id is a string holding an integer resource id. Null or empty, a non-integer
     * such as "abc" (NumberFormatException), or an id with no font (NotFoundException) all fall
     * back to R.font.comfortaa; the two exception cases also log a warning. Preferences are read
     * again on every call, so the latest value written by bindListText or bindGridText wins.
     */
    private Typeface loadTypeface() {
        try {
            AppPreferences appPreferences = AppPreferences.getInstance(activity);
            String fontResIdStr = appPreferences.getSelectedFontId();
            if (fontResIdStr != null && !fontResIdStr.isEmpty()) {
                int fontResId = Integer.parseInt(fontResIdStr);
                return ResourcesCompat.getFont(activity, fontResId);
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            Log.w("FontLoad", "Invalid font resource ID from config: fallback to default. " + e.getMessage());
        }

        return ResourcesCompat.getFont(activity, R.font.comfortaa);
    }

    /**
     * Acts only in selectionMode. Adding a note also updates selectedNotesCount and reports
     * "selectedNotesCount"; removing a note changes only the list. Either way every card is
     * rebound so its check icon follows the list.
     */
    private void toggleSelection(Note note) {
        if (selectionMode) {
            if (HomeActivity.selectedNotes.contains(note)) {
                HomeActivity.selectedNotes.remove(note);
            } else {
                HomeActivity.selectedNotes.add(note);
                HomeActivity.selectedNotesCount = HomeActivity.selectedNotes.size();
                actionListener.onNoteAction(note, "selectedNotesCount");

            }
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, read fresh from preferences on each call.
        // isCheckGridLayout true gives 100 (NoteCardBinding) and false gives 101
        // (ItemDetailBinding). The numbers must match onCreateViewHolder.
        if (AppPreferences.getInstance(activity).isCheckGridLayout()) {
            return 100;
        } else {
            return 101;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the two holder types made by onCreateViewHolder exist, so one of the branches
        // always runs.
        if (holder instanceof ListViewHolder) {
            bindListItem((ListViewHolder) holder, notes.get(position), position);
        } else if (holder instanceof GridViewHolder) {
            bindGridItem((GridViewHolder) holder, notes.get(position), position);
        }
    }


    /**
     * Applies the typeface from loadTypeface only to the body text view: titleText on list cards
     * and textOne on grid cards. The title views are left alone.
     */
    public void applyTypefaceToItem(@NonNull RecyclerView.ViewHolder holder) {
        Typeface typeface = loadTypeface();

        if (holder instanceof ListViewHolder) {
            ListViewHolder listHolder = (ListViewHolder) holder;
            listHolder.binding.titleText.setTypeface(typeface);
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder gridHolder = (GridViewHolder) holder;
            gridHolder.binding.textOne.setTypeface(typeface);
        }
    }

    /**
     * Binds one NoteCardBinding card. The title falls back to a label based on the first content
     * item's type. The colour value 0 counts as "no colour" and gets the default card colour with
     * a thin outline. Selection styling is applied in layers: first the selectAll state, then
     * applySelectionStyle for each note.
     */
    private void bindListItem(ListViewHolder holder, Note note, int position) {
        NoteCardBinding binding = holder.binding;
        // The text observer of the note this holder showed before stops writing into it.
        if (holder.textSource != null) {
            holder.textSource.removeObservers((LifecycleOwner) activity);
            holder.textSource = null;
        }

        // getTitle must not return null, since isEmpty is called on it directly. Example of the
        // fallback: an empty title whose first content item is IMAGE shows attach_image. An empty
        // title whose first item is TEXT hits the default branch and shows blank_note.
        if (note.getTitle().isEmpty()) {
            if (note.getContentList() != null && !note.getContentList().isEmpty()) {
                switch (note.getContentList().get(0).getContentType()) {
                    case IMAGE:
                        binding.detailText.setText(activity.getString(R.string.attach_image));
                        break;
                    case AUDIO:
                        binding.detailText.setText(activity.getString(R.string.attach_audio));
                        break;
                    case DOCUMENT:
                        binding.detailText.setText(activity.getString(R.string.attach_file));
                        break;
                    case LIST:
                        binding.detailText.setText(activity.getString(R.string.attach_list));
                        break;
                    default:
                        binding.detailText.setText(activity.getString(R.string.blank_note));


                }

            } else {
                binding.detailText.setText(activity.getString(R.string.blank_note));
            }
        } else {
            binding.detailText.setText(note.getTitle());
        }
        // Colour 0 and the exact default colour are treated the same: default background and a 1
        // px stroke. Any other colour fills the card and has no stroke.
        int color = note.getBgColor();
        int defaultColor = ContextCompat.getColor(activity, R.color.card_background_color);
        if (color == 0 || color == defaultColor) {
            binding.cardView.setCardBackgroundColor(defaultColor);
            binding.cardView.setCardElevation(2);
            binding.cardView.setStrokeWidth(1);

        } else {
            binding.cardView.setCardBackgroundColor(color);
            binding.cardView.setCardElevation(2);
            binding.cardView.setStrokeWidth(0);
        }


        if (selectionMode) {
            binding.imageTwo.setVisibility(View.VISIBLE);
        } else {
            binding.imageTwo.setVisibility(View.GONE);
        }

        // Example of the layering: with selectAll and selectionMode both true, a note missing from
        // selectedNotes is first painted checked here. applySelectionStyle then turns it back to
        // unchecked at full alpha.
        if (selectAll) {
            binding.imageTwo.setImageDrawable(activity.getDrawable(R.drawable.checkbox_checked));
            binding.cardView.setAlpha(0.5f);
            binding.cardView.setStrokeWidth(3);
        } else {
            binding.imageTwo.setImageDrawable(activity.getDrawable(R.drawable.checkbox_unchecked));
            binding.cardView.setAlpha(1f);
        }


        applySelectionStyle(note, binding.imageTwo, binding.cardView);

        // The listener gets the colour and default colour from this bind, so the tap handler can
        // restore the stroke without reading the note's colour again.
        holder.itemView.setOnClickListener(new ListClickListener(this, holder, note, binding, color, defaultColor));
        // The position captured here only travels on to showNoteMenu and showActionDialog; the
        // dialog finds the note's current index by id instead.
        holder.itemView.setOnLongClickListener(v -> onListItemLongClick(binding, position, note, v));

        // Pin and favourite icons are removed from the layout, but the reminder row is made
        // INVISIBLE, so it keeps its space on every card.
        binding.imageOne.setVisibility(note.isPinned() ? View.VISIBLE : View.GONE);
        binding.imageFour.setVisibility(note.isFavourite() ? View.VISIBLE : View.GONE);
        binding.layoutOne.setVisibility(note.isReminder() ? View.VISIBLE : View.INVISIBLE);
        // The reminder and timestamp strings are parsed with Long.parseLong, so a null or
        // non-numeric value throws and aborts the bind.
        if (note.isReminder()) binding.subtitleText.setText(NoteUtils.formatTimeOrDayMonth(Long.parseLong(note.getReminderDateTime())));
        binding.dateText.setText(NoteUtils.formatTimeOrShortDate(Long.parseLong(note.getTimeStamp())));
        // A null content list is treated as empty, which ends in the first "nothing" branch of the
        // layout chain below.
        List<Note.ContentList> list = note.getContentList() != null ? note.getContentList() : new ArrayList<>();

        // hasImage is true before the loop if any item has IMAGE type, even one with an empty URI.
        // A LIST item earlier in the list therefore already sees it. Example: items [LIST, TEXT,
        // IMAGE] reach the LIST case with hasImage true and hasText still false, so up to 5 rows
        // are shown.
        boolean hasText = false, hasImage = list.stream().anyMatch(item -> item.getContentType() == Note.ContentType.IMAGE), hasList = false, hasOther = false;
        for (Note.ContentList item : list) {
            switch (item.getContentType()) {
                case TEXT:
                    // A TEXT item with a null or empty description hides the body, and no observer
                    // is added for it.
                    if (item.getContentDescription() != null && !item.getContentDescription().isEmpty()) {
                        hasText = true;
                        binding.titleText.setVisibility(View.VISIBLE);
                        // This observer is tied to the activity's lifecycle, not the row, and writes
                        // into this holder's views when the notes LiveData changes. The holder
                        // keeps its source, so the next bind takes the observer off.
                        holder.textSource = NoteUtils.getAllNotesLiveData(activity);
                        holder.textSource.observe((LifecycleOwner) activity, new ListTextObserver(this, note, binding, item, list, holder));
                    } else {
                        binding.titleText.setVisibility(View.GONE);
                    }
                    break;

                case IMAGE:
                    // A blank URI hides the image view, but hasImage keeps its value from the
                    // stream check, so the layout chain can make the view visible again.
                    if (item.getContentUri() == null || item.getContentUri().isEmpty()) {
                        binding.avatarImage.setVisibility(View.GONE);
                    } else {
                        hasImage = true;
                        binding.avatarImage.setVisibility(View.VISIBLE);
                        // A load failure is printed and the bind goes on, leaving the image view
                        // as it is.
                        try {
                            Glide.with(activity).load(Uri.parse(item.getContentUri())).into(binding.avatarImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case LIST:
                    hasList = true;
                    binding.layoutThree.setVisibility(View.VISIBLE);
                    // Holders are recycled, so rows left from the previously shown note must be
                    // cleared before new ones are added.
                    binding.layoutThree.removeAllViews();
                    for (int i = 0; i < item.getChecklist().size(); i++) {
                        // The row limit is taken from flags set so far. Example: 8 entries with
                        // image and text both seen gives 3 rows (indices 0 to 2); without both it
                        // gives 5. The loop runs through all entries but adds only the first ones.
                        int lines = (hasImage && hasText) ? 3 : 5;
                        if (i < lines) addChecklistItemToList(item.getChecklist().get(i), holder);
                    }
                    break;

                case AUDIO:
                    hasOther = true;
                    break;

                // DOCUMENT and any other type not listed count as "other" and hide the image view.
                // AUDIO also counts as other but leaves the image view alone.
                default:hasOther = true;  binding.avatarImage.setVisibility(View.GONE);
                    break;
            }

        }
        // imageThree marks a card that holds audio, documents or other content not drawn on the
        // card.
        binding.imageThree.setVisibility(hasOther ? View.VISIBLE : View.GONE);

        // The first matching combination wins, so the order matters: all three kinds, then each
        // pair, then each single kind, then "other" only. A card with no text, list or image gets
        // an empty body with no lines and a 100-pixel minimum height.
        if (!hasText && !hasList && !hasImage) {
            binding.titleText.setText("");
            binding.avatarImage.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            // Zero min and max lines leave room for no text, so the card's height comes from
            // setMinHeight(100).
            binding.titleText.setMinLines(0);
            binding.titleText.setMaxLines(0);
            binding.titleText.setMinHeight(100);
            binding.layoutThree.setVisibility(View.GONE);
        } else if (hasText && hasList && hasImage) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setMaxLines(3);
            binding.layoutThree.setVisibility(View.VISIBLE);
            binding.avatarImage.setVisibility(View.VISIBLE);
        } else if (hasText && hasList) {
            binding.avatarImage.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.layoutThree.setVisibility(View.VISIBLE);
            binding.titleText.setMaxLines(3);
        } else if (hasList && hasImage) {
            binding.titleText.setVisibility(View.GONE);
            binding.layoutThree.setVisibility(View.VISIBLE);
            binding.avatarImage.setVisibility(View.VISIBLE);
        } else if (hasText && hasImage) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setMaxLines(4);
            binding.avatarImage.setVisibility(View.VISIBLE);
            binding.layoutThree.setVisibility(View.GONE);
        } else if (hasText) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.avatarImage.setVisibility(View.GONE);
            // Min and max lines are only set in some branches, and a recycled holder keeps the
            // last values set. A card that leaves out setMinLines may inherit 3 lines from an
            // earlier note.
            binding.titleText.setMinLines(3);
            binding.titleText.setMaxLines(4);
            binding.layoutThree.setVisibility(View.GONE);
        } else if (hasList) {
            binding.avatarImage.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.layoutThree.setVisibility(View.VISIBLE);
        } else if (hasImage) {
            binding.avatarImage.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
            binding.layoutThree.setVisibility(View.GONE);
        } else if (hasOther) {
            binding.avatarImage.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setMinLines(3);
            binding.layoutThree.setVisibility(View.GONE);
        }
        else {
            binding.titleText.setText("");
            binding.avatarImage.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setMinLines(3);
            binding.layoutThree.setVisibility(View.GONE);
        }


    }

    /** Shows the note's stored text on a list card; run by ListTextObserver when the notes change. */
    static void invokeBindListText(NoteListAdapter adapter, Note note, NoteCardBinding binding, Note.ContentList item, List<Note.ContentList> list, ListViewHolder holder, List<Note> notes) {
        adapter.bindListText(note, binding, item, list, holder, notes);
    }

    /**
     * Looks up the note's current stored content by id in the list the observer delivered,
     * converts that HTML to a Spannable and shows it as the body. When this text item has a
     * content URI, the first item's URI is read as "fontId,size". Example: "123,16" stores "123"
     * and 16.0f in the app-wide AppPreferences, and then applyTypefaceToItem reads the font back.
     * A URI without a comma, or a size that is not a float, throws.
     */
    private void bindListText(Note note, NoteCardBinding binding, Note.ContentList item, List<Note.ContentList> list, ListViewHolder holder, List<Note> notes) {
        Spannable spannable = NoteUtils.htmlToSpannable(NoteUtils.getNoteContentById(note.getId(), notes));
        binding.titleText.setText(spannable);
        if (item.getContentUri() != null) {
            // The settings come from the list's first item, which need not be the text item whose
            // URI was checked.
            String fontSettings = list.get(0).getContentUri();
            String[] result = fontSettings.split(",");
            String typefaceId = result[0];
            float typefaceSize = Float.parseFloat(result[1]);
            AppPreferences.getInstance(activity).setFontSize(typefaceSize);
            AppPreferences.getInstance(activity).setSelectedFontId(typefaceId);
            applyTypefaceToItem(holder);
        }
    }

    /** Shows the note's stored text on a grid card; run by GridTextObserver when the notes change. */
    static void invokeBindGridText(NoteListAdapter adapter, Note note, ItemDetailBinding binding, Note.ContentList item, List<Note.ContentList> list, GridViewHolder holder, List<Note> notes) {
        adapter.bindGridText(note, binding, item, list, holder, notes);
    }

    /**
     * Grid counterpart of bindListText: it writes textOne and stores the same two font
     * preferences.
     */
    private void bindGridText(Note note, ItemDetailBinding binding, Note.ContentList item, List<Note.ContentList> list, GridViewHolder holder, List<Note> notes) {
        Spannable spannable = NoteUtils.htmlToSpannable(NoteUtils.getNoteContentById(note.getId(), notes));
        binding.textOne.setText(spannable);
        if (item.getContentUri() != null) {
            String fontSettings = list.get(0).getContentUri();
            String[] result = fontSettings.split(",");
            String typefaceId = result[0];
            float typefaceSize = Float.parseFloat(result[1]);
            AppPreferences.getInstance(activity).setFontSize(typefaceSize);
            AppPreferences.getInstance(activity).setSelectedFontId(typefaceId);
            applyTypefaceToItem(holder);
        }
    }

    /**
     * Static entry to the private tap handler, taking the adapter and all bind-time values as
     * arguments.
     */
    static void invokeHandleListClick(NoteListAdapter adapter, ListViewHolder holder, Note note, NoteCardBinding binding, int color, int defaultColor, View v) {
        adapter.handleListItemClick(holder, note, binding, color, defaultColor, v);
    }

    static void invokeHandleGridClick(NoteListAdapter adapter, GridViewHolder holder, Note note, ItemDetailBinding binding, int color, int defaultColor, View v) {
        adapter.handleGridItemClick(holder, note, binding, color, defaultColor, v);
    }

    /**
     * Briefly disables the card through NoteUtils before acting. In selectionMode it toggles the
     * note's membership and restyles only this card, without a rebind. Unlike toggleSelection, it
     * updates the count and reports "selectedNotesCount" in both directions. A deselected
     * default-coloured card gets a 3 px stroke here, not the 1 px set at bind. Outside
     * selectionMode the tap is reported as "navigate".
     */
    private void handleListItemClick(ListViewHolder holder, Note note, NoteCardBinding binding, int color, int defaultColor, View v) {
        NoteUtils.disableTemporarily(holder.itemView);

        if (selectionMode) {
            if (HomeActivity.selectedNotes.contains(note)) {
                HomeActivity.selectedNotes.remove(note);
                binding.imageTwo.setImageDrawable(activity.getDrawable(R.drawable.checkbox_unchecked));
                binding.cardView.setAlpha(1f);
                binding.cardView.setCardElevation(2);
                if (color == 0 || color == defaultColor) {
                    binding.cardView.setStrokeWidth(3);
                } else {
                    binding.cardView.setStrokeWidth(0);
                }
            } else {
                HomeActivity.selectedNotes.add(note);
                binding.imageTwo.setImageDrawable(activity.getDrawable(R.drawable.checkbox_checked));
                binding.cardView.setAlpha(0.5f);
                binding.cardView.setCardElevation(2);
                binding.cardView.setStrokeWidth(3);
            }

            HomeActivity.selectedNotesCount = HomeActivity.selectedNotes.size();
            actionListener.onNoteAction(note, "selectedNotesCount");
            Log.d("getdata", "selectAll: " + HomeActivity.selectedNotes.size());
        } else {
            actionListener.onNoteAction(note, "navigate");
        }
    }

    /**
     * Outside selectionMode it opens the note menu. Returning true in every case consumes the long
     * press, so no click follows it.
     */
    private boolean onListItemLongClick(NoteCardBinding binding, int position, Note note, View v) {
        if (!selectionMode) {
            showNoteMenu(binding.cardView, position, note);
        }
        return true;
    }

    /**
     * Mirrors bindListItem for grid cards. photoB is the check icon, textFour the title, textOne
     * the body, roundedImage the picture and rowFour the checklist. The same text-observer cleanup
     * and selection layering apply.
     */
    private void bindGridItem(GridViewHolder holder, Note note, int position) {
        ItemDetailBinding binding = holder.binding;
        if (holder.textSource != null) {
            holder.textSource.removeObservers((LifecycleOwner) activity);
            holder.textSource = null;
        }

        // This visibility is overwritten by the selectionMode check below, so only selectionMode
        // decides whether photoB shows.
        if (selectAll) {
            binding.photoB.setVisibility(View.VISIBLE);
        } else {
            binding.photoB.setVisibility(View.GONE);
        }
        if (note.getTitle().isEmpty()) {
            if (note.getContentList() != null && !note.getContentList().isEmpty()) {
                switch (note.getContentList().get(0).getContentType()) {
                    case IMAGE:
                        binding.textFour.setText(activity.getString(R.string.attach_image));
                        break;
                    case AUDIO:
                        binding.textFour.setText(activity.getString(R.string.attach_audio));
                        break;
                    case DOCUMENT:
                        binding.textFour.setText(activity.getString(R.string.attach_file));
                        break;
                    case LIST:
                        binding.textFour.setText(activity.getString(R.string.attach_list));
                        break;
                    default:
                        binding.textFour.setText(activity.getString(R.string.blank_note));

                }

            } else {
                binding.textFour.setText(activity.getString(R.string.blank_note));
            }
        } else {
            binding.textFour.setText(note.getTitle());
        }


        int color = note.getBgColor();
        int defaultColor = ContextCompat.getColor(activity, R.color.card_background_color);
        // Default-coloured grid cards get a 2 px stroke, against 1 px on list cards.
        if (color == 0 || color == defaultColor) {
            binding.cardView.setCardBackgroundColor(defaultColor);
            binding.cardView.setCardElevation(2);
            binding.cardView.setStrokeWidth(2);

        } else {
            binding.cardView.setCardBackgroundColor(color);
            binding.cardView.setCardElevation(2);
            binding.cardView.setStrokeWidth(0);
        }


        if (selectionMode) {
            binding.photoB.setVisibility(View.VISIBLE);
        } else {
            binding.photoB.setVisibility(View.GONE);
        }

        if (selectAll) {
            binding.photoB.setImageDrawable(activity.getDrawable(R.drawable.checkbox_checked));
            binding.cardView.setAlpha(0.5f);
            binding.cardView.setStrokeWidth(3);
        } else {
            binding.photoB.setImageDrawable(activity.getDrawable(R.drawable.checkbox_unchecked));
            binding.cardView.setAlpha(1f);
        }


        binding.photoA.setVisibility(note.isPinned() ? View.VISIBLE : View.GONE);
        binding.photoD.setVisibility(note.isFavourite() ? View.VISIBLE : View.GONE);
        binding.rowOne.setVisibility(note.isReminder() ? View.VISIBLE : View.INVISIBLE);
        if (note.isReminder()) binding.textTwo.setText(NoteUtils.formatTimeOrDayMonth(Long.parseLong(note.getReminderDateTime())));
        applySelectionStyle(note, binding.photoB, binding.cardView);

        holder.itemView.setOnClickListener(new GridClickListener(this, holder, note, binding, color, defaultColor));
        holder.itemView.setOnLongClickListener(v -> onGridItemLongClick(binding, position, note, v));


        binding.textThree.setText(NoteUtils.formatTimeOrShortDate(Long.parseLong(note.getTimeStamp())));
        List<Note.ContentList> list = note.getContentList() != null ? note.getContentList() : new ArrayList<>();

        // As on list cards, imageContent starts true when any item has IMAGE type, so an earlier
        // LIST item already counts the image when picking 3 or 5 rows.
        boolean textContent = false, imageContent = list.stream().anyMatch(item -> item.getContentType() == Note.ContentType.IMAGE), listContent = false, otherContent = false;
        for (Note.ContentList item : list) {
            switch (item.getContentType()) {
                case TEXT:
                    if (item.getContentDescription() != null && !item.getContentDescription().isEmpty()) {
                        textContent = true;
                        binding.textOne.setVisibility(View.VISIBLE);
                        holder.textSource = NoteUtils.getAllNotesLiveData(activity);
                        holder.textSource.observe((LifecycleOwner) activity, new GridTextObserver(this, note, binding, item, list, holder));
                    } else {
                        binding.textOne.setVisibility(View.GONE);
                    }
                    break;

                case IMAGE:
                    if (item.getContentUri() == null || item.getContentUri().isEmpty()) {
                        binding.roundedImage.setVisibility(View.GONE);
                    } else {
                        imageContent = true;
                        binding.roundedImage.setVisibility(View.VISIBLE);
                        // No try block here, unlike the list card, so an exception from the load
                        // aborts the bind.
                        Glide.with(activity).load(Uri.parse(item.getContentUri())).into(binding.roundedImage);
                    }
                    break;

                case LIST:
                    listContent = true;
                    binding.rowFour.setVisibility(View.VISIBLE);
                    binding.rowFour.removeAllViews();
                    for (int i = 0; i < item.getChecklist().size(); i++) {
                        int lines = (imageContent && textContent) ? 3 : 5;
                        if (i < lines) addChecklistItemToGrid(item.getChecklist().get(i), holder);
                    }
                    break;

                case AUDIO:
                    otherContent = true;
                    break;

                default:otherContent = true; binding.roundedImage.setVisibility(View.GONE);
                    break;
            }

        }
        binding.photoC.setVisibility(otherContent ? View.VISIBLE : View.GONE);

        if (!textContent && !listContent && !imageContent) {
            // The empty card's body is set to a single space, while the list card uses an empty
            // string.
            binding.textOne.setText(" ");
            binding.roundedImage.setVisibility(View.GONE);
            binding.textOne.setVisibility(View.VISIBLE);
            binding.rowFour.setVisibility(View.GONE);
            binding.textOne.setMinLines(0);
            binding.textOne.setMaxLines(0);
            binding.textOne.setMinHeight(100);
        } else if (textContent && listContent && imageContent) {
            binding.textOne.setVisibility(View.VISIBLE);
            binding.textOne.setMaxLines(3);
            binding.textOne.setMinLines(1);
            binding.rowFour.setVisibility(View.VISIBLE);
            binding.roundedImage.setVisibility(View.VISIBLE);
        } else if (textContent && listContent) {
            binding.textOne.setVisibility(View.VISIBLE);
            binding.textOne.setMaxLines(3);
            binding.rowFour.setVisibility(View.VISIBLE);
            binding.roundedImage.setVisibility(View.GONE);
        } else if (listContent && imageContent) {
            binding.rowFour.setVisibility(View.VISIBLE);
            binding.textOne.setVisibility(View.GONE);
            // Gives the checklist a 120-pixel minimum height when it shares the card with a
            // picture.
            binding.rowFour.setMinimumHeight(120);
            binding.roundedImage.setVisibility(View.VISIBLE);
        } else if (textContent && imageContent) {
            binding.textOne.setVisibility(View.VISIBLE);
            binding.textOne.setMinLines(3);
            binding.textOne.setMaxLines(4);
            binding.textOne.setMinHeight(140);
            binding.roundedImage.setVisibility(View.VISIBLE);
            binding.rowFour.setVisibility(View.GONE);
        } else if (textContent) {
            binding.textOne.setVisibility(View.VISIBLE);
            binding.roundedImage.setVisibility(View.GONE);
            binding.textOne.setMinLines(3);
            binding.textOne.setMaxLines(4);
            binding.rowFour.setVisibility(View.GONE);
        } else if (listContent) {
            binding.roundedImage.setVisibility(View.GONE);
            binding.textOne.setVisibility(View.GONE);
            binding.rowFour.setVisibility(View.VISIBLE);
        } else if (imageContent) {
            // An image-only grid card keeps textOne visible but empty, with no lines and a
            // 140-pixel minimum height under the picture.
            binding.roundedImage.setVisibility(View.VISIBLE);
            binding.textOne.setVisibility(View.VISIBLE);
            binding.textOne.setMinLines(0);
            binding.textOne.setMaxLines(0);
            binding.textOne.setMinHeight(140);
            binding.rowFour.setVisibility(View.GONE);
            binding.textOne.setText("");
        }else if (otherContent) {
            binding.roundedImage.setVisibility(View.GONE);
            binding.textOne.setVisibility(View.VISIBLE);
            binding.textOne.setMinLines(3);
            binding.rowFour.setVisibility(View.GONE);
        } else {
            binding.roundedImage.setVisibility(View.GONE);
            binding.textOne.setVisibility(View.VISIBLE);
            binding.textOne.setMinLines(3);
            binding.rowFour.setVisibility(View.GONE);
            binding.textOne.setText("");
        }

    }

    /**
     * Same toggle and restyle as handleListItemClick, applied to photoB and the grid card. It also
     * updates the count and reports "selectedNotesCount" in both directions, or reports "navigate"
     * outside selectionMode.
     */
    private void handleGridItemClick(GridViewHolder holder, Note note, ItemDetailBinding binding, int color, int defaultColor, View v) {
        NoteUtils.disableTemporarily(holder.itemView);

        if (selectionMode) {
            if (HomeActivity.selectedNotes.contains(note)) {
                HomeActivity.selectedNotes.remove(note);
                binding.photoB.setImageDrawable(activity.getDrawable(R.drawable.checkbox_unchecked));
                binding.cardView.setAlpha(1f);
                binding.cardView.setCardElevation(2);
                if (color == 0 || color == defaultColor) {
                    binding.cardView.setStrokeWidth(3);
                } else {
                    binding.cardView.setStrokeWidth(0);
                }
            } else {
                HomeActivity.selectedNotes.add(note);
                binding.photoB.setImageDrawable(activity.getDrawable(R.drawable.checkbox_checked));
                binding.cardView.setAlpha(0.5f);
                binding.cardView.setCardElevation(2);
                binding.cardView.setStrokeWidth(3);
            }

            HomeActivity.selectedNotesCount = HomeActivity.selectedNotes.size();
            actionListener.onNoteAction(note, "selectedNotesCount");
        } else {
            actionListener.onNoteAction(note, "navigate");
        }
    }

    /**
     * Grid counterpart of onListItemLongClick: it opens the menu only outside selectionMode and
     * always consumes the long press.
     */
    private boolean onGridItemLongClick(ItemDetailBinding binding, int position, Note note, View v) {
        if (!selectionMode) {
            showNoteMenu(binding.cardView, position, note);
        }
        return true;


    }

    /**
     * Inflates the menu with no parent, so the root's own layout params are not used. The window
     * is wrap-content and focusable. The activity window is dimmed to 0.7 alpha while the menu is
     * open, and restoreWindowAlpha resets it to 1.0 when the menu is dismissed by any path.
     */
    public void showNoteMenu(MaterialCardView itemView, int position, Note note) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupMenuView = inflater.inflate(R.layout.layout_long_click_menu, null);

        PopupWindow popupWindow = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);

        TextView dateTxt = popupMenuView.findViewById(R.id.dateTxt);
        TextView timeTxt = popupMenuView.findViewById(R.id.timeTxt);

        LinearLayout reminderByMenu = popupMenuView.findViewById(R.id.reminderByMenu);
        LinearLayout reminderMenu = popupMenuView.findViewById(R.id.reminderMenu);
        LinearLayout pinMenu = popupMenuView.findViewById(R.id.pinMenu);
        LinearLayout archiveMenu = popupMenuView.findViewById(R.id.archiveMenu);
        LinearLayout favMenu = popupMenuView.findViewById(R.id.favMenu);
        LinearLayout shareMenu = popupMenuView.findViewById(R.id.shareMenu);
        LinearLayout deleteMenu = popupMenuView.findViewById(R.id.deleteMenu);
        LinearLayout selectMenu = popupMenuView.findViewById(R.id.selectMenu);
        TextView favTxt = popupMenuView.findViewById(R.id.favTxt);
        TextView pinTxt = popupMenuView.findViewById(R.id.pinTxt);
        TextView reminderTxt = popupMenuView.findViewById(R.id.reminderTxt);

        // The reminder info row and its date and time texts are filled only for notes with a
        // reminder.
        reminderByMenu.setVisibility(note.isReminder() ? View.VISIBLE : View.GONE);

        reminderTxt.setText(note.isReminder() ? activity.getString(R.string.reminder_cancel) : activity.getString(R.string.reminder));
        favTxt.setText(note.isFavourite() ? activity.getString(R.string.remove_bookmark) : activity.getString(R.string.book_mark));
        pinTxt.setText(note.isPinned() ? activity.getString(R.string.remove_pin) : activity.getString(R.string.pin_to_top));

        if (note.isReminder()) {
            dateTxt.setText(NoteUtils.formatDate(Long.parseLong(note.getReminderDateTime())));
            timeTxt.setText(NoteUtils.formatTime(Long.parseLong(note.getReminderDateTime())));
        }

        // Listeners are attached after the popup is shown. That is fine because both steps run in
        // the same UI-thread task, before any tap can be handled.
        NoteUtils.showPopupAboveCard(popupWindow, itemView, popupMenuView);

        selectMenu.setOnClickListener(v -> selectNoteFromMenu(note, popupWindow, v));
        reminderMenu.setOnClickListener(v -> toggleReminder(note, popupWindow, v));
        favMenu.setOnClickListener(v -> toggleFavourite(note, popupWindow, v));
        pinMenu.setOnClickListener(v -> togglePin(note, popupWindow, v));
        archiveMenu.setOnClickListener(v -> onArchiveMenuClick(popupWindow, note, position, v));
        deleteMenu.setOnClickListener(v -> onDeleteMenuClick(popupWindow, note, position, v));
        shareMenu.setOnClickListener(v -> shareNote(note, popupWindow, v));
    }

    /**
     * The "select" code reaches the listener synchronously, and the popup closes, before the 50 ms
     * delayed toggle runs. toggleSelection changes the selection only if selectionMode is true
     * when that delayed call runs.
     */
    private void selectNoteFromMenu(Note note, PopupWindow popupWindow, View v) {
        new Handler().postDelayed(() -> {
            toggleSelection(note);
        }, 50);
        actionListener.onNoteAction(note, "select");
        popupWindow.dismiss();
    }

    /**
     * Picks the code from the note's current state and leaves the note itself unchanged; the
     * listener is expected to update it.
     */
    private void toggleReminder(Note note, PopupWindow popupWindow, View v) {
        if (note.isReminder()) {
            actionListener.onNoteAction(note, "remove_reminder");
        } else {
            actionListener.onNoteAction(note, "add_reminder");
        }
        popupWindow.dismiss();
    }

    /**
     * The two codes are spelled differently, "unfavourite" and "favorite", and the listener has to
     * match them exactly.
     */
    private void toggleFavourite(Note note, PopupWindow popupWindow, View v) {
        if (note.isFavourite()) {
            actionListener.onNoteAction(note, "unfavourite");
        } else {
            actionListener.onNoteAction(note, "favorite");
        }
        popupWindow.dismiss();
    }

    /**
     * Reports "unpinned" or "pinned" from the current state, without changing the note here.
     */
    private void togglePin(Note note, PopupWindow popupWindow, View v) {
        if (note.isPinned()) {
            actionListener.onNoteAction(note, "unpinned");
        } else {
            actionListener.onNoteAction(note, "pinned");
        }
        popupWindow.dismiss();
    }

    /**
     * The popup is dismissed before the dialog opens, so restoreWindowAlpha has undimmed the
     * window when the dialog appears.
     */
    private void onArchiveMenuClick(PopupWindow popupWindow, Note note, int position, View v) {
        popupWindow.dismiss();
        showActionDialog("archive", note, position);
    }

    private void onDeleteMenuClick(PopupWindow popupWindow, Note note, int position, View v) {
        popupWindow.dismiss();
        showActionDialog("delete", note, position);
    }

    /**
     * Sharing is left entirely to the listener.
     */
    private void shareNote(Note note, PopupWindow popupWindow, View v) {
        actionListener.onNoteAction(note, "share");
        popupWindow.dismiss();
    }

    private void restoreWindowAlpha() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }


    /**
     * The numbers must match getItemViewType. 100 inflates NoteCardBinding and binds with
     * bindListItem; 101 inflates ItemDetailBinding and binds with bindGridItem. Any other value
     * throws.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            NoteCardBinding binding = NoteCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ListViewHolder(binding);
        } else if (viewType == 101) {
            ItemDetailBinding binding = ItemDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new GridViewHolder(binding);
        } else {
            throw new IllegalArgumentException("Invalid view type");
        }
    }
    /**
     * The position must be within the current list, or remove throws IndexOutOfBoundsException.
     * notifyItemRemoved lets the card animate out, unlike the full refresh from setNotes. allNotes
     * is not touched.
     */
    public void removeItemAt(int position) {
        List<Note> updatedNotes = new ArrayList<>(notes);
        updatedNotes.remove(position);
        notes = updatedNotes;

        notifyItemRemoved(position);
    }


    /**
     * Takes a copy of the first non-empty list passed to setNotes; later calls do not replace it.
     */
    private List<Note> allNotes = new ArrayList<>();
    /**
     * With selectAll true, removeAll followed by addAll puts every shown note in the list exactly
     * once, using Note equality. Example: selectedNotes [A] and notes [A, B] become [] and then
     * [A, B], giving a count of 2. With selectAll false, a new empty list replaces the static one.
     * The listener is told only when at least one note is selected, so clearing the selection
     * reports nothing.
     */
    public void setSelectionMode(boolean selectAll,boolean selectionMode) {
        this.selectAll = selectAll;
        this.selectionMode = selectionMode;
        if (selectAll){
            HomeActivity.selectedNotes.removeAll(notes);
            HomeActivity.selectedNotes.addAll(notes);
        }else {
            HomeActivity.selectedNotes = new ArrayList<>();
        }
        HomeActivity.selectedNotesCount = HomeActivity.selectedNotes.size();
        if (HomeActivity.selectedNotes.size() > 0) actionListener.onNoteAction(HomeActivity.selectedNotes.get(0), "selectedNotesCount");
        notifyDataSetChanged();
    }
    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter. Every card
     * is rebound, with no removal or insertion animation.
     */
    public void setNotes(List<Note> notesList) {

        if (allNotes.isEmpty()) {
            allNotes = new ArrayList<>(notesList);
        }

        this.notes = new ArrayList<>(notesList);
        notifyDataSetChanged();
    }





    /**
     * Rebinds every card with the current list, so the view type and typeface preferences are read
     * again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * One callback carries every action, told apart by its string code.
     */
    public interface NoteActionListener {
        void onNoteAction(Note note, String action);
    }
}
