/*
 * Edits one note: it loads the note by "note_id" through ReminderNotesViewModel, or starts a new
 * one, and copies its blocks into the contents list that NoteContentAdapter shares. The adapter
 * reports each block's edits through onContentSaved, which writes them into that list. Toolbar
 * taps flip style flags in AppPreferences and apply them to the focused text block through the
 * adapter. Picked files and drawings are copied into a "notes" folder under the app's files dir
 * and added as blocks. The note is built from the screen and stored when the user goes back, and
 * also when a reminder is set.
 */
package com.lannera.notepaddiary.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lannera.notepaddiary.Model.BgColor;
import com.lannera.notepaddiary.Model.FontStyle;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.Model.Note.ContentList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.adapter.BgColorAdapter;
import app.adapter.FontStyleAdapter;
import app.adapter.NoteContentAdapter;
import app.base.BaseActivity;
import app.binding.NoteEditorBinding;
import app.callbacks.EditorCallback;
import app.callbacks.SelectionListener;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.notes.ReminderNotesViewModel;
import app.resources.AnimationIds;
import app.resources.AppStringsRes;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.FontRes;
import app.resources.FontStyleRes;

/**
 * The note editor: title, content blocks (text, checklist, image, document, audio), text styles,
 * font and size, background colour, category, drawing and reminder. Opened with "note_id" (empty or
 * absent for a new note) and stores the note through the view model when the user leaves.
 */
public class NoteEditorActivity extends BaseActivity implements NoteContentAdapter.ItemSelectListener,
        NoteContentAdapter.ContentSaveListener, EditorCallback, SelectionListener {

    /**
     * Category codes kept on the note; showDetails shows WORK with the work label and any other
     * value as personal.
     */
    private static final int PERSONAL = 1;
    private static final int WORK = 2;
    /**
     * Bounds for the stored font size; changeFontSize clamps each step into 1..7.
     */
    private static final int MIN_FONT_SIZE = 1;
    private static final int MAX_FONT_SIZE = 7;

    /**
     * Set in onCreate and cleared in onDestroy only when it still points here, so a newer editor's
     * instance survives an older one's teardown.
     */
    private static NoteEditorActivity instance;
    /** Read by the floating bubble, which taps btnBubbleAction while the editor is open. */
    public static NoteEditorBinding binding;
    /** Set while the editor fills the list itself; the adapter clears it when a text block gains focus. */
    public static boolean skipContentSync;

    private ReminderNotesViewModel viewModel;
    private AppPreferences preferences;
    private NoteContentAdapter adapter;
    /**
     * The adapter is given this same list object, so the field is final and is refilled in place
     * with clear and addAll, never replaced.
     */
    private final List<ContentList> contents = new ArrayList<>();
    /**
     * Null until a note is loaded or first saved. saveNote creates it then, and later saves store
     * this same object.
     */
    private Note note;
    private int category = PERSONAL;
    /**
     * Holds a colour value, not a resource id. A value of 0 means no colour and shows the card
     * background.
     */
    private int bgColor;
    private boolean slideAnimation;
    /**
     * The current text selection in the focused block. Both are -1 until onSelectionChanged
     * reports one, and styleSelection needs end to be greater than start.
     */
    private int selectionStart = -1, selectionEnd = -1;

    private ActivityResultLauncher<String> imagePicker;
    private ActivityResultLauncher<String> documentPicker;
    private ActivityResultLauncher<String> audioPicker;
    private ActivityResultLauncher<Intent> drawingLauncher;
    private ActivityResultLauncher<Intent> reminderLauncher;

    public static NoteEditorActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NoteEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        instance = this;
        preferences = AppPreferences.getInstance(this);
        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);

        Bundle page = new Bundle();
        page.putString("Page", "Note Editor");
        // The optional "IS_FROM" extra is logged with the page view only when it is present.
        if (getIntent().getStringExtra("IS_FROM") != null) {
            page.putString("From", getIntent().getStringExtra("IS_FROM"));
        }
        FirebaseAnalytics.getInstance(this).logEvent("PageView", page);
        // Only the exact value "slide" makes finish play the reverse slide.
        slideAnimation = "slide".equals(getIntent().getStringExtra("animation_type"));

        adapter = new NoteContentAdapter(this, contents, this, this, this, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Edit mode is on only when "check" is "edit", which HomeActivity sends when it opens a
        // note.
        adapter.setEditMode("edit".equals(getIntent().getStringExtra("check")));

        // registerForActivityResult must run before the activity is started, which is why the
        // launchers are registered here in onCreate.
        registerLaunchers();
        setupToolbar();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Leaving always saves first; the toolbar's back image goes through this same
                // callback.
                saveNote();
                finish();
            }
        });

        String noteId = getIntent().getStringExtra("note_id");
        if (TextUtils.isEmpty(noteId)) {
            startNewNote();
        } else {
            // Each value the LiveData delivers calls showNote, which replaces the blocks on
            // screen; a null value starts a new note.
            viewModel.getNoteById(noteId).observe(this, found -> showNote((Note) found));
        }
    }

    private void registerLaunchers() {
        // GetContent gives null when the picker is cancelled, and addFileBlock then returns
        // without adding anything.
        imagePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> addFileBlock(Note.ContentType.IMAGE, uri));
        documentPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> addFileBlock(Note.ContentType.DOCUMENT, uri));
        audioPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> addFileBlock(Note.ContentType.AUDIO, uri));
        drawingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDrawingResult);
        reminderLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onReminderResult);
    }

    private void setupToolbar() {
        binding.primaryImage.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        binding.btnBubbleAction.setOnClickListener(v -> startActivity(new Intent(this, NotesFloatingActivity.class)));
        binding.iconFirst.setOnClickListener(v -> setCategory(PERSONAL));
        binding.iconSecond.setOnClickListener(v -> setCategory(WORK));
        binding.iconThird.setOnClickListener(v -> documentPicker.launch("application/*"));
        binding.iconFourth.setOnClickListener(v -> audioPicker.launch("audio/*"));
        binding.cardFirst.setOnClickListener(v -> {
            // Style toggles live in AppPreferences, not on the note. The flag is flipped first so
            // that showStyleState, inside styleSelection, draws the new state.
            preferences.setTextStyleBold(!preferences.isTextStyleBold());
            styleSelection(new StyleSpan(Typeface.BOLD));
        });
        binding.cardSecond.setOnClickListener(v -> {
            preferences.setTextStyleItalic(!preferences.isTextStyleItalic());
            styleSelection(new StyleSpan(Typeface.ITALIC));
        });
        binding.cardThird.setOnClickListener(v -> {
            preferences.setTextStyleUnderline(!preferences.isTextStyleUnderline());
            styleSelection(new UnderlineSpan());
        });
        binding.cardFourth.setOnClickListener(v -> {
            // Capitalize changes only the stored flag and its stroke; this class applies nothing
            // to the text for it.
            preferences.setTextStyleCapitalize(!preferences.isTextStyleCapitalize());
            showStyleState();
        });
        binding.cardFifth.setOnClickListener(v -> {
            preferences.setTextStyleNumbering(!preferences.isTextStyleNumbering());
            // Only turning the toggle on adds the prefix; turning it off leaves the text as it is.
            startList(preferences.isTextStyleNumbering(), "    1. ");
        });
        binding.cardSixth.setOnClickListener(v -> {
            preferences.setTextStyleBulletPoint(!preferences.isTextStyleBulletPoint());
            startList(preferences.isTextStyleBulletPoint(), "● ");
        });
        binding.cardSeventh.setOnClickListener(v -> showFontSheet());
        binding.cardEighth.setOnClickListener(v -> changeFontSize(1));
        binding.cardNinth.setOnClickListener(v -> changeFontSize(-1));
        binding.cardTenth.setOnClickListener(v -> showColorSheet());
        binding.cardEleventh.setOnClickListener(v -> addChecklist());
        binding.cardTwelfth.setOnClickListener(v -> imagePicker.launch("image/*"));
        binding.cardThirteenth.setOnClickListener(v -> drawingLauncher.launch(new Intent(this, DrawingCanvasActivity.class)));
        binding.cardFourteen.setOnClickListener(v -> reminderLauncher.launch(new Intent(this, ReminderActivity.class)));
        // Draws the strokes from the stored flags once, before any tap.
        showStyleState();
    }

    /** A new note starts with one text block, holding the AI screen's answer when one is handed over. */
    private void startNewNote() {
        String aiText = getIntent().getStringExtra("getaidescription");
        // NotificationService passes "editorscreen" only to say where it comes from.
        String html = aiText == null || "editorscreen".equals(aiText) ? "" : TextUtils.htmlEncode(aiText).replace("\n", "<br>");
        String aiTitle = getIntent().getStringExtra("getaititle");
        if (aiTitle != null) {
            binding.searchInput.setText(aiTitle);
        }
        // Set before the notify so that the new text block's first report of the text it was given
        // is not written back.
        skipContentSync = true;
        contents.add(newTextBlock(html));
        adapter.notifyDataSetChanged();
        showDetails();
    }

    private void showNote(Note found) {
        // An id with no note behind it behaves like a new note.
        if (found == null) {
            startNewNote();
            return;
        }
        note = found;
        category = found.getCategory();
        bgColor = found.getBgColor();
        binding.searchInput.setText(found.getTitle());
        skipContentSync = true;
        // Blocks are replaced wholesale on each delivery, so edits not yet saved are lost if the
        // note is delivered again.
        contents.clear();
        if (found.getContentList() != null) {
            contents.addAll(found.getContentList());
        }
        adapter.notifyDataSetChanged();
        showDetails();
    }

    private ContentList newTextBlock(String html) {
        // A text block's uri field holds the chosen font id and the font size joined by a comma,
        // both taken from preferences when the block is created.
        return new ContentList(Note.ContentType.TEXT, preferences.getSelectedFontId() + "," + preferences.getFontSize(), html, new ArrayList<>());
    }

    private void showDetails() {
        // A new note shows the current time; a stored one shows its saved timestamp, read as
        // milliseconds.
        long time = note == null ? System.currentTimeMillis() : Long.parseLong(note.getTimeStamp());
        binding.titleText.setText(NoteUtils.formatDate(time) + " " + NoteUtils.formatTime(time));
        binding.captionText.setText(getString(category == WORK ? AppStringsRes.work : AppStringsRes.personal));
        binding.getRoot().setBackgroundColor(bgColor != 0 ? bgColor : ContextCompat.getColor(this, ColorRes.card_background_color));
        // The reminder line is written only when the note has one; otherwise it is not cleared
        // here.
        if (note != null && note.isReminder() && note.getReminderDateTime() != null) {
            long reminder = Long.parseLong(note.getReminderDateTime());
            binding.subtitleText.setText(NoteUtils.formatDate(reminder) + " " + NoteUtils.formatTime(reminder) + " " + note.getRemindRepeat());
        }
    }

    private void setCategory(int category) {
        this.category = category;
        showDetails();
    }

    /** The cards of the style toggles that are on get a stroke. */
    private void showStyleState() {
        mark(binding.cardFirst, preferences.isTextStyleBold());
        mark(binding.cardSecond, preferences.isTextStyleItalic());
        mark(binding.cardThird, preferences.isTextStyleUnderline());
        mark(binding.cardFourth, preferences.isTextStyleCapitalize());
        mark(binding.cardFifth, preferences.isTextStyleNumbering());
        mark(binding.cardSixth, preferences.isTextStyleBulletPoint());
    }

    private static void mark(MaterialCardView card, boolean on) {
        // A 3-pixel stroke marks a toggle that is on; 0 removes it.
        card.setStrokeWidth(on ? 3 : 0);
    }

    /** A style toggled while text is selected is put on the selection, and the block is stored. */
    private void styleSelection(Object span) {
        showStyleState();
        NoteContentAdapter.TextViewHolder holder = focusedTextHolder();
        // With no focused text block, or an empty selection, only the strokes change; the flag is
        // already flipped.
        if (holder == null || selectionEnd <= selectionStart) {
            return;
        }
        // EXCLUSIVE_EXCLUSIVE means text typed at either edge of the selection does not take the
        // style.
        holder.binding.editText.getText().setSpan(span, selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adapter.applyTextStyle(NoteContentAdapter.getFocusedPosition(), "", holder);
    }

    /** Turning numbering or bullets on starts the list on a new line of the focused block. */
    private void startList(boolean on, String prefix) {
        showStyleState();
        NoteContentAdapter.TextViewHolder holder = focusedTextHolder();
        if (!on || holder == null) {
            return;
        }
        EditText editText = holder.binding.editText;
        Editable text = editText.getText();
        NoteContentAdapter.skipFormatting = true;
        // A new line is started unless the text is empty or already ends in one, e.g. "abc" gets
        // "\n● " and "abc\n" gets "● ".
        editText.append(text.length() == 0 || text.charAt(text.length() - 1) == '\n' ? prefix : "\n" + prefix);
    }

    private void changeFontSize(int step) {
        // The stored size is cut to an int before the step and the clamp, e.g. 3.5 + 1 gives 4,
        // and 7 + 1 stays 7.
        float size = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, (int) preferences.getFontSize() + step));
        preferences.setFontSize(size);
        NoteContentAdapter.TextViewHolder holder = focusedTextHolder();
        if (holder != null) {
            adapter.applyTextSize(NoteContentAdapter.getFocusedPosition(), "", holder);
        }
    }

    private void showFontSheet() {
        List<FontStyle> fonts = new ArrayList<>();
        // Each font is passed as its resource id written as a decimal string; the chosen one is
        // stored with setSelectedFontId.
        fonts.add(new FontStyle(String.valueOf(FontRes.defaultFont)));
        fonts.add(new FontStyle(String.valueOf(FontStyleRes.text_font_raleway)));
        fonts.add(new FontStyle(String.valueOf(FontRes.comfortaa)));
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new FontStyleAdapter(this, fonts, (font, position) -> {
            preferences.setSelectedFontId(font.getFontid());
            NoteContentAdapter.TextViewHolder holder = focusedTextHolder();
            if (holder != null) {
                adapter.applyTextStyle(NoteContentAdapter.getFocusedPosition(), "", holder);
            }
            sheet.dismiss();
        }, contents));
        sheet.setContentView(list);
        sheet.show();
    }

    private void showColorSheet() {
        List<BgColor> colors = new ArrayList<>();
        // Colour code 0 is the "no colour" swatch, drawn from its image.
        colors.add(new BgColor(0, DrawableRes.ic_no_color));
        // Resource ids are resolved to colour values here, so bgColor and the note store the value
        // itself.
        for (int color : new int[]{ColorRes.noteColorOne, ColorRes.noteColorTwo, ColorRes.noteColorThree, ColorRes.noteColorFour, ColorRes.noteColorFive}) {
            colors.add(new BgColor(ContextCompat.getColor(this, color), 0));
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new BgColorAdapter(this, colors, (color, position) -> {
            // The "no colour" swatch gives 0, which showDetails turns into the card background.
            bgColor = color.getColorCode();
            showDetails();
            sheet.dismiss();
        }));
        sheet.setContentView(list);
        sheet.show();
    }

    private void addChecklist() {
        List<Note.Checklist> items = new ArrayList<>();
        // A new checklist starts with one empty, unchecked item.
        items.add(new Note.Checklist("", false, 0));
        adapter.insertItemDeferred(new ContentList(Note.ContentType.LIST, "", "", items), contents.size(), binding.recyclerView);
    }

    /** Copies the picked file into the app's storage, then adds it as a block followed by a text block. */
    private void addFileBlock(Note.ContentType type, Uri uri) {
        if (uri == null) {
            return;
        }
        String name = (String) NoteUtils.getFileInfo(this, uri).name;
        // A random UUID prefix keeps copies of files with the same name apart; a file with no name
        // is called "file".
        File file = new File(noteFilesDir(), UUID.randomUUID() + "_" + (name == null ? "file" : name));
        // try-with-resources closes both streams. A null stream from openInputStream fails as a
        // RuntimeException and is caught too.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        } catch (IOException | RuntimeException e) {
            // When the copy fails, no block is added.
            return;
        }
        // The block points at the copy in app storage, not at the picked uri.
        addBlock(new ContentList(type, Uri.fromFile(file).toString(), "", new ArrayList<>()));
    }

    private void addBlock(ContentList block) {
        adapter.insertItemDeferred(block, contents.size(), binding.recyclerView);
        // Both positions are computed before either deferred insert lands, so the text block goes
        // one place after the media block at the end.
        adapter.insertItemDeferred(newTextBlock(""), contents.size() + 1, binding.recyclerView);
    }

    private File noteFilesDir() {
        File dir = new File(getFilesDir(), "notes");
        // Creates the folder on first use; a folder that already exists is left as it is.
        dir.mkdirs();
        return dir;
    }

    /** The drawing comes back as JPEG bytes and is kept as an image block. */
    private void onDrawingResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        // The bytes are written as they arrive; nothing is decoded here.
        byte[] jpeg = result.getData().getByteArrayExtra("imageDrawBitmap");
        if (jpeg == null) {
            return;
        }
        File file = new File(noteFilesDir(), UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            return;
        }
        addBlock(new ContentList(Note.ContentType.IMAGE, Uri.fromFile(file).toString(), "", new ArrayList<>()));
    }

    /** Stores the reminder that ReminderActivity returned on the note, then sets its alarm. */
    private void onReminderResult(ActivityResult result) {
        Intent data = result.getData();
        // A result without a "remindDate" is ignored, so the note is not saved for it.
        if (result.getResultCode() != RESULT_OK || data == null || TextUtils.isEmpty(data.getStringExtra("remindDate"))) {
            return;
        }
        // A forced save makes sure a note exists, even an empty new one, so it never returns null
        // here.
        Note saved = saveNote(true);
        // The note is stored twice: once by saveNote, and again here once the reminder fields are
        // on it.
        if (NoteUtils.setReminderFromResult(this, saved, data)) {
            store(saved);
            showDetails();
        }
    }

    private NoteContentAdapter.TextViewHolder focusedTextHolder() {
        // Null when no text block has focus.
        Integer position = NoteContentAdapter.getFocusedPosition();
        if (position == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(position);
        // Also null when the focused block is off screen or is not a text block.
        return holder instanceof NoteContentAdapter.TextViewHolder ? (NoteContentAdapter.TextViewHolder) holder : null;
    }

    private void saveNote() {
        saveNote(false);
    }

    /**
     * Builds the note from the screen and stores it. A new note with no title and no content is
     * not stored unless forced (a reminder needs a note to belong to).
     */
    private Note saveNote(boolean force) {
        String title = binding.searchInput.getText().toString().trim();
        if (note == null) {
            // Returns null and leaves note null, so an empty new note is never stored when the
            // user only opens the editor and leaves.
            if (!force && title.isEmpty() && !hasContent()) {
                return null;
            }
            note = new Note(title, category, false, bgColor, null, false, false, null, null, 0, 0, null, null);
        }
        note.setTitle(title);
        note.setCategory(category);
        note.setBgColor(bgColor);
        // The timestamp is renewed on every save, even when nothing changed.
        note.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        // A copy, so later edits to the screen's list do not change the list that the stored note
        // holds.
        note.setContentList(new ArrayList<>(contents));
        store(note);
        return note;
    }

    private void store(Note note) {
        // insertNoteAsync ends in dao.insertNoteEntity: an INSERT OR REPLACE of the whole note,
        // which is how a new or edited note is stored.
        viewModel.insertNoteAsync(note);
    }

    private boolean hasContent() {
        for (ContentList content : contents) {
            // Any non-text block counts. A text block counts only if its HTML has visible text,
            // e.g. "<br>" alone does not.
            if (content.getContentType() != Note.ContentType.TEXT
                    || !NoteUtils.htmlToSpannable(content.getContentDescription()).toString().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemSelected(ContentList item, String caption) {
        // A tap on a text block's row puts the cursor in its field.
        RecyclerView.ViewHolder found = binding.recyclerView.findViewHolderForAdapterPosition(contents.indexOf(item));
        // A tap on a block that is not text does nothing.
        if (found instanceof NoteContentAdapter.TextViewHolder) {
            NoteContentAdapter.TextViewHolder holder = (NoteContentAdapter.TextViewHolder) found;
            holder.binding.editText.requestFocus();
            NoteUtils.showKeyboard(this, holder.binding.editText);
        }
    }

    /**
     * A block reports its content after each change; with remove set it is taken out (a media
     * block removed from its menu, an emptied text block, the last checklist item removed).
     */
    @Override
    public void onContentSaved(Note.ContentType type, String contentUri, String description, int position, List checklist, boolean deleteDocument) {
        // While the editor fills the list, the text blocks report what they were given; that is skipped.
        if ((skipContentSync && type == Note.ContentType.TEXT) || position < 0 || position >= contents.size()) {
            // A position outside the list is also dropped.
            return;
        }
        ContentList content = contents.get(position);
        if (deleteDocument) {
            // Only media blocks have a file to delete; text and checklist blocks have none.
            if (type != Note.ContentType.TEXT && type != Note.ContentType.LIST && !TextUtils.isEmpty(contentUri)) {
                NoteUtils.deleteNoteFile(this, contentUri);
            }
            // Removal is posted to run after the current callback, and the block is looked up
            // again at that point, since positions may have shifted.
            binding.recyclerView.post(() -> adapter.removeItem(contents.indexOf(content)));
            return;
        }
        // A text block keeps its font settings and HTML, and an image keeps only its caption.
        // Document and audio reports change nothing here.
        if (type == Note.ContentType.TEXT) {
            content.setContentUri(contentUri);
            content.setContentDescription(description);
        } else if (type == Note.ContentType.IMAGE) {
            content.setContentDescription(description);
        } else if (type == Note.ContentType.LIST) {
            // The adapter hands over its shared item list, so a copy is kept.
            content.setChecklist(new ArrayList<Note.Checklist>(checklist));
        }
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide plays only when the editor was opened with the slide animation.
        if (slideAnimation) {
            overridePendingTransition(AnimationIds.slide_in_left, AnimationIds.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
