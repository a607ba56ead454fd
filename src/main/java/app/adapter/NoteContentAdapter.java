package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.EditorCallback;
import app.callbacks.SelectionListener;

import com.lannera.notepaddiary.Activity.DisplayImageActivity;
import com.lannera.notepaddiary.Activity.NoteEditorActivity;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.Model.Note.ContentList;
import com.lannera.notepaddiary.Views.WaveSeekBar;
import com.lannera.notepaddiary.Views.WaveformView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.binding.CardItemBinding;
import app.binding.EditTextBinding;
import app.binding.ListRowBinding;
import app.binding.NoteEditBinding;
import app.binding.RecyclerListBinding;

import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

import app.resources.AnimationIds;
import app.resources.AnimationRes;
import app.resources.AppStringsRes;
import app.resources.ColorRes;
import app.resources.FontStyleRes;
import app.resources.LayoutRes;
import app.resources.SystemBarRes;
import app.resources.ViewIds;

import app.audio.WaveformLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Custom RecyclerView Adapter for handling different types of view items (e.g., text, images, documents, audio, and checklist)
public class NoteContentAdapter extends RecyclerView.Adapter {

    // List of items to display in the RecyclerView
    private final List items;

    // Application context and interaction listeners
    private final Activity activity;
    private final ItemSelectListener itemSelectListener; // Triggered when an item is selected
    private final ContentSaveListener contentSaveListener; // Triggered when content needs to be saved
    private final SelectionListener selectionListener; // Triggered when there is a change in selection

    // States and configurations
    boolean isAudioPlaying = false; // Whether audio is currently playing
    private boolean isFormatting = false;
    String savedFontName;
    float savedFontSize;
    private boolean previousBold = false;
    private boolean previousItalic = false;
    private boolean previousUnderline = false;
    private boolean previousAllCaps = false;
    private boolean editMode = false; // Flag for edit mode state
    private static Integer focusedPosition = null; // Position currently focused in the RecyclerView
    private ChecklistAdapter checklistAdapter; // Adapter for managing checklist items

    // Items of the checklist block bound or added to last, and flags for managing state
    public static List checklistItems = new ArrayList<>();
    public static boolean skipFormatting = false;
    private int selectionStart = -1, selectionEnd = -1; // Tracks selection range

    /**
     * Interface for handling item selection.
     * - onItemSelected(): Triggered when a specific item is clicked or selected.
     **/
    public interface ItemSelectListener {
        void onItemSelected(ContentList item, String caption);
    }

    /**
     * Interface for handling content saving.
     * - onContentSaved(): Triggered when content is saved, including details like type, URI, description, and position.
     */
    public interface ContentSaveListener {
        void onContentSaved(Note.ContentType type, String contentUri, String description, int position, List checklist, boolean deleteDocument);
    }

    /**
     * Constructor for initializing the adapter.
     * - Sets context, list of items, and interaction listeners.
     */
    public NoteContentAdapter(Activity activity, List items, ItemSelectListener itemSelectListener, ContentSaveListener contentSaveListener, EditorCallback editorCallback, SelectionListener selectionListener) {
        this.activity = activity;
        this.items = items;
        this.itemSelectListener = itemSelectListener;
        this.contentSaveListener = contentSaveListener;
        this.selectionListener = selectionListener;
    }


    /**
     * Applies the saved size level and font to this editor, then saves the block. A style change
     * is persisted as soon as it is shown, so what is on screen and what is stored stay the same.
     */
    public void applyTextStyle(int position, String content, TextViewHolder holder) {
        float fontSize = AppPreferences.getInstance(activity).getFontSize();

        // The stored size is a level code, cast from float to int, so 5.0 becomes case 5. Any
        // level without its own case, including 4, 0 or a value left unset, falls to the default
        // dimension. Every size is applied in raw pixels because getDimension already converts the
        // resource to pixels.
        switch ((int) fontSize) {
            case 1:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_extra_small));
                break;
            case 2:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_very_small));
                break;
            case 3:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_small));
                break;
            case 5:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_medium));
                break;
            case 6:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_large));
                break;
            case 7:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_very_large));
                break;
            default:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.default_font_size));
                break;
        }

        // Apply the selected font
        Typeface typeface = loadEditorFont();
        holder.binding.editText.setTypeface(typeface);

        // Saving here also runs on every text change while the editor has focus (see
        // afterTextChanged), so each keystroke reports the block through contentSaveListener.
        saveTextContent(holder, content, position, false);
    }

    /**
     * Stores the text block as HTML in the description and its format as "fontId,fontSize" in the
     * content URI slot. bindTextHolder and onEditorFocused read that pair back by splitting on the
     * comma, so the order and the separator must stay as they are. The content argument is not
     * used; the text is always read from the EditText itself.
     */
    private void saveTextContent(TextViewHolder holder, String content, int position, boolean isTextEmpty) {
        String htmlContent = NoteUtils.spannableToHtml(holder.binding.editText.getText());
        // The float size is concatenated as text, so a level of 5 is stored as "5.0".
        // Float.parseFloat reads it back to 5.0, and the (int) cast maps it to case 5.
        String formatContent = AppPreferences.getInstance(activity).getSelectedFontId() + "," + AppPreferences.getInstance(activity).getFontSize();
        contentSaveListener.onContentSaved(Note.ContentType.TEXT, formatContent, htmlContent, position, new ArrayList<>(), isTextEmpty);
    }

    /**
     * Same size mapping as applyTextStyle, but the typeface is left alone. Keep the two switches
     * in step if the levels change.
     */
    public void applyTextSize(int position, String content, TextViewHolder holder) {
        float fontSize = AppPreferences.getInstance(activity).getFontSize();

        switch ((int) fontSize) {
            case 1:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_extra_small));
                break;
            case 2:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_very_small));
                break;
            case 3:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_small));
                break;
            case 5:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_medium));
                break;
            case 6:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_large));
                break;
            case 7:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.font_size_very_large));
                break;
            default:
                holder.binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(SystemBarRes.default_font_size));
                break;
        }
        saveTextContent(holder, content, position, false);
    }

    /**
     * Re-posting the runnable restarts the seek bar updates. The runnable stops itself once
     * isPlaying() is false, so after a pause it would never resume on its own.
     */
    private static void startPlayback(MediaPlayer mediaPlayer, ImageView play, ImageView pause, Handler handler, Runnable updateSeekBar, View view) {
        mediaPlayer.start();
        play.setVisibility(View.GONE);
        pause.setVisibility(View.VISIBLE);
        handler.post(updateSeekBar);
    }

    /**
     * The guard prevents pause() in a state that does not allow it, and keeps the buttons
     * unchanged when nothing was playing.
     */
    private static void pausePlayback(MediaPlayer mediaPlayer, ImageView play, ImageView pause, View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
        }
    }

    private void setTimeLabel(TextView durationText, int currentPosition) {
        durationText.setText(formatDuration(currentPosition));
    }

    /**
     * Removing the pending runnable first stops a queued tick from moving the bar forward again
     * after it has been reset to 0. The label is set back to the total length, not to zero.
     */
    private void resetPlayerUi(Handler handler, Runnable updateSeekBar, TextView durationText, int totalDuration, WaveSeekBar seekBar, ImageView play, ImageView pause, MediaPlayer mediaPlayer) {
        handler.removeCallbacks(updateSeekBar);
        activity.runOnUiThread(() -> setTimeLabel(durationText, totalDuration));
        seekBar.setProgress(0f);

        play.setVisibility(View.VISIBLE);
        pause.setVisibility(View.GONE);
    }

    private void openAudioSaveDialog(String contentUri, int position, BottomSheetDialog bottomSheetDialog, View view) {
        showSaveDialog(contentUri, position, bottomSheetDialog);
    }

    private void shareAudio(String contentUri, View view) {
        shareFile(activity, Uri.parse(contentUri));
    }

    /**
     * stop() is called only while playing; release() always runs. Passing null to
     * removeCallbacksAndMessages clears every pending seek bar update on this handler, so nothing
     * touches the released player afterwards.
     */
    private static void releasePlayer(MediaPlayer mediaPlayer, Handler handler, DialogInterface d) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Works only for file-path URIs. The path is wrapped in a File and offered again through
     * FileProvider, with a read grant so the receiving app can open it.
     */
    public static void shareFile(Context context, Uri fileUri) {
        // A URI with no path becomes an empty path. That file does not exist, so the not-found
        // toast is shown instead of a crash.
        File file = new File(fileUri.getPath() != null ? fileUri.getPath() : "");
        if (file.exists()) {
            // The authority has to match the FileProvider declared for this package. FileProvider
            // throws IllegalArgumentException for files outside its configured paths.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Share Audio Via"));
        } else
            Toast.makeText(context, context.getResources().getString(AppStringsRes.dstr_file_not_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirmation dialog for saving audio. It cannot be cancelled from outside, so only the two
     * buttons close it.
     */
    private void showSaveDialog(String contentUri, final int position, Dialog bottomSheetDialog) {
        // Initialize the dialog
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutRes.save_dialog);

        // Set the dialog window background drawable
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(ColorRes.white_background_with_border);
        }

        // Calculate dimensions for the dialog
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The dialog is 90% of the screen width; on a 1080 px wide screen that is 972 px. The
        // height wraps its content.
        int dialogWidth = (int) (screenWidth * 0.9);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // Initialize UI components
        final ConstraintLayout btnCancel;
        final ConstraintLayout btnSave;
        TextView tvSave;
        TextView tvCancel;
        btnCancel = dialog.findViewById(ViewIds.btn_cancel);
        btnSave = dialog.findViewById(ViewIds.btn_save);
        tvSave = dialog.findViewById(ViewIds.tv_save);
        tvCancel = dialog.findViewById(ViewIds.tv_cancel);
        activity.runOnUiThread(() -> setCancelText(tvCancel));

        activity.runOnUiThread(() -> setSaveText(tvSave));

        // Set initial background for the save button
        btnSave.setBackground(activity.getDrawable(ColorRes.dark_orange_rounded_corners));

        // Handle Cancel button click
        btnCancel.setOnClickListener(v -> dismissAndHide(btnCancel, dialog, v));

        // Handle Save button click
        btnSave.setOnClickListener(v -> saveAudioAndText(position, contentUri, bottomSheetDialog, btnSave, dialog, v));

        // Configure dialog properties and display it
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The popup is focusable so that a tap outside dismisses it. Dimming the whole activity window
     * to 0.7 alpha has to be undone in the dismiss listener, or the screen stays dimmed.
     */
    private void showDocumentMenu(Uri uri, RelativeLayout icLayout, ContentList curItem, int position) {
        // Inflate the popup layout for document actions
        View popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.custom_auto_complete_popup_menu, null);
        // Initialize the popup with wrap-content size and make it focusable
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // Adjust the window's appearance by applying some alpha (transparency)
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);

        // Restore the window's alpha when the popup is dismissed
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);

        // Find the UI elements in the popup layout
        final LinearLayout renameFileLayout = popupView.findViewById(ViewIds.rename_file_layout);
        final LinearLayout deleteFileLayout = popupView.findViewById(ViewIds.delete_file_layout);
        final LinearLayout saveDocLayout = popupView.findViewById(ViewIds.save_doc_layout);

        // Get file information (name and size) using the provided URI
        NoteUtils.FileInfo fileInfo = NoteUtils.getFileInfo(activity, uri);

        // Set up the click listeners for each button in the popup
        renameFileLayout.setOnClickListener(v -> openFromMenu(uri, fileInfo, popupWindow, v));
        deleteFileLayout.setOnClickListener(v -> shareFromMenu(uri, popupWindow, v));
        saveDocLayout.setOnClickListener(v -> removeDocumentFromMenu(position, curItem, popupWindow, v));
        // Display the popup window anchored to the provided layout
        popupWindow.showAsDropDown(icLayout, 0, -60);
    }

    /**
     * Shares the popup layout with the document menu. Open is hidden, the share entry shares the
     * audio file and the remove entry removes it.
     */
    private void showAudioMenu(RelativeLayout icLayout, ContentList curItem, int position) {
        // Inflate the popup layout view for the audio menu
        View popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.custom_auto_complete_popup_menu, null);
        // Initialize the popup window with wrap-content size and make it focusable
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // Adjust the window's alpha to make it slightly transparent
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);

        // Restore the window's alpha when the popup is dismissed
        popupWindow.setOnDismissListener(this::restoreWindowAlphaAfterMenu);

        // Find the UI elements within the popup layout
        final LinearLayout renameFileLayout = popupView.findViewById(ViewIds.rename_file_layout);
        final LinearLayout deleteFileLayout = popupView.findViewById(ViewIds.delete_file_layout);
        final LinearLayout saveDocLayout = popupView.findViewById(ViewIds.save_doc_layout);

        // Hide the open option in the audio menu
        renameFileLayout.setVisibility(View.GONE);

        // Set click listeners for the remaining menu options
        deleteFileLayout.setOnClickListener(v -> shareAudioFromMenu(curItem, popupWindow, v));

        // Set the click listener for the "Remove" entry
        saveDocLayout.setOnClickListener(v -> removeAudioFromMenu(position, curItem, popupWindow, v));

        // Display the popup window anchored to the given relative layout
        popupWindow.showAsDropDown(icLayout, 0, -60);

    }

    /**
     * MediaPlayer.create is used here only to read the duration for the row label, and that
     * player is released at once. A separate player is built when the player sheet opens. create
     * returns null when the URI cannot be prepared.
     */
    private void bindAudioHolder(AudioViewHolder holder, ContentList contentList, int position) {
        // MediaPlayer for the audio item
        MediaPlayer mediaPlayer;

        // Fetch audio file URI from the content list
        String contentUri = contentList.getContentUri();

        // Check if content URI is valid and not empty
        if (contentUri != null && !contentUri.isEmpty()) {
            // Initialize MediaPlayer with the given URI
            mediaPlayer = MediaPlayer.create(activity, Uri.parse(contentUri));

            // If MediaPlayer is successfully created
            if (mediaPlayer != null) {
                // Reset playing status
                isAudioPlaying = false;

                // Format the duration of the audio and set it in the UI
                String duration = formatDuration(mediaPlayer.getDuration());
                mediaPlayer.release();
                activity.runOnUiThread(() -> setAudioTitle(holder, duration));

                // Set an OnClickListener to display the audio player when the action image is clicked
                holder.binding.actionImage.setOnClickListener(v -> showAudioPlayerFromClick(contentUri, position, v));

            }

            // Handle the play button click to show the audio player or report a missing file
            holder.binding.actionImage.setOnClickListener(v -> playOrShowAudio(mediaPlayer, contentUri, position, v));

            // Handle content layout click to open the audio menu
            holder.binding.contentLayout.setOnClickListener(v -> openAudioMenu(holder, contentList, position, v));
        }
    }

    /**
     * Whole seconds only, and minutes are not wrapped into hours. For example, 125000 ms gives
     * "02:05", and 3725000 ms gives "62:05".
     */
    private String formatDuration(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int secs = seconds % 60;
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Picks the icon from the URI's file extension, without regard to case. Any extension not
     * listed gets the PDF icon. An empty or null URI hides the card.
     */
    private void bindDocumentHolder(DocumentViewHolder holder, ContentList contentList, int position) {
        // Check if the content URI is not null or empty
        if (contentList.getContentUri() != null && !contentList.getContentUri().isEmpty()) {
            // Fetch the content URI from the content list
            String contentUri = contentList.getContentUri();

            // Set the appropriate document icon based on the file extension
            if (contentUri.toLowerCase().endsWith(".pdf")) {
                holder.binding.iconImage.setImageResource(ColorRes.ic_file_pdf);
            } else if (contentUri.toLowerCase().endsWith(".xls") || contentUri.toLowerCase().endsWith(".xlsx")) {
                holder.binding.iconImage.setImageResource(ColorRes.ic_file_excel);
            } else if (contentUri.toLowerCase().endsWith(".doc") || contentUri.toLowerCase().endsWith(".docx") || contentUri.toLowerCase().endsWith(".txt")) {
                holder.binding.iconImage.setImageResource(ColorRes.ic_file_doc);
            } else if (contentUri.toLowerCase().endsWith(".ppt") || contentUri.toLowerCase().endsWith(".pptx")) {
                holder.binding.iconImage.setImageResource(ColorRes.ic_file_ppt);
            } else {
                holder.binding.iconImage.setImageResource(ColorRes.ic_file_pdf);
            }

            // Make the document card layout visible
            holder.binding.cardView.setVisibility(View.VISIBLE);

            // Parse the content URI into a URI object
            Uri uri = Uri.parse(contentUri);

            // Get file information (name, size) from the URI
            NoteUtils.FileInfo fileInfo = NoteUtils.getFileInfo(activity, uri);
            // The file name and size are cast to String, so both must hold strings. Otherwise a
            // ClassCastException is thrown during binding.
            String title = (String) fileInfo.name;
            String size = (String) fileInfo.size;

            // Update the UI with the document's title and status (size)
            activity.runOnUiThread(() -> setDocumentName(holder, title));
            activity.runOnUiThread(() -> setDocumentStatus(holder, size));

            // Set the event listener for the card view click to open the document
            holder.binding.cardView.setOnClickListener(v -> openDocument(contentUri, title, v));

            // Set the event listener for the content layout click to show the document menu
            holder.binding.contentLayout.setOnClickListener(v -> showDocumentMenuFromClick(contentUri, holder, contentList, position, v));

        } else {
            // If content URI is null or empty, hide the document card view
            holder.binding.cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it holds the last text block focused in any instance of this adapter. It is null
     * until some editor gains focus.
     */
    public static Integer getFocusedPosition() {
        // Return the current focused position
        return focusedPosition;
    }

    /**
     * The stored font id is parsed as an Android font resource id. A value that does not parse, or
     * a resource that is not found, is logged and falls back to Raleway. An empty or null id skips
     * the lookup and uses the same fallback.
     */
    private Typeface loadEditorFont() {
        try {
            // Get the font ID from the AppPreferences
            String fontIdStr = AppPreferences.getInstance(activity).getSelectedFontId();

            // Check if the fontIdStr is valid, non-null, and not empty
            if (fontIdStr != null && !fontIdStr.isEmpty()) {
                int fontId = Integer.parseInt(fontIdStr);
                return ResourcesCompat.getFont(activity, fontId);
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            Log.w("FontLoad", "Invalid font resource ID from config: fallback to default. " + e.getMessage());
        }

        // Return the default font
        return ResourcesCompat.getFont(activity, FontStyleRes.text_font_raleway);
    }

    /**
     * Both thumbnails get the same image. editMode then decides which one is visible, and this
     * overrides the hiding done for an empty URI.
     */
    private void bindImageHolder(ImageViewHolder holder, ContentList contentList, int position) {
        // Fetch the image content URI from the contentList
        String contentUri = contentList.getContentUri();

        // Check if the contentUri is not null or empty
        if (contentUri != null && !contentUri.isEmpty()) {
            try {
                // Load the image using Glide
                Glide.with(activity).load(Uri.parse(contentUri)).into(holder.binding.thumbnailTwo);
                Glide.with(activity).load(Uri.parse(contentUri)).into(holder.binding.thumbnailOne);
            } catch (Exception e) {
                // Handle any exceptions (like invalid URIs)
                e.printStackTrace();
            }
        } else {
            // If no URI is provided, hide both thumbnails
            holder.binding.thumbnailTwo.setVisibility(View.GONE);
            holder.binding.thumbnailOne.setVisibility(View.GONE);
        }


        // Control visibility of thumbnailTwo and thumbnailOne based on editMode
        if (editMode) {
            holder.binding.thumbnailTwo.setVisibility(View.GONE);
            holder.binding.thumbnailOne.setVisibility(View.VISIBLE);
        } else {
            holder.binding.thumbnailTwo.setVisibility(View.VISIBLE);
            holder.binding.thumbnailOne.setVisibility(View.GONE);
        }

        // Set click listeners for different actions
        holder.binding.thumbnailTwo.setOnClickListener(v -> toggleImageMenu(holder, v));
        holder.binding.contentLayout.setOnClickListener(v -> toggleImageSize(holder, v));
        holder.binding.headerLayout.setOnClickListener(v -> toggleCaption(holder, v));

        // Listen for changes in the text input field and save them; the watcher of the item this
        // holder showed before is taken off, so it saves nothing into that item's position
        holder.binding.textInput.removeTextChangedListener(holder.captionWatcher);
        holder.binding.textInput.addTextChangedListener(holder.captionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save the modified text content to the contentSaveListener
                contentSaveListener.onContentSaved(Note.ContentType.IMAGE, contentList.getContentUri(), s.toString(), position, new ArrayList<>(), false);
            }
        });


        // If there is a content description, show it in the text input field
        if (contentList.getContentDescription() != null && !contentList.getContentDescription().isEmpty()) {
            holder.binding.textInput.setVisibility(View.VISIBLE);
            activity.runOnUiThread(() -> setCaptionText(holder, contentList));
        } else {
            // If no content description, hide the text input field
            holder.binding.textInput.setVisibility(View.GONE);
        }

        // Handle the save action from the menu
        holder.binding.footerLayout.setOnClickListener(v -> saveImageFromMenu(position, contentList, v));
        holder.binding.actionLayout.setOnClickListener(v -> openImageDisplay(contentList, position, holder, v));
    }

    /**
     * Each checklist block gets a list of its own. checklistItems and checklistAdapter point at
     * the block bound or added to last.
     */
    private void bindChecklistHolder(ChecklistViewHolder holder, ContentList item, int position) {
        checklistItems = new ArrayList<>();
        if (item.getChecklist() != null) {
            checklistItems.addAll(item.getChecklist());
        }

        holder.binding.listContainer.setOnClickListener(v -> addChecklistItemFromClick(holder, v));
        holder.binding.rootContainer.setVisibility(View.VISIBLE);

        // Initialize adapter
        checklistAdapter = new ChecklistAdapter(activity, checklistItems, (changedItem, action) -> onChecklistChange(position, holder, changedItem, action), (type, contentUri, description, updatedItems, isDeleted) -> saveChecklistItem(position, type, contentUri, description, updatedItems, isDeleted));

        holder.binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        holder.binding.recyclerView.setAdapter(checklistAdapter);
    }


    /**
     * The text is restored from HTML first. The stored "fontId,fontSize" pair is then written into
     * the global preferences while the style is applied, because applyTextStyle reads the font and
     * size only from there, and the previous values are put back afterwards, so binding a block
     * leaves the settings of the block being edited as they were.
     */
    private void bindTextHolder(TextViewHolder holder, ContentList contentList, int position) {
        // The watcher of the item this holder showed before is taken off first, so the new text
        // and later edits are not saved into that item's position.
        holder.binding.editText.removeTextChangedListener(holder.textWatcher);
        Spannable content = NoteUtils.htmlToSpannable(contentList.getContentDescription());
        activity.runOnUiThread(() -> setTextContent(holder, content));

        // Handle focus changes
        holder.binding.editText.setOnFocusChangeListener((v, hasFocus) -> onEditorFocused(position, v, hasFocus));

        // Handle selection changes
        holder.binding.editText.setOnSelectionChangeListener((start, end) -> onSelectionChanged(holder, start, end));

        // Restore font and font size if available
        if (hasFormat(contentList)) {
            // Expects two comma-separated parts; a size that is not a number throws
            // NumberFormatException.
            String[] contentUri = contentList.getContentUri().split(",");
            float editedFontSize = AppPreferences.getInstance(activity).getFontSize();
            String editedFontId = AppPreferences.getInstance(activity).getSelectedFontId();
            savedFontName = contentUri[0];
            savedFontSize = Float.parseFloat(contentUri[1]);
            AppPreferences.getInstance(activity).setFontSize(savedFontSize);
            AppPreferences.getInstance(activity).setSelectedFontId(savedFontName);
            applyTextStyle(position, contentList.getContentDescription(), holder);
            AppPreferences.getInstance(activity).setFontSize(editedFontSize);
            AppPreferences.getInstance(activity).setSelectedFontId(editedFontId);
        }

        // Auto-apply formatting on text change
        holder.binding.editText.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            private int wordStart = -1;
            int changeStart, changeEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                changeEnd = start + count;

                // Handle deletion of all text
                if (s != null && holder.binding.editText.hasFocus() && s.length() == 0 && position > 0) {
                    holder.binding.editText.setSelection(holder.binding.editText.getText().length());
                    saveTextContent(holder, s.toString(), position, true);
                }

                // Handle newline insertion for bullet points and numbering
                if (count > before) {
                    if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
                        // Bullet Point
                        if (AppPreferences.getInstance(activity).isTextStyleBulletPoint()) {
                            // append() changes the text inside onTextChanged, so this watcher runs
                            // again for the inserted "● ".
                            holder.binding.editText.append("● ");
                        }
                        // Numbering
                        else if (AppPreferences.getInstance(activity).isTextStyleNumbering()) {
                            // Renumbers every line that starts with "N." in order and adds the
                            // next number on a new line. For example, "3. a\n7. b\n" becomes "
                            // 1. a\n    2. b\n    3. ". Lines without a number are copied as they
                            // are. split drops the trailing empty string, which is why the final
                            // prefix is added separately.
                            String[] lines = s.toString().split("\n");
                            StringBuilder updatedText = new StringBuilder();
                            int lineNumber = 1;

                            for (String line : lines) {
                                String trimmed = line.trim();
                                // Matches digits followed by a dot after trimming. The text after
                                // the first dot is kept, with its spaces trimmed.
                                if (trimmed.matches("^\\d+\\.\\s?.*")) {
                                    updatedText.append("    ").append(lineNumber).append(". ");
                                    if (trimmed.length() > trimmed.indexOf('.') + 1) {
                                        updatedText.append(trimmed.substring(trimmed.indexOf('.') + 1).trim());
                                    }
                                    updatedText.append("\n");
                                    lineNumber++;
                                } else {
                                    updatedText.append(line).append("\n");
                                }
                            }

                            updatedText.append("    ").append(lineNumber).append(". ");
                            // setText replaces the whole content, so all spans on this block are
                            // lost. It also runs the watchers again with the rebuilt text.
                            activity.runOnUiThread(() -> holder.binding.editText.setText(updatedText.toString()));
                            // Moves the cursor to the end, after the newest number prefix.
                            holder.binding.editText.setSelection(holder.binding.editText.getText().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                // The cast relies on the EditText's Editable being a SpannableStringBuilder. Any
                // other Editable type would throw ClassCastException.
                SpannableStringBuilder mutableText = (SpannableStringBuilder) s;
                String textStr = s.toString();
                int cursorPos = mutableText.length();

                // Skip formatting if flag is set
                if (NoteContentAdapter.skipFormatting) {
                    wordStart = -1;
                    NoteContentAdapter.skipFormatting = false;
                }
                // Apply styles if text bold, italic or underline have present.
                else {
                    boolean currentBold = AppPreferences.getInstance(activity).isTextStyleBold();
                    boolean currentItalic = AppPreferences.getInstance(activity).isTextStyleItalic();
                    boolean currentUnderline = AppPreferences.getInstance(activity).isTextStyleUnderline();
                    boolean currentAllCaps = AppPreferences.getInstance(activity).isTextStyleCapitalize();

                    // Compares against the toggles seen on the previous change. Any flip starts a
                    // new word, so the new style does not spread back over earlier text.
                    boolean toggleChanged = currentBold != previousBold || currentItalic != previousItalic || currentUnderline != previousUnderline || currentAllCaps != previousAllCaps;

                    if (toggleChanged) {
                        wordStart = -1; // force word start recalculation
                    }

                    if ((currentBold || currentItalic || currentUnderline || currentAllCaps)) {
                        if (wordStart == -1) {
                            // Searches back from the end of the text, not from the cursor, so
                            // wordStart marks the last word in the block.
                            wordStart = findWordStart(textStr, cursorPos);
                        }
                        // Styles only the range just typed (changeStart to changeEnd from
                        // onTextChanged), not the word found above.
                        applyStyles(mutableText, changeStart, changeEnd);
                    } else {
                        wordStart = -1;
                    }

                    previousBold = currentBold;
                    previousItalic = currentItalic;
                    previousUnderline = currentUnderline;
                    previousAllCaps = currentAllCaps;
                }

                // Saving happens only for the block the user is typing in. Changes made while
                // binding, when the block has no focus, are not saved back. Saving uses the
                // holder's current position, which stays right when blocks above are inserted or
                // removed, and the focused position follows it.
                if (holder.binding.editText.hasFocus() && holder.binding.editText.isCursorVisible()) {
                    focusedPosition = holder.getAdapterPosition();
                    applyTextStyle(focusedPosition, textStr, holder);
                }
            }

            // Returns the index just after the last whitespace before end, or 0 when there is
            // none. For "ab cd" with end 5 it returns 3.
            private int findWordStart(String text, int end) {
                for (int i = end - 1; i >= 0; i--) {
                    if (Character.isWhitespace(text.charAt(i))) return i + 1;
                }
                return 0;
            }

            private void applyStyles(SpannableStringBuilder text, int start, int end) {
                // Skips empty or reversed ranges, and ranges that run past the text. A pure
                // deletion gives changeEnd equal to changeStart and is ignored here.
                if (start < 0 || end <= start || end > text.length()) return;

                // While this flag is set, onSelectionChanged returns early, so the replacements
                // below do not report selection changes to the listener.
                isFormatting = true;
                String word = text.subSequence(start, end).toString();

                // Uppercasing can change the length of some strings, so end is recomputed from the
                // replacement. The replace call also runs the watchers again.
                if (AppPreferences.getInstance(activity).isTextStyleCapitalize()) {
                    String upper = word.toUpperCase();
                    // Only replace if uppercase version is different
                    if (!upper.equals(word)) {
                        text.replace(start, end, upper);
                        end = start + upper.length(); // update end for spans
                    }
                }

                // clear old spans
                clearSpans(text, start, end);

                boolean isBold = AppPreferences.getInstance(activity).isTextStyleBold();
                boolean isItalic = AppPreferences.getInstance(activity).isTextStyleItalic();
                boolean isUnderline = AppPreferences.getInstance(activity).isTextStyleUnderline();

                // Each style uses its own span, so any combination of the three comes down to
                // adding the spans that are switched on.
                if (isBold && isItalic && isUnderline) {
                    // EXCLUSIVE_EXCLUSIVE keeps these spans from growing over text typed next to
                    // them. New characters are styled only by their own pass.
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isBold && isItalic) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isBold && isUnderline) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isItalic && isUnderline) {
                    text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isBold) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isItalic) {
                    text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isUnderline) {
                    text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                isFormatting = false;
            }

            // A span that reaches past the range keeps its style on the text outside it.
            private void clearSpans(Spannable spannable, int start, int end) {
                for (CharacterStyle span : spannable.getSpans(start, end, CharacterStyle.class)) {
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);
                    int flags = spannable.getSpanFlags(span);
                    spannable.removeSpan(span);
                    if (spanEnd > end) {
                        Object rest = span instanceof StyleSpan ? new StyleSpan(((StyleSpan) span).getStyle())
                                : span instanceof UnderlineSpan ? new UnderlineSpan() : CharacterStyle.wrap(span);
                        spannable.setSpan(rest, end, spanEnd, flags);
                    }
                    if (spanStart < start) {
                        spannable.setSpan(span, spanStart, start, flags);
                    }
                }
            }
        });
    }

    /**
     * The new entry takes the current list size as its order index, so indexes increase as items
     * are added at the end.
     */
    private void addChecklistItem() {
        checklistItems.add(new Note.Checklist("", false, checklistItems.size()));
        checklistAdapter.notifyItemInserted(checklistItems.size() - 1);
    }


    // Method to insert a new list item at the specified position
    private void insertItem(int position, ContentList item) {
        // Clamps to the range 0..size. For example, with 3 items a position of 7 becomes 3 (added
        // at the end), and -2 becomes 0.
        position = Math.min(Math.max(position, 0), items.size());  // Ensure the position is within bounds
        items.add(position, item);  // Add the new item to the list at the specified position
        notifyItemInserted(position);  // Notify the adapter that an item was inserted
        // Rows after the insert point are marked changed because their listeners captured the old
        // positions at bind time. Rebinding gives them the shifted positions.
        notifyItemRangeChanged(position, items.size() - position);  // Notify that the items from position to end have changed
    }

    /**
     * Each call builds a new sheet and player. Both are released only through the dismiss
     * listener, so every way of closing the sheet has to go through dismiss.
     */
    private void showAudioPlayer(String uri, int position) {
        int totalDuration;
        // Create a new BottomSheetDialog instance
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);

        // Inflate the bottom sheet layout
        View bottomSheetView = LayoutInflater.from(activity).inflate(LayoutRes.voice_expanded_item, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        // Find views
        ImageView playPauseButton = bottomSheetView.findViewById(ViewIds.play_button);
        ImageView saveButton = bottomSheetView.findViewById(ViewIds.save_button);
        ImageView squereImage = bottomSheetView.findViewById(ViewIds.squere_image);
        ImageView editIconImageTwo = bottomSheetView.findViewById(ViewIds.edit_icon_image_two);
        WaveSeekBar waveSeekBar = bottomSheetView.findViewById(ViewIds.waveSeekBar);
        WaveformView waveformView = bottomSheetView.findViewById(ViewIds.recordingWaveformView);
        TextView titleText = bottomSheetView.findViewById(ViewIds.title_text);
        ImageView pause = bottomSheetView.findViewById(ViewIds.pause_button);
        editIconImageTwo.setVisibility(View.GONE);
        squereImage.setVisibility(View.GONE);
        pause.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.GONE);
        waveformView.setVisibility(View.GONE);
        waveSeekBar.setVisibility(View.VISIBLE);
        ImageView shareButton = bottomSheetView.findViewById(ViewIds.share_button);
        shareButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        // Initialize MediaPlayer
        MediaPlayer mediaPlayer = new MediaPlayer();

        Handler handler = new Handler(Looper.getMainLooper());
        try {
            mediaPlayer.setDataSource(activity, Uri.parse(uri));
            // prepare() is synchronous on the calling thread. On IOException the sheet is never
            // shown, and the partly set up player is not released here.
            mediaPlayer.prepare();
            mediaPlayer.start(); // Start playback immediately
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        totalDuration = mediaPlayer.getDuration();
        activity.runOnUiThread(() -> setDurationLabel(titleText, totalDuration));
        waveSeekBar.setProgress(0f);
        // Load the waveform into the seek bar
        WaveformLoader.load(activity, Uri.parse(uri), bytes -> setWaveformOrError(waveSeekBar, bytes));

        Runnable updateSeekBar = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    activity.runOnUiThread(() -> setElapsedLabel(titleText, currentPosition));
                    // The progress is a 0..1 fraction of the total length. For example, 15000 ms
                    // into a 60000 ms clip gives 0.25.
                    float progress = (float) currentPosition / totalDuration;
                    waveSeekBar.setProgress(progress);
                    // Updates every 500 ms while playing. The chain stops at the first tick that
                    // finds the player stopped.
                    handler.postDelayed(this, 500);
                }
            }
        };

        // Start updating seek bar
        handler.post(updateSeekBar);

        // Seek functionality
        waveSeekBar.setOnProgressChangedListener((seekBar, progress, fromUser) -> seekToFraction(mediaPlayer, seekBar, progress, fromUser));

        // Set up buttons
        playPauseButton.setOnClickListener(v -> startPlayback(mediaPlayer, playPauseButton, pause, handler, updateSeekBar, v));

        pause.setOnClickListener(v -> pausePlayback(mediaPlayer, playPauseButton, pause, v));

        // Reset when audio ends
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, handler, updateSeekBar, titleText, totalDuration, waveSeekBar, playPauseButton, pause));

        saveButton.setOnClickListener(v -> openAudioSaveDialog(uri, position, bottomSheetDialog, v));
        shareButton.setOnClickListener(v -> shareAudio(uri, v));


        // Properly release MediaPlayer when the dialog is dismissed
        bottomSheetDialog.setOnDismissListener(d -> releasePlayer(mediaPlayer, handler, d));

        // Set the window animation style
        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            // Replaces the dialog's window animation with the empty_animation resource.
            window.getAttributes().windowAnimations = AnimationRes.empty_animation;
        }

        // Show the bottom sheet dialog
        bottomSheetDialog.show();
    }

    private void setCancelText(TextView tvCancel) {
        tvCancel.setText(activity.getString(AppStringsRes.dstr_v_cancel));
    }

    private void setSaveText(TextView tvSave) {
        tvSave.setText(activity.getString(AppStringsRes.dstr_v_save));
    }

    private static void dismissAndHide(ConstraintLayout btnCancel, Dialog dialog, View v) {
        NoteUtils.disableTemporarily(btnCancel);
        dialog.dismiss();
    }

    /**
     * Before saving the audio at this position, an empty text block right after it is reported as
     * a TEXT save with the flag set to true. The same pattern appears in the other save handlers.
     */
    private void saveAudioAndText(int position, String contentUri, Dialog bottomSheetDialog, ConstraintLayout btnSave, Dialog dialog, View v) {
        if (isEmptyTextAt(position + 1)) {
            contentSaveListener.onContentSaved(Note.ContentType.TEXT, "", "", position + 1, new ArrayList<>(), true);
        }
        // Save the audio file
        contentSaveListener.onContentSaved(Note.ContentType.AUDIO, contentUri, "", position, new ArrayList<>(), true);
        // Dismiss the bottom sheet dialog
        bottomSheetDialog.dismiss();
        // Disable the save button temporarily
        NoteUtils.disableTemporarily(btnSave);
        dialog.dismiss();
    }

    private void restoreWindowAlphaAfterMenu() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        activity.getWindow().setAttributes(layoutParams);
    }

    private void shareAudioFromMenu(ContentList curItem, PopupWindow popupWindow, View v) {
        shareFile(activity, Uri.parse(curItem.getContentUri()));
        popupWindow.dismiss();  // Dismiss the popup after sharing
    }

    private void removeAudioFromMenu(int position, ContentList curItem, PopupWindow popupWindow, View v) {
        if (isEmptyTextAt(position + 1)) {
            contentSaveListener.onContentSaved(Note.ContentType.TEXT, "", "", position + 1, new ArrayList<>(), true);
        }
        contentSaveListener.onContentSaved(Note.ContentType.AUDIO, curItem.getContentUri(), "", position, new ArrayList<>(), true);
        popupWindow.dismiss();  // Dismiss the popup after removing the audio
    }

    /**
     * Uses the holder's current adapter position, not the one captured at bind time. The click is
     * ignored while the holder has no position, for example during removal.
     */
    private void onItemClick(RecyclerView.ViewHolder holder, View v) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // Trigger item selection callback with the clicked item
            ContentList contentList = (ContentList) items.get(adapterPosition);
            itemSelectListener.onItemSelected(contentList, "");
        }
    }

    /**
     * The bounds check comes first, so a position past the end returns false without reading the
     * list. A text item with a null description would throw on trim().
     */
    private boolean isEmptyTextAt(int position) {
        // Check if the item at the given position is an empty text item
        return position < items.size() && ((ContentList) items.get(position)).getContentType().equals(Note.ContentType.TEXT) && ((ContentList) items.get(position)).getContentDescription().trim().isEmpty();
    }

    private void restoreWindowAlpha() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        activity.getWindow().setAttributes(layoutParams);
    }

    private void openFromMenu(Uri uri, NoteUtils.FileInfo fileInfo, PopupWindow popupWindow, View v) {
        // Get the file name from the fileInfo object
        String fileName = (String) fileInfo.name;

        // Open the file using its name and URI
        NoteUtils.openFile(activity, uri, fileName);
        popupWindow.dismiss();
    }

    private void shareFromMenu(Uri uri, PopupWindow popupWindow, View v) {
        NoteUtils.shareFile(activity, uri);
        popupWindow.dismiss();
    }

    private void removeDocumentFromMenu(int position, ContentList curItem, PopupWindow popupWindow, View v) {
        if (isEmptyTextAt(position + 1)) {
            contentSaveListener.onContentSaved(Note.ContentType.TEXT, "", "", position + 1, new ArrayList<>(), true);
        }
        contentSaveListener.onContentSaved(Note.ContentType.DOCUMENT, curItem.getContentUri(), "", position, new ArrayList<>(), true);
        popupWindow.dismiss();
    }

    private static void setAudioTitle(AudioViewHolder holder, String duration) {
        // Update the title text in the holder with the provided duration
        holder.binding.titleText.setText(duration);
    }

    private void showAudioPlayerFromClick(String contentUri, int position, View v) {
        // Show the audio player with the given content URI and position
        showAudioPlayer(contentUri, position);
    }

    private void playOrShowAudio(MediaPlayer mediaPlayer, String contentUri, int position, View v) {
        if (mediaPlayer != null) {
            // Show the audio player if MediaPlayer is initialized
            showAudioPlayer(contentUri, position);
        } else {
            // Show a toast if the audio file cannot be loaded
            Toast.makeText(activity, activity.getResources().getString(AppStringsRes.dstr_file_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    public static void resetPlayerUiFor(NoteContentAdapter adapter, Handler handler, Runnable updateSeekBar, TextView durationText, int totalDuration, WaveSeekBar seekBar, ImageView play, ImageView pause, MediaPlayer mediaPlayer) {
        adapter.resetPlayerUi(handler, updateSeekBar, durationText, totalDuration, seekBar, play, pause, mediaPlayer);
    }

    private void openAudioMenu(AudioViewHolder holder, ContentList contentList, int position, View v) {
        // Show the audio menu when the content layout is clicked
        showAudioMenu(holder.binding.contentLayout, contentList, position);
    }

    private static void setDocumentName(DocumentViewHolder holder, String title) {
        holder.binding.titleText.setText(title);
    }

    private void setDocumentStatus(DocumentViewHolder holder, String size) {
        holder.binding.subtitleText.setText(activity.getString(AppStringsRes.dstr_f_file_size, size));
    }

    private void openDocument(String contentUri, String title, View v) {
        // Open the document using the provided content URI and title
        NoteUtils.openFile(activity, Uri.parse(contentUri), title);
    }

    private void showDocumentMenuFromClick(String contentUri, DocumentViewHolder holder, ContentList contentList, int position, View v) {
        // Show the document menu when the content layout is clicked
        showDocumentMenu(Uri.parse(contentUri), holder.binding.contentLayout, contentList, position);
    }

    private void toggleCaption(ImageViewHolder holder, View v) {
        // Toggle the visibility of the text input
        if (holder.binding.textInput.getVisibility() == View.VISIBLE) {
            holder.binding.textInput.setVisibility(View.GONE);
        } else {
            holder.binding.textInput.setVisibility(View.VISIBLE);
            holder.binding.textInput.requestFocus();
            // Show keyboard
            NoteUtils.showKeyboard(activity, holder.binding.textInput);
        }
        hideMenu(holder);
    }

    private static void setCaptionText(ImageViewHolder holder, ContentList contentList) {
        holder.binding.textInput.setText(contentList.getContentDescription());
    }

    private void saveImageFromMenu(int position, ContentList contentList, View v) {
        // Check if text is empty at the next position
        if (isEmptyTextAt(position + 1)) {
            contentSaveListener.onContentSaved(Note.ContentType.TEXT, "", "", position + 1, new ArrayList<>(), true);
        }

        // Save the image content
        contentSaveListener.onContentSaved(Note.ContentType.IMAGE, contentList.getContentUri(), "", position, new ArrayList<>(), true);
    }

    private void openImageDisplay(ContentList contentList, int position, ImageViewHolder holder, View v) {
        // Create and start the DisplayImageActivity with the image URI and position
        Intent intent = new Intent(activity, DisplayImageActivity.class);
        intent.putExtra("imageUri", contentList.getContentUri());
        intent.putExtra("position", position);
        activity.startActivity(intent);
        hideMenu(holder);
    }

    private void toggleImageMenu(ImageViewHolder holder, View v) {
        // Check if the card view is visible
        if (holder.binding.cardView.getVisibility() != View.VISIBLE) {
            // Load and apply the slide-up animation if the card view is not visible
            Animation slideUpAnimation = AnimationUtils.loadAnimation(activity, AnimationIds.slide_up);
            holder.binding.cardView.startAnimation(slideUpAnimation);
            holder.binding.cardView.setVisibility(View.VISIBLE);
        } else {
            // Hide the menu if the card view is visible
            hideMenu(holder);
        }
    }

    private void toggleImageSize(ImageViewHolder holder, View v) {
        // Only the size of thumbnailTwo is changed. imageLeft and imageRight act as the indicator
        // of the current state.
        View expandedImage = holder.binding.thumbnailTwo;  // Use the ImageView for expanded image context
        hideMenu(holder);

        // Check if the left image is visible
        if (holder.binding.imageLeft.getVisibility() == View.VISIBLE) {
            // If the left image is visible, hide it and show the right image with full width and height from resources
            holder.binding.imageLeft.setVisibility(View.GONE);
            holder.binding.imageRight.setVisibility(View.VISIBLE);

            // Get the layout parameters of the expanded image and set the width and height to the value defined in resources
            ViewGroup.LayoutParams layoutParams = expandedImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;  // Full width
            // The expanded height comes from a dimension resource, which getDimension returns in
            // pixels.
            layoutParams.height = (int) activity.getResources().getDimension(SystemBarRes.val_sixty_dp);  // Set height from resources
            expandedImage.setLayoutParams(layoutParams);
        } else {
            // If the left image is not visible, show the left image and set the width to 60% and height to 250
            holder.binding.imageLeft.setVisibility(View.VISIBLE);
            holder.binding.imageRight.setVisibility(View.GONE);

            // Calculate the width (60% of screen width) and set the height to 250 pixels
            int screenWidth = holder.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            // For example, on a 1080 px screen the collapsed width is 648 px. The height of 250 is
            // raw pixels, so it looks different on different screen densities.
            int newWidth = (int) (screenWidth * 0.6);  // 60% of screen width

            // Get the layout parameters of the expanded image and set the width and height
            ViewGroup.LayoutParams layoutParams = expandedImage.getLayoutParams();
            layoutParams.width = newWidth;  // Set width to 60% of screen
            layoutParams.height = 250;  // Set height to 250 pixels
            expandedImage.setLayoutParams(layoutParams);
        }
    }

    private void addChecklistItemFromClick(ChecklistViewHolder holder, View v) {
        // Add a new checklist item to this block and scroll to the last item
        checklistAdapter = (ChecklistAdapter) holder.binding.recyclerView.getAdapter();
        checklistItems = checklistAdapter.items;
        addChecklistItem();
        // Scrolls the nested list to the new last row.
        holder.binding.recyclerView.scrollToPosition(checklistItems.size() - 1);
    }

    /**
     * Only the "add" and "remove" actions are handled; others are ignored. On removal, an empty
     * list hides the checklist container and reports any empty text block that follows.
     */
    private void onChecklistChange(int position, ChecklistViewHolder holder, Note.Checklist updatedItem, String action) {
        if ("add".equals(action)) {
            addChecklistItem();
        } else if ("remove".equals(action)) {
            if (holder.binding.recyclerView.getAdapter().getItemCount() < 1) {
                if (isEmptyTextAt(position + 1)) {
                    contentSaveListener.onContentSaved(Note.ContentType.TEXT, "", "", position + 1, new ArrayList<>(), true);
                }
                holder.binding.rootContainer.setVisibility(View.GONE);
            } else {
                holder.binding.rootContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveChecklistItem(int position, Note.ContentType type, String contentUri, String description, List updatedItems, boolean isDeleted) {
        contentSaveListener.onContentSaved(type, contentUri, description, position, updatedItems, isDeleted);
    }

    private static void setTextContent(TextViewHolder holder, Spannable content) {
        holder.binding.editText.setText(content);
    }

    /**
     * Focus makes this block's stored font and size the global editor settings, so toolbar changes
     * apply to it. A block with no "fontId,fontSize" pair keeps the current settings.
     */
    private void onEditorFocused(int position, View v, boolean hasFocus) {
        if (hasFocus) {
            focusedPosition = position;
            if (hasFormat((ContentList) items.get(focusedPosition))) {
                String[] contentUri = ((ContentList) items.get(focusedPosition)).getContentUri().split(",");
                savedFontName = contentUri[0];
                savedFontSize = Float.parseFloat(contentUri[1]);
                AppPreferences.getInstance(activity).setFontSize(savedFontSize);
                AppPreferences.getInstance(activity).setSelectedFontId(savedFontName);
            }
            // NoteEditorActivity.skipContentSync is cleared whenever a block gains focus.
            NoteEditorActivity.skipContentSync = false;
        }
    }

    /** Whether the block's content URI holds a "fontId,fontSize" pair. */
    private static boolean hasFormat(ContentList contentList) {
        return contentList.getContentUri() != null && contentList.getContentUri().contains(",");
    }

    /**
     * Reports only real changes in the selection range. A non-empty range is sent as is; a
     * collapsed cursor is sent as -1, -1.
     */
    private void onSelectionChanged(TextViewHolder holder, int start, int end) {
        // Changes to the text made while styles are being applied must not reach the listener.
        if (isFormatting) return; // Prevent recursion

        int newSelectionStart = Selection.getSelectionStart(holder.binding.editText.getText());
        int newSelectionEnd = Selection.getSelectionEnd(holder.binding.editText.getText());

        if (newSelectionStart != selectionStart || newSelectionEnd != selectionEnd) {
            selectionStart = newSelectionStart;
            selectionEnd = newSelectionEnd;
            if (selectionEnd > selectionStart) {
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectionStart, selectionEnd);
                }
            } else {
                selectionListener.onSelectionChanged(-1, -1);
            }
        }
    }

    private void setDurationLabel(TextView titleText, int totalDuration) {
        titleText.setText(formatDuration(totalDuration));
    }

    /**
     * A null waveform means generating it failed. The bar keeps whatever it showed before, and the
     * failure is only logged.
     */
    private static void setWaveformOrError(WaveSeekBar waveSeekBar, byte[] waveform) {
        if (waveform != null) {
            waveSeekBar.setWaveform(waveform);
        } else {
            Log.e("Waveform", "Failed to generate waveform.");
        }
    }

    private void setElapsedLabel(TextView titleText, int currentPosition) {
        titleText.setText(formatDuration(currentPosition));
    }

    /**
     * The fraction from the bar is scaled to milliseconds. For example, 0.5 of a 60000 ms clip
     * seeks to 30000.
     */
    private static void seekToFraction(MediaPlayer mediaPlayer, WaveSeekBar seekBar, float progress, boolean fromUser) {
        if (fromUser) {
            int seekTo = (int) (mediaPlayer.getDuration() * progress);
            mediaPlayer.seekTo(seekTo);
        }
    }

    // Method to post the insertion of a new item to the RecyclerView's message queue
    public void insertItemDeferred(ContentList item, int position, RecyclerView recyclerView) {
        // Posting waits until the RecyclerView is no longer laying out or scrolling, since
        // changing the adapter during layout is not allowed.
        recyclerView.post(() -> {
            // Insert the new item at the specified position
            insertItem(position, item);
        });
    }

    // Method to remove an item at the specified position
    public void removeItem(int position) {
        // Ensure the position is valid before attempting to remove
        if (position >= 0 && position < items.size()) {
            items.remove(position);  // Remove the item from the list
            notifyItemRemoved(position);  // Notify the adapter about the removal
            // Rows after the removed one are rebound so their captured positions move down by one.
            notifyItemRangeChanged(position, items.size() - position);  // Notify that items from the position onward have changed
        }
    }

    // Method to set edit mode
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;  // Toggle the edit mode flag
        // The whole list is rebound because every image row changes which thumbnail it shows.
        notifyDataSetChanged();  // Notify the adapter that the dataset has changed (e.g., edit mode has changed)
    }


    @Override
    public int getItemCount() {
        // Returns the total number of items in the list
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Based on the content type of the item at the given position, return the appropriate view type
        ContentList item = (ContentList) items.get(position);
        // The view type numbers must match the branches in onCreateViewHolder. Any content type
        // not listed here is shown as text.
        if (item.getContentType() == Note.ContentType.LIST)
            return 0; // Checklist item type
        else if (item.getContentType() == Note.ContentType.TEXT)
            return 1; // Text item type
        else if (item.getContentType() == Note.ContentType.IMAGE)
            return 2; // Image item type
        else if (item.getContentType() == Note.ContentType.DOCUMENT)
            return 3; // Document item type
        else if (item.getContentType() == Note.ContentType.AUDIO)
            return 4; // Audio item type
        return 1; // Default to the text item type
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Get the item from the list at the given position
        ContentList contentList = (ContentList) items.get(position);

        // Check the type of view and bind appropriate data to each specific view holder type
        if (holder instanceof TextViewHolder) {
            // Bind text data to TextViewHolder
            bindTextHolder((TextViewHolder) holder, contentList, position);
        } else if (holder instanceof ImageViewHolder) {
            // Bind image data to ImageViewHolder
            bindImageHolder((ImageViewHolder) holder, contentList, position);
        } else if (holder instanceof DocumentViewHolder) {
            // Bind document data to DocumentViewHolder
            bindDocumentHolder((DocumentViewHolder) holder, contentList, position);
        } else if (holder instanceof AudioViewHolder) {
            // Bind audio data to AudioViewHolder
            bindAudioHolder((AudioViewHolder) holder, contentList, position);
        } else if (holder instanceof ChecklistViewHolder) {
            // Bind checklist data to ChecklistViewHolder
            bindChecklistHolder((ChecklistViewHolder) holder, contentList, position);
        }

        // Set a tag on the view to keep track of its position
        holder.itemView.setTag(position);  // Tag the item with its position
        // Set an onClick listener for each item view
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));  // Trigger onItemClick when clicked
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create and return the appropriate view holder based on the view type
        if (viewType == 0) {
            RecyclerListBinding binding = RecyclerListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ChecklistViewHolder(binding);
        } else if (viewType == 1) {
            // If the view type is 1, create and return a TextViewHolder
            EditTextBinding binding = EditTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new TextViewHolder(binding);
        } else if (viewType == 2) {
            // If the view type is 2, create and return an ImageViewHolder
            NoteEditBinding binding = NoteEditBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ImageViewHolder(binding);
        } else if (viewType == 3) {
            // If the view type is 3, create and return a DocumentViewHolder
            ListRowBinding binding = ListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DocumentViewHolder(binding);
        } else if (viewType == 4) {
            // If the view type is 4, create and return an AudioViewHolder
            CardItemBinding binding = CardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AudioViewHolder(binding);
        }
        // If none of the view types match, throw an exception
        throw new IllegalArgumentException("Invalid view type");
    }


    // Method to hide the image menu with a slide-down animation
    public void hideMenu(ImageViewHolder holder) {
        // Check if the image menu is currently visible
        if (holder.binding.cardView.getVisibility() == View.VISIBLE) {
            // Load the slide-down animation
            Animation slideDownAnimation = AnimationUtils.loadAnimation(activity, AnimationIds.slide_down);
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // No action needed on animation start
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE, not GONE, so the card keeps its space in the layout.
                    // toggleImageMenu treats any state other than VISIBLE as hidden.
                    holder.binding.cardView.setVisibility(View.INVISIBLE); // Hide the view at the end of the animation
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // No action needed on animation repeat
                }
            });
            // Apply the slide-down animation to the menu image
            holder.binding.cardView.startAnimation(slideDownAnimation);
        }
    }

    // Define a custom ViewHolder class for TextViewHolder
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public EditTextBinding binding;
        // The watcher of the item bound last
        TextWatcher textWatcher;

        public TextViewHolder(EditTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Set a click listener on the root view of the binding
            binding.getRoot().setOnClickListener(v -> {
                // When the root view is clicked, request focus for the EditText
                binding.editText.requestFocus();

                // And show the keyboard for the EditText
                NoteUtils.showKeyboard(binding.getRoot().getContext(), binding.editText);
            });
        }
    }

    // Define a custom ViewHolder class for ImageViewHolder
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        NoteEditBinding binding;
        // The caption watcher of the item bound last
        TextWatcher captionWatcher;

        // Constructor for ImageViewHolder, passing the binding to be associated with the ViewHolder
        public ImageViewHolder(NoteEditBinding binding) {
            super(binding.getRoot());  // Pass the root view of the binding to the super class
            this.binding = binding;   // Store the binding reference
        }
    }

    // Define a custom ViewHolder class for AudioViewHolder
    static class AudioViewHolder extends RecyclerView.ViewHolder {
        CardItemBinding binding;

        // Constructor for AudioViewHolder, passing the binding to be associated with the ViewHolder
        public AudioViewHolder(CardItemBinding binding) {
            super(binding.getRoot());  // Pass the root view of the binding to the super class
            this.binding = binding;   // Store the binding reference
        }
    }

    // Define a custom ViewHolder class for DocumentHolder
    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        ListRowBinding binding;

        // Constructor for DocumentViewHolder, passing the binding to be associated with the ViewHolder
        public DocumentViewHolder(ListRowBinding binding) {
            super(binding.getRoot());  // Pass the root view of the binding to the super class
            this.binding = binding;   // Store the binding reference
        }
    }

    // Define a custom ViewHolder class for ChecklistViewHolder
    static class ChecklistViewHolder extends RecyclerView.ViewHolder {
        RecyclerListBinding binding;

        // Constructor for ChecklistViewHolder, passing the binding to be associated with the ViewHolder
        public ChecklistViewHolder(RecyclerListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
