/*
 * Binds notes to cards in a RecyclerView, showing each note's title, background colour, pin,
 * favourite and reminder marks, date, image, some checklist rows and observed highlighted text.
 * submitList swaps in a list and redraws every row. onCreateViewHolder inflates a NoteCardBinding,
 * and onBindViewHolder passes the note at that position to bindNote. Taps and long-press menu
 * choices reach the NoteActionListener as the note, an action string and the position captured at
 * bind time. A long press opens a popup above the card and dims the activity window until the
 * popup is dismissed.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.Note;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import app.binding.NoteCardBinding;
import app.helpers.NoteUtils;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter {
    /**
     * Serves as the Context for strings, colours, inflation and Glide, as the window that is
     * dimmed, and is cast to LifecycleOwner for the text observers.
     */
    private final Activity activity;
    /**
     * Compared with a string resource in showPopupMenu to decide which of the popup's two option
     * layouts is shown.
     */
    private final String filterType;
    private final NoteActionListener actionListener;
    /**
     * Raw list of Note objects. It starts empty, so getItemCount is 0 before the first submitList.
     */
    private List items = new ArrayList<>();

    public NoteAdapter(Activity activity, String filterType, NoteActionListener actionListener) {
        this.activity = activity;
        this.filterType = filterType;
        this.actionListener = actionListener;
    }

    /**
     * Keeps the caller's list reference and redraws every row, since no diff is computed.
     */
    public void submitList(List items){
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount(){
        return items.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
        // The cast holds because onCreateViewHolder creates only NoteViewHolder instances.
        bindNoteAt((NoteViewHolder) holder,position);
    }


    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToParent is false because RecyclerView adds the item root itself.
        NoteCardBinding binding = NoteCardBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new NoteViewHolder(binding);
    }

    public void bindNoteAt(NoteViewHolder holder,int position){
        Note note = (Note) this.items.get(position);
        bindNote(holder,note,position);
    }

    /**
     * Steps run in order: detach the old text observer, set the title, colour, listeners, marks
     * and date, scan the content kinds, fill views per content item, and then choose the final
     * visibility layout.
     */
    private void bindNote(NoteViewHolder holder, Note note, int position) {
        NoteCardBinding cardItemBinding = holder.getBinding();
        // The text observer of the note this holder showed before stops writing into it.
        if (holder.textSource != null) {
            holder.textSource.removeObservers((LifecycleOwner) activity);
            holder.textSource = null;
        }

        //title conditions
        if(note.getTitle().isEmpty()){
            if((note.getContentList()!=null)&&!note.getContentList().isEmpty()){
                switch(note.getContentList().get(0).getContentType()){
                    case IMAGE ->{
                        cardItemBinding.detailText.setText(activity.getString(StyleIds.u0));
                    }
                    case AUDIO ->{
                        cardItemBinding.detailText.setText(activity.getString(StyleIds.m));
                    }
                    case LIST -> {

                        cardItemBinding.detailText.setText(activity.getString(StyleIds.y0));
                    }
                    case DOCUMENT -> {
                        cardItemBinding.detailText.setText(activity.getString(StyleIds.O));
                    }
                    default -> {
                        cardItemBinding.detailText.setText(activity.getString(StyleIds.b1));


                    }
                }

            }else{
                cardItemBinding.detailText.setText(activity.getString(StyleIds.b1));
            }

        }else{
            cardItemBinding.detailText.setText(note.getTitle());
        }
        // A colour of 0 or one equal to ColorRes.w both count as "no colour". Such a card gets the
        // ColorRes.w colour and a 1 px stroke, while any other colour is used as the background
        // with no stroke.
        int bgColor = note.getBgColor();
        int noColor = ContextCompat.getColor(activity, ColorRes.w);
        if (bgColor == 0 || bgColor == noColor) {
            cardItemBinding.cardView.setCardBackgroundColor(noColor);
            cardItemBinding.cardView.setCardElevation(2);

            cardItemBinding.cardView.setStrokeWidth(1); // Add a subtle stroke

        } else {
            cardItemBinding.cardView.setCardBackgroundColor(bgColor);
            cardItemBinding.cardView.setCardElevation(2);

            cardItemBinding.cardView.setStrokeWidth(0);
        }

        // The lambda captures note and position as they are at bind time, so the listener reports
        // those values until the holder is bound again.
        cardItemBinding.cardView.setOnClickListener((v)->onNoteClick(note,position,v));

        cardItemBinding.imageOne.setVisibility(note.isPinned()?View.VISIBLE:View.GONE);
        cardItemBinding.imageFour.setVisibility(note.isFavourite()?View.VISIBLE:View.GONE);

        // INVISIBLE rather than GONE keeps the reminder area's space, so cards without a reminder
        // keep the same layout.
        cardItemBinding.layoutOne.setVisibility(note.isReminder()?View.VISIBLE:View.INVISIBLE);
        if(note.isReminder()){

            // getReminderDateTime must hold a decimal epoch value when isReminder is true, or
            // parseLong throws NumberFormatException.
            cardItemBinding.subtitleText.setText(NoteUtils.formatTimeOrDayMonth(Long.parseLong(note.getReminderDateTime())));

        }
        cardItemBinding.cardView.setOnLongClickListener((v)->onNoteLongClick(note,cardItemBinding,position,v));

        // The timestamp string is parsed the same way, so it must also be numeric.
        holder.binding.dateText.setText(NoteUtils.formatTimeOrShortDate(Long.parseLong(note.getTimeStamp())));

        // A null content list is treated as empty, which leaves all flags false and falls through
        // to the first layout branch below.
        List<Note.ContentList> contentList = (note.getContentList()!=null) ? note.getContentList() : new ArrayList<>();
        // hasText and hasImage are settled in a full first pass, so the checklist cap below is
        // known even when the LIST item comes before the TEXT or IMAGE item.
        boolean hasText = false;
        boolean hasImage = false;

        // find out which kinds of content the note holds
        for(Note.ContentList content:contentList){
            switch(content.getContentType()){
                case IMAGE ->{
                    // Only an image with a non-empty URI counts, and the same holds for text with
                    // a non-empty description.
                    if(!TextUtils.isEmpty(content.getContentUri())){
                        hasImage = true;
                    }

                }
                case AUDIO ->{

                }
                case LIST -> {

                }
                case TEXT -> {
                    if(!TextUtils.isEmpty(content.getContentDescription())){
                        hasText = true;
                    }
                }
                default -> {



                }
            }
        }
        boolean hasList = false;
        boolean isShow = false;

        // Second pass: each item sets its own views, so a later item of the same type overrides
        // what an earlier one set.
        for(Note.ContentList items: contentList){

            switch(items.getContentType()){
                case IMAGE -> {
                    if(!TextUtils.isEmpty(items.getContentUri())){
                        cardItemBinding.avatarImage.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(Uri.parse(items.getContentUri())).into(cardItemBinding.avatarImage);
                    }else{
                        // An IMAGE item with no URI hides the avatar, which a later IMAGE item
                        // with a URI can show again.
                        cardItemBinding.avatarImage.setVisibility(View.GONE);
                    }
                }
                case AUDIO -> {
                    // AUDIO items only raise isShow, which controls imageThree after the loop.
                    isShow = true;
                }
                case LIST -> {
                    hasList = true;
                    cardItemBinding.layoutThree.setVisibility(View.VISIBLE);
                    // Clearing first stops rows from an earlier bind of this recycled holder from
                    // piling up.
                    cardItemBinding.layoutThree.removeAllViews();
                    for(int i=0;i<items.getChecklist().size();i++){

                        // The cap is 5 rows unless both text and image are present, in which case
                        // it is 3. For example, a 7-item checklist with text and an image adds
                        // items 0 to 2, and without the image it adds items 0 to 4.
                        if(!hasImage||!hasText){
                            if(i<5){
                                bindChecklistItem(items.getChecklist().get(i),holder,note.getId());
                            }
                        }
                        else{

                            if(i<3){
                                bindChecklistItem(items.getChecklist().get(i),holder,note.getId());
                            }

                        }

                    }
                }

                case TEXT -> {
                    if(TextUtils.isEmpty(items.getContentDescription())){

                        cardItemBinding.titleText.setVisibility(View.GONE);
                    }else{
                        cardItemBinding.titleText.setVisibility(View.VISIBLE);
                        // The observer is tied to the activity's lifecycle, so highlighted text is
                        // set again whenever the notes data changes; the holder keeps its source
                        // so that a later bind can take it off.
                        holder.textSource = NoteUtils.getAllNotesLiveData(activity);
                        // Each emission rebuilds the title from the whole emitted notes list,
                        // looked up by this note's id.
                        holder.textSource.observe((LifecycleOwner) activity, allNotes -> bindHighlightedTitle(note,holder,allNotes));

                    }

                }
                default -> {
                    // Any other content type hides the avatar and shows imageThree.
                    cardItemBinding.avatarImage.setVisibility(View.GONE);

                    isShow = true;
                }
            }
        }
        cardItemBinding.imageThree.setVisibility(isShow?View.VISIBLE:View.GONE);

        // The branches are checked in order and the first match wins. For example, text plus an
        // image with no list skips the first four branches and takes the hasText and hasImage
        // branch, which allows 4 title lines and hides the checklist.
        if(!hasText&&!hasList&&!hasImage){
            cardItemBinding.titleText.setText("");
            cardItemBinding.avatarImage.setVisibility(View.GONE);
            cardItemBinding.titleText.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setMinLines(3);
            cardItemBinding.layoutThree.setVisibility(View.GONE);

        }
        else if(hasText&&hasList&&hasImage){
            // All three kinds are present: text is limited to 3 lines, which matches the smaller
            // 3-row checklist cap above.
            cardItemBinding.titleText.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setMaxLines(3); // Allow title to show up to 3 lines if available
            cardItemBinding.layoutThree.setVisibility(View.VISIBLE);
            cardItemBinding.avatarImage.setVisibility(View.VISIBLE);

        }else if(hasText&&hasList){
            cardItemBinding.avatarImage.setVisibility(View.GONE);
            cardItemBinding.titleText.setVisibility(View.VISIBLE);
            cardItemBinding.layoutThree.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setMaxLines(3);

        }
        else if(hasList&&hasImage){
            cardItemBinding.titleText.setVisibility(View.GONE);
            cardItemBinding.layoutThree.setVisibility(View.VISIBLE);
            cardItemBinding.avatarImage.setVisibility(View.VISIBLE);

        }
        else if(hasText&&hasImage){
            cardItemBinding.titleText.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setMaxLines(4); // Allow title to show up to 4 lines if available
            cardItemBinding.avatarImage.setVisibility(View.VISIBLE);
            cardItemBinding.layoutThree.setVisibility(View.GONE);

        }
        else if(hasText){
            cardItemBinding.avatarImage.setVisibility(View.GONE);
            cardItemBinding.titleText.setMinLines(3);
            cardItemBinding.titleText.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setMaxLines(4); // Allow title to show up to 4 lines if available
            cardItemBinding.layoutThree.setVisibility(View.GONE);

        }
        else if(hasList){
            cardItemBinding.avatarImage.setVisibility(View.GONE);
            cardItemBinding.titleText.setVisibility(View.GONE);
            cardItemBinding.layoutThree.setVisibility(View.VISIBLE);

        }
        else if(hasImage){
            cardItemBinding.avatarImage.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setVisibility(View.GONE);
            cardItemBinding.layoutThree.setVisibility(View.GONE);

        }
        else if(isShow){
            // Reached only when the note has no text, list or image content.
            cardItemBinding.avatarImage.setVisibility(View.GONE);
            cardItemBinding.titleText.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setMinLines(3);
            cardItemBinding.layoutThree.setVisibility(View.GONE);

        }else{
            cardItemBinding.titleText.setText("");
            cardItemBinding.avatarImage.setVisibility(View.GONE);
            cardItemBinding.titleText.setVisibility(View.VISIBLE);
            cardItemBinding.titleText.setMinLines(3);
            cardItemBinding.layoutThree.setVisibility(View.GONE);

        }

    }

    /**
     * Returning true consumes the long press, so the card's click listener does not also fire.
     */
    private boolean onNoteLongClick(Note note, NoteCardBinding cardItemBinding,
                                    int position, View v) {
        showPopupMenu(note, cardItemBinding.cardView,  position);
        return true;
    }

    private void onNoteClick(Note note, int position, View v) {
        // A plain tap is reported as "navigate" with the bound position.
        actionListener.onAction(note, "navigate", position);
    }


    /**
     * Static, because it uses only its arguments. It finds this note's content in the emitted list
     * by id and renders it as HTML spans in the title.
     */
    private static void bindHighlightedTitle(Note note, NoteViewHolder holder, List allNotes) {

        String displayFilterText = NoteUtils.getNoteContentById(note.getId(), allNotes);

        Spannable htmlSpan = NoteUtils.htmlToSpannable(displayFilterText);

        holder.binding.titleText.setText(htmlSpan);

    }


    private void showPopupMenu(Note note, MaterialCardView cardView, int position) {
        // Inflated with no parent, so it is measured here before its size is used below.
        View popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(StringIds.E, null);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup wraps its content and is created focusable.
        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% while the popup is shown.
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);

        // Every way the popup closes, including each option below, restores the alpha through this
        // listener.
        popupWindow.setOnDismissListener(this::resetWindowAlpha);

        LinearLayout deletePermanentOption = popupView.findViewById(ViewIds.B0);
        LinearLayout restore = popupView.findViewById(ViewIds.X1);
        LinearLayout unarchive = popupView.findViewById(ViewIds.P1);
        LinearLayout delete = popupView.findViewById(ViewIds.i0);
        LinearLayout bottomLayout = popupView.findViewById(ViewIds.E3);
        LinearLayout topLayout = popupView.findViewById(ViewIds.I3);

        int[] location = new int[2];
        cardView.getLocationOnScreen(location);
        // Centres the popup horizontally on the card and places its bottom edge at the card's top.
        // For example, a card at x=100 that is 300 wide with a 400-wide popup gives x = 100 − (400
        // − 300)/2 = 50.
        int x = location[0] - (popupWindow.getContentView().getMeasuredWidth() - cardView.getWidth()) / 2;
        int y = location[1] - popupWindow.getContentView().getMeasuredHeight();
        popupWindow.showAtLocation(cardView, Gravity.TOP | Gravity.START, x, y);

        // The bottom layout is shown only when filterType equals the StyleIds.h string, and the
        // top layout otherwise.
        if (filterType.equals(activity.getString(StyleIds.h))) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
        // Each option reports its action with the captured note and position, then dismisses the
        // popup, which resets the window alpha.
        delete.setOnClickListener((view)-> onDeleteClick(note, position, popupWindow, view));

        unarchive.setOnClickListener((view)-> onUnarchiveClick(note, position, popupWindow, view));
        restore.setOnClickListener((view)-> onRestoreClick(note, position, popupWindow, view));

        deletePermanentOption.setOnClickListener((view)-> onDeletePermanentClick(note, position, popupWindow, view));
    }

    /**
     * Reads, changes and writes back the window attributes, because a changed alpha takes effect
     * only through setAttributes.
     */
    private void resetWindowAlpha() {

        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();

        layoutParams.alpha = 1.0f;

        activity.getWindow().setAttributes(layoutParams);
    }

    private void onDeletePermanentClick(Note note, int position, PopupWindow popupWindow, View view) {
        // This action string is passed as it stands, so the listener must match it exactly.
        actionListener.onAction(note, "deleteparmamnenet", position);
        popupWindow.dismiss();
    }

    private void onRestoreClick(Note note, int position, PopupWindow popupWindow, View view) {
        actionListener.onAction(note, "restore", position);
        popupWindow.dismiss();
    }

    private void onUnarchiveClick(Note note, int position, PopupWindow popupWindow, View view) {
        actionListener.onAction(note, "unarchive", position);
        popupWindow.dismiss();
    }

    private void onDeleteClick(Note note, int position, PopupWindow popupWindow, View view) {
        actionListener.onAction(note, "delete", position);
        popupWindow.dismiss();
    }


    /**
     * Builds one display-only checklist row and appends it to layoutThree, wrapped in its own
     * horizontal LinearLayout.
     */
    private void bindChecklistItem(Note.Checklist checkList, NoteViewHolder holder, String id) {
        CheckBox checkBox = new CheckBox(this.activity);
        checkBox.setText(checkList.getCheckString());
        checkBox.setChecked(checkList.isChecked());
        // A checked item is struck through and coloured ColorRes.s. An unchecked one has the
        // strike flag cleared and is coloured ColorRes.k.
        if (checkList.isChecked()) {
            checkBox.setTextColor(this.activity.getResources().getColor(ColorRes.s));
            checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            checkBox.setTypeface(checkBox.getTypeface(), Typeface.NORMAL);
        } else {
            checkBox.setPaintFlags(checkBox.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            checkBox.setTextColor(this.activity.getResources().getColor(ColorRes.k));
            checkBox.setTypeface(checkBox.getTypeface(), Typeface.NORMAL);
        }
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 2 px gap below each row.
        params.setMargins(0, 0, 0, 2);
        checkBox.setLayoutParams(params);
        checkBox.setEllipsize(TextUtils.TruncateAt.END);
        checkBox.setButtonDrawable(this.activity.getResources().getDrawable(DrawableRes.d));
        // Each row is one line of 13 sp text, ellipsized at the end.
        checkBox.setSingleLine(true);
        checkBox.setTextSize(13.0F);
        // The box is not clickable or focusable, so taps reach the card instead of toggling the
        // item.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        layout.addView(checkBox);
        holder.binding.layoutThree.addView(layout);
    }




    /**
     * Holds the card binding and the LiveData currently observed for it, so that bindNote can
     * detach the old observer on rebind.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        private final NoteCardBinding binding;
        // The notes source whose observer fills this card's text
        private LiveData<List<Note>> textSource;
        public NoteViewHolder(NoteCardBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }
        public NoteCardBinding getBinding() {
            return binding;
        }
    }

    /**
     * Receives one of these actions: "navigate", "delete", "unarchive", "restore" or
     * "deleteparmamnenet", together with the note and its bound position.
     */
    public interface NoteActionListener {
        void onAction(Note note, String action, int position);
    }
}
