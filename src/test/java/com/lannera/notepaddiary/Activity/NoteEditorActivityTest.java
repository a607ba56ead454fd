/*
 * Robolectric tests that drive the note editor the way a user would and then check what reaches
 * the Room store. Each test opens the activity with an intent and idles the main looper. It acts
 * on views reached through the static `NoteEditorActivity.binding`, presses back, and polls
 * `getAllNotes` from a worker thread until a note with the expected title shows up. List rows
 * exist only after the list is measured and laid out, so the helpers do that before looking up a
 * view holder. Several tests bind one holder to two positions by hand to imitate recycling, then
 * read private fields such as `contents`, `items` or `waveform` through reflection.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.Views.WaveSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import app.adapter.NoteContentAdapter;
import app.binding.NoteEditorBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.resources.ViewIds;

/**
 * Posted work does not run by itself during these tests, which is why nearly every action is
 * followed by an idle of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorActivityTest {
    /**
     * An exact 1080-pixel width for measuring lists; the height passed beside it is 0, which as a
     * measure spec means unspecified with size 0.
     */
    private static final int EXACT_WIDTH = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
    /**
     * Used both to build intents and to open the database, so it must be the same application the
     * activity runs in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so no test sees singletons built for an earlier one.
     */
    @Before
    public void resetSingletons() {
        // Clears private static fields named `instance` by reflection; if either class renames
        // that field, this setup fails.
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /**
     * Opens the editor with the given intent and returns it resumed, with the work it posted
     * during startup already run.
     */
    private NoteEditorActivity open(Intent intent) {
        // `setup()` takes the activity through create, start, resume and visible in order.
        ActivityController<NoteEditorActivity> controller = Robolectric.buildActivity(NoteEditorActivity.class, intent).setup();
        // Without this idle, callbacks posted during startup would not yet have run when the test
        // starts acting on views.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private NoteEditorActivity openNew() {
        // No `note_id` extra, so the editor starts a fresh note whose list starts with one text
        // block.
        return open(new Intent(context, NoteEditorActivity.class));
    }

    /** The field of the text block at that position, focused as a tap would. */
    private static EditText textBlock(int position) {
        // The editor's block list, read from the static binding of the activity opened last.
        RecyclerView list = NoteEditorActivity.binding.recyclerView;
        // `findViewHolderForAdapterPosition` only finds holders that are attached, so the list
        // must be measured and laid out first; otherwise the lookup returns null and the next line
        // throws.
        list.measure(EXACT_WIDTH, 0);
        list.layout(0, 0, 1080, 5000);
        // A height of 5000 lays out enough rows that the blocks used by these tests all get
        // holders.
        EditText editText = list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.searchEditText);
        // The style cards clicked afterwards act on the focused field; the styling tests depend on
        // this focus.
        editText.requestFocus();
        return editText;
    }

    /**
     * Same layout step as `textBlock`, but without focusing, for checklist, image and audio
     * blocks.
     */
    private static View block(int position) {
        RecyclerView list = NoteEditorActivity.binding.recyclerView;
        list.measure(EXACT_WIDTH, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void back(NoteEditorActivity activity) {
        // Going through the dispatcher runs the activity's registered back callback; the tests
        // rely on it storing the note and finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Room refuses queries on the main thread, which is the test thread here, so each query runs
     * on a new single-thread executor.
     */
    private static <T> T background(Callable<T> query) throws Exception {
        // `get()` blocks until the query ends; a thrown exception comes back wrapped in an
        // `ExecutionException`.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** The stored notes, polled until one matches while the view model writes on its threads. */
    private Note stored(Predicate<Note> condition) throws Exception {
        // Up to 300 rounds with a 10 ms sleep each, so a save must land within a few seconds; the
        // first note in store order that matches is returned.
        for (int i = 0; i < 300; i++) {
            // Lets main-thread callbacks from the save run before each query.
            ShadowLooper.idleMainLooper();
            List<Note> notes = background(() -> NoteDatabase.getDatabase(context).noteDao().getAllNotes());
            for (Note note : notes) {
                if (condition.test(note)) {
                    return note;
                }
            }
            Thread.sleep(10);
        }
        // Reached only when no round found a match.
        throw new AssertionError("no stored note matched");
    }

    /**
     * A text block keeps its HTML in the content description, and its format string in the content
     * URI as font then size, for example `",4.0"`.
     */
    private static String html(Note note, int block) {
        return note.getContentList().get(block).getContentDescription();
    }

    @Test
    public void createsANoteWithTitleAndText() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Groceries");
        // The new note's only block is at position 0, so the typing goes into it.
        textBlock(0).append("milk and bread");
        back(activity);
        Note note = stored(n -> "Groceries".equals(n.getTitle()));
        assertTrue(html(note, 0).contains("milk and bread"));
        // No category was chosen, and the stored value comes out as 1.
        assertEquals(1, note.getCategory());
        // Throws `NumberFormatException` unless the stored timestamp is all digits, which is the
        // whole check.
        Long.parseLong(note.getTimeStamp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensAStoredNoteAndSavesTheEdit() throws Exception {
        List<Note.ContentList> content = new ArrayList<>();
        // A text block with an empty font, size 4.0, and its HTML wrapped in a paragraph tag.
        content.add(new Note.ContentList(Note.ContentType.TEXT, ",4.0", "<p dir=\"ltr\">first</p>\n", null));
        // Stored under id `n1` with title "Old" and category 2, so the test can check that the id
        // and category survive an edit.
        Note old = new Note("n1", "Old", 2, false, 0, "1700000000000", false, false, null, null, 0, 0, null, content);
        background(() -> NoteDatabase.getDatabase(context).noteDao().insertNoteEntity(old));
        NoteEditorActivity activity = open(new Intent(context, NoteEditorActivity.class).putExtra("note_id", "n1"));
        // The stored note loads off the main thread; waits up to 200 rounds of 10 ms until the
        // adapter holds at least one block.
        for (int i = 0; i < 200 && NoteEditorActivity.binding.recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Old", NoteEditorActivity.binding.searchInput.getText().toString());
        // The stored `<p dir="ltr">first</p>` plus newline shows as just "first", so the paragraph
        // markup and the trailing newline do not reach the field.
        assertEquals("first", textBlock(0).getText().toString());
        NoteEditorActivity.binding.searchInput.setText("New");
        textBlock(0).append(" second");
        back(activity);
        Note note = stored(n -> "New".equals(n.getTitle()));
        // The same id as before means the existing row was updated and no second note was added.
        assertEquals("n1", note.getId());
        assertEquals(2, note.getCategory());
        assertTrue(html(note, 0).contains("first second"));
    }

    /**
     * Runs on a 360 by 640 dp xhdpi screen to check that every title, list and toolbar control can
     * be reached at phone size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsTitleContentEveryToolbarControlAndSeveralColoursAndFontsOnAPhoneScreen() {
        openNew();
        NoteEditorBinding screen = NoteEditorActivity.binding;
        for (View view : new View[]{screen.searchInput, screen.recyclerView, screen.btnBubbleAction, screen.cardFirst, screen.cardSecond,
                screen.cardThird, screen.cardFourth, screen.cardFifth, screen.cardSixth, screen.cardSeventh, screen.cardEighth,
                screen.cardNinth, screen.cardTenth, screen.cardEleventh, screen.cardTwelfth, screen.cardThirteenth, screen.cardFourteen,
                screen.iconFirst, screen.iconSecond, screen.iconThird, screen.iconFourth}) {
            // Each control must have a size, be shown, and be visible either itself or through a
            // parent that can scroll further.
            assertTrue(NoteListsSupport.reachable(view));
        }
        // These two cards open bottom sheets, the font list and the colour list used in later
        // tests.
        for (View sheet : new View[]{screen.cardSeventh, screen.cardTenth}) {
            sheet.performClick();
            ShadowLooper.idleMainLooper();
            // The sheet's list is found by searching its window's view tree, since the sheet has
            // no binding here.
            RecyclerView items = findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // More than one entry, with the second one reachable, shows the sheet offers several
            // choices on this screen.
            assertTrue(items.getChildCount() > 1 && NoteListsSupport.reachable(items.getChildAt(1)));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void storesTheWorkCategory() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Report");
        // Choosing this category icon stores category 2.
        NoteEditorActivity.binding.iconSecond.performClick();
        back(activity);
        assertEquals(2, stored(n -> "Report".equals(n.getTitle())).getCategory());
    }

    @Test
    public void keepsBoldItalicAndUnderlineInTheStoredHtml() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Styled");
        EditText text = textBlock(0);
        // The field is focused before the three style cards are clicked, so the text typed next
        // carries all three styles.
        NoteEditorActivity.binding.cardFirst.performClick();
        NoteEditorActivity.binding.cardSecond.performClick();
        NoteEditorActivity.binding.cardThird.performClick();
        // Typing after the toggles is what gets the styles; the stored HTML is expected to wrap
        // "loud" in `b`, `i` and `u` tags.
        text.append("loud");
        back(activity);
        String html = html(stored(n -> "Styled".equals(n.getTitle())), 0);
        assertTrue(html, html.contains("<b>") && html.contains("<i>") && html.contains("<u>") && html.contains("loud"));
    }

    @Test
    public void capitalizesAndBulletsTypedText() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("List");
        EditText text = textBlock(0);
        // With both cards on, typed text is stored upper case and each line gets a bullet.
        NoteEditorActivity.binding.cardFourth.performClick();
        NoteEditorActivity.binding.cardSixth.performClick();
        text.append("eggs");
        text.append("\n");
        back(activity);
        // Converts the stored HTML back to plain text, so only the characters are compared and not
        // the markup.
        String stored = NoteUtils.htmlToSpannable(html(stored(n -> "List".equals(n.getTitle())), 0)).toString();
        // "eggs" followed by a newline must store as "● EGGS", a newline, and a second bullet
        // already started.
        assertTrue(stored, stored.startsWith("● EGGS\n● "));
    }

    @Test
    public void storesTheChosenFontSize() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Big");
        textBlock(0).append("x");
        // Clicked after typing, this card raises the size part of the block's format from 4.0 to
        // 5.0.
        NoteEditorActivity.binding.cardEighth.performClick();
        back(activity);
        Note note = stored(n -> "Big".equals(n.getTitle()));
        // The size sits after the comma of the format string, so `",5.0"` ends it.
        assertTrue(note.getContentList().get(0).getContentUri(), note.getContentList().get(0).getContentUri().endsWith(",5.0"));
    }

    @Test
    public void storesTheChosenFontWithTheBlock() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Fancy");
        textBlock(0).append("x");
        // Opens the font sheet as the latest dialog.
        NoteEditorActivity.binding.cardSeventh.performClick();
        RecyclerView fonts = findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The sheet's rows are made and bound by hand instead of by laying the sheet out; position
        // 1 is the second font in the list.
        RecyclerView.ViewHolder font = fonts.getAdapter().onCreateViewHolder(fonts, 0);
        fonts.getAdapter().onBindViewHolder(font, 1);
        // Clicking the row's label picks that font for the focused block.
        font.itemView.findViewById(ViewIds.label_card).performClick();
        back(activity);
        String format = stored(n -> "Fancy".equals(n.getTitle())).getContentList().get(0).getContentUri();
        // The part of the format before the comma must be the font's resource id written in
        // decimal.
        assertEquals(String.valueOf(app.resources.FontStyleRes.text_font_raleway), format.split(",")[0]);
    }

    @Test
    public void storesTheBackgroundColour() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Tinted");
        NoteEditorActivity.binding.cardTenth.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView swatches = findRecycler(sheet.getWindow().getDecorView());
        RecyclerView.Adapter adapter = swatches.getAdapter();
        RecyclerView.ViewHolder swatch = adapter.onCreateViewHolder(swatches, 0);
        // Binding position 0 and then position 1 into the same holder imitates a recycled swatch.
        adapter.onBindViewHolder(swatch, 0);
        // After the rebind the "no colour" image from position 0 must be gone, as the next
        // assertion checks.
        adapter.onBindViewHolder(swatch, 1);
        // The swatch that showed the "no colour" image shows the colour now.
        assertNull(((ImageView) swatch.itemView.findViewById(ViewIds.card_icon)).getDrawable());
        // Picking this swatch sets the note's background; any non-zero stored colour passes.
        swatch.itemView.findViewById(ViewIds.card_icon).performClick();
        back(activity);
        assertTrue(stored(n -> "Tinted".equals(n.getTitle())).getBgColor() != 0);
    }

    /**
     * Depth-first search in child order; returns the first `RecyclerView` found, the view itself
     * included, or null when there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addsTicksAndStoresChecklistItems() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Todo");
        // This card adds a checklist block after the text block, at position 1, holding one empty
        // item.
        NoteEditorActivity.binding.cardEleventh.performClick();
        ShadowLooper.idleMainLooper();
        // The checklist holds its own nested list, which needs its own layout before its rows can
        // be looked up.
        RecyclerView items = block(1).findViewById(ViewIds.list_recycler);
        items.measure(EXACT_WIDTH, 0);
        items.layout(0, 0, 1080, 500);
        // The first and only item row of the new checklist.
        View row = items.findViewHolderForAdapterPosition(0).itemView;
        ((EditText) row.findViewById(ViewIds.editText)).setText("call mum");
        ((CheckBox) row.findViewById(ViewIds.checkBox)).setChecked(true);
        back(activity);
        Note.Checklist item = stored(n -> "Todo".equals(n.getTitle())).getContentList().get(1).getChecklist().get(0);
        assertEquals("call mum", item.getCheckString());
        assertTrue(item.isChecked());
    }

    @Test
    public void removingTheLastChecklistItemRemovesTheBlock() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.cardEleventh.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView items = block(1).findViewById(ViewIds.list_recycler);
        items.measure(EXACT_WIDTH, 0);
        items.layout(0, 0, 1080, 500);
        // Removes the only item of the checklist.
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.checkImageView).performClick();
        ShadowLooper.idleMainLooper();
        // With its last item gone the checklist block goes too, leaving just the text block.
        assertEquals(1, NoteEditorActivity.binding.recyclerView.getAdapter().getItemCount());
    }

    private File picked(String name) throws Exception {
        // A small real file in the cache directory, so the picked URI points at something that
        // exists.
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void addsAPickedImageAndOpensItFullScreen() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Photo");
        // This card asks for an image with `ACTION_GET_CONTENT` and waits for a result.
        NoteEditorActivity.binding.cardTwelfth.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands back a file URI as if the user had picked it, through the same result path the
        // picker would use.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked("cat.png"))));
        ShadowLooper.idleMainLooper();
        // Clicking the image block's action layout opens it full screen.
        block(1).findViewById(ViewIds.actionLayout).performClick();
        Intent display = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), display.getComponent().getClassName());
        back(activity);
        Note note = stored(n -> "Photo".equals(n.getTitle()));
        assertEquals(Note.ContentType.IMAGE, note.getContentList().get(1).getContentType());
        String uri = note.getContentList().get(1).getContentUri();
        // The full-screen screen gets the block's stored URI unchanged in its `imageUri` extra.
        assertEquals(uri, display.getStringExtra("imageUri"));
        // The stored URI must name a file that exists on disk.
        assertTrue(new File(Uri.parse(uri).getPath()).exists());
    }

    @Test
    public void addsAPickedDocument() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Docs");
        // This icon starts the document picker; its result becomes a `DOCUMENT` block at position
        // 1.
        NoteEditorActivity.binding.iconThird.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked("plan.pdf"))));
        ShadowLooper.idleMainLooper();
        back(activity);
        Note.ContentList doc = stored(n -> "Docs".equals(n.getTitle())).getContentList().get(1);
        assertEquals(Note.ContentType.DOCUMENT, doc.getContentType());
        // The stored URI keeps the picked file's name at its end.
        assertTrue(doc.getContentUri().endsWith("plan.pdf"));
    }

    @Test
    public void playsAPickedAudioWithItsWaveform() throws Exception {
        NoteEditorActivity activity = openNew();
        // This icon starts the audio picker; the picked file becomes block 1.
        NoteEditorActivity.binding.iconFourth.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked("memo.m4a"))));
        ShadowLooper.idleMainLooper();
        // Reads the activity's private block list to learn the URI the audio was stored under.
        List<Note.ContentList> contents = ReflectionHelpers.getField(activity, "contents");
        Uri audio = Uri.parse(contents.get(1).getContentUri());
        // Registers that URI with a 60000 ms length, so the shadow player knows the source when
        // the row opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player created from here on, so the row's own player can be
        // inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Rebinding block 1 makes its row open a player now that the source is registered.
        NoteEditorActivity.binding.recyclerView.getAdapter().notifyItemChanged(1);
        // Laying out the list is what binds the row.
        block(1);
        // The row reads the duration from a player of its own and releases it.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Opens the playback dialog, which holds the wave seek bar.
        block(1).findViewById(ViewIds.actionImage).performClick();
        WaveSeekBar waveSeekBar = ShadowDialog.getLatestDialog().findViewById(ViewIds.waveSeekBar);
        // The waveform is built off the main thread; waits up to 200 rounds of 10 ms for the field
        // to be set.
        for (int i = 0; i < 200 && ReflectionHelpers.getField(waveSeekBar, "waveform") == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ReflectionHelpers.getField(waveSeekBar, "waveform"));
    }

    @Test
    public void keepsADrawingAsAnImageBlock() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Sketch");
        // This card starts the drawing screen for a result.
        NoteEditorActivity.binding.cardThirteenth.performClick();
        Intent draw = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DrawingCanvasActivity.class.getName(), draw.getComponent().getClassName());
        // The drawing comes back as two bytes under `imageDrawBitmap`.
        shadowOf(activity).receiveResult(draw, Activity.RESULT_OK, new Intent().putExtra("imageDrawBitmap", new byte[]{9, 9}));
        ShadowLooper.idleMainLooper();
        back(activity);
        Note.ContentList image = stored(n -> "Sketch".equals(n.getTitle())).getContentList().get(1);
        assertEquals(Note.ContentType.IMAGE, image.getContentType());
        // A stored file of exactly 2 bytes shows the returned bytes were written as they came.
        assertEquals(2, new File(Uri.parse(image.getContentUri()).getPath()).length());
    }

    @Test
    public void storesTheReminderAndSchedulesItsAlarm() throws Exception {
        NoteEditorActivity activity = openNew();
        NoteEditorActivity.binding.searchInput.setText("Dentist");
        // This card starts the reminder screen for a result.
        NoteEditorActivity.binding.cardFourteen.performClick();
        Intent remind = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ReminderActivity.class.getName(), remind.getComponent().getClassName());
        // Repeat, date and time come back as strings; the date is day/month/year and the time has
        // no zero padding.
        shadowOf(activity).receiveResult(remind, Activity.RESULT_OK, new Intent()
                .putExtra("remindRepeat", "Weekly").putExtra("remindDate", "5/3/2030").putExtra("remindTime", "9:5"));
        // No back press comes first, so the reminder result alone must store the note; the flag
        // check waits until that write lands.
        Note note = stored(n -> "Dentist".equals(n.getTitle()) && n.isReminder());
        // Parses the same strings with pattern `d/M/yyyy H:m` in the default time zone to get the
        // expected epoch milliseconds.
        long expected = new java.text.SimpleDateFormat("d/M/yyyy H:m").parse("5/3/2030 9:5").getTime();
        assertEquals(expected, Long.parseLong(note.getReminderDateTime()));
        assertEquals("Weekly", note.getRemindRepeat());
        // The alarm must be set as an alarm clock firing at that same moment.
        assertEquals(expected, ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock().getTriggerTime());
    }

    @Test
    public void turnsTheHandedOverAiTextIntoTheNewNote() throws Exception {
        // An empty `note_id` together with the two AI extras opens a new note seeded with a title
        // and text.
        NoteEditorActivity activity = open(new Intent(context, NoteEditorActivity.class).putExtra("note_id", "")
                .putExtra("getaititle", "Ideas").putExtra("getaidescription", "one\ntwo"));
        back(activity);
        String html = html(stored(n -> "Ideas".equals(n.getTitle())), 0);
        assertTrue(html, html.contains("one") && html.contains("two"));
    }

    @Test
    public void leavesNoNoteWhenNothingWasEntered() throws Exception {
        // Counts the notes already stored before the editor opens.
        int before = background(() -> NoteDatabase.getDatabase(context).noteDao().getAllNotes()).size();
        NoteEditorActivity activity = openNew();
        back(activity);
        // Gives a write that was started on another thread time to land before the count is taken
        // again.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(before, background(() -> NoteDatabase.getDatabase(context).noteDao().getAllNotes()).size());
    }
    /** Opens a stored note "n1" titled "Old" with these blocks, once they are shown. */
    private NoteEditorActivity openStored(Note.ContentList... blocks) throws Exception {
        // Category 1 and the given blocks in order; the list is copied into an `ArrayList` so the
        // editor can change it.
        Note old = new Note("n1", "Old", 1, false, 0, "1700000000000", false, false, null, null, 0, 0, null, new ArrayList<>(List.of(blocks)));
        background(() -> NoteDatabase.getDatabase(context).noteDao().insertNoteEntity(old));
        NoteEditorActivity activity = open(new Intent(context, NoteEditorActivity.class).putExtra("note_id", "n1"));
        // Same wait as in the edit test: up to 200 rounds of 10 ms until blocks show.
        for (int i = 0; i < 200 && NoteEditorActivity.binding.recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static Note.ContentList text(String format, String html) {
        // A text block with the given format string, for example `",4.0"`, and the given HTML.
        return new Note.ContentList(Note.ContentType.TEXT, format, html, null);
    }

    /** A holder for the block at that position, as the list makes one, after it showed the block at another. */
    private static RecyclerView.ViewHolder reusedHolder(RecyclerView list, int before, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is made with the view type of `before`, as a recycled holder would have been,
        // and is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(before));
        // The first bind leaves the listeners and state of position `before` on the holder.
        adapter.onBindViewHolder(holder, before);
        // The second bind must replace them, so edits through the holder reach `position` only.
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aReusedChecklistRowChangesOnlyTheItemItShows() throws Exception {
        openNew();
        NoteEditorActivity.binding.cardEleventh.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = block(1).findViewById(ViewIds.list_recycler);
        // The checklist adapter's private item list, changed directly to set up two items.
        List<Note.Checklist> items = ReflectionHelpers.getField(rows.getAdapter(), "items");
        items.get(0).setCheckString("first");
        items.get(0).setChecked(true);
        items.add(new Note.Checklist("second", false, 1));
        // A row first bound to item 0 and then to item 1.
        View row = reusedHolder(rows, 0, 1).itemView;
        ((EditText) row.findViewById(ViewIds.editText)).append(" one");
        assertEquals("first", items.get(0).getCheckString());
        assertTrue(items.get(0).isChecked());
        assertEquals("second one", items.get(1).getCheckString());
        // Removing through the reused row drops item 1 and leaves item 0.
        row.findViewById(ViewIds.checkImageView).performClick();
        assertEquals(1, items.size());
        assertEquals("first", items.get(0).getCheckString());
    }

    @Test
    public void twoChecklistBlocksKeepTheirOwnItems() throws Exception {
        List<Note.Checklist> first = new ArrayList<>(List.of(new Note.Checklist("milk", false, 0)));
        List<Note.Checklist> second = new ArrayList<>(List.of(new Note.Checklist("call", false, 0), new Note.Checklist("write", false, 1)));
        // Blocks are text at 0 and checklists at 1 and 2, with one and two items.
        openStored(text(",4.0", "a"), new Note.ContentList(Note.ContentType.LIST, "", "", first), new Note.ContentList(Note.ContentType.LIST, "", "", second));
        // The second block is shown too, as when the list scrolls to it.
        reusedHolder(NoteEditorActivity.binding.recyclerView, 2, 2);
        RecyclerView rows = block(1).findViewById(ViewIds.list_recycler);
        // Block 1 still holds one item, and the next lines check that it reads "milk".
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(EXACT_WIDTH, 0);
        rows.layout(0, 0, 1080, 500);
        assertEquals("milk", ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.editText)).getText().toString());
    }

    @Test
    public void aStoredTextBlockWithoutAFormatTakesFocusAndTyping() throws Exception {
        // A text block whose format is null must still open, take focus and accept typing.
        NoteEditorActivity activity = openStored(text(null, "plain"));
        textBlock(0).append(" words");
        back(activity);
        stored(n -> "Old".equals(n.getTitle()) && html(n, 0).contains("plain words"));
    }

    @Test
    public void emptyingAReusedTextBlockRemovesOnlyThatBlock() throws Exception {
        NoteEditorActivity activity = openStored(text(",4.0", "a"), text(",4.0", "b"), text(",4.0", "c"));
        // A text holder bound to block 1 and then to block 2, so its field now stands for block 2
        // ("c").
        EditText editText = ((NoteContentAdapter.TextViewHolder) reusedHolder(NoteEditorActivity.binding.recyclerView, 1, 2)).binding.editText;
        editText.requestFocus();
        // Emptying the focused field removes its block.
        editText.setText("");
        ShadowLooper.idleMainLooper();
        List<Note.ContentList> contents = ReflectionHelpers.getField(activity, "contents");
        // Of "a", "b" and "c" only "c" goes, so two blocks remain and index 1 is still "b".
        assertEquals(2, contents.size());
        assertEquals("b", contents.get(1).getContentDescription());
    }

    @Test
    public void aBlockShownWhileAnotherIsEditedLeavesItsFormat() throws Exception {
        NoteEditorActivity activity = openStored(text(",5.0", "small"), text(",7.0", "large"));
        EditText edited = textBlock(0);
        // Binding block 1, size 7.0, while block 0 is focused must not change block 0's format.
        reusedHolder(NoteEditorActivity.binding.recyclerView, 0, 1);
        edited.append(" more");
        back(activity);
        // Block 0 keeps `",5.0"` after the edit is saved.
        assertEquals(",5.0", stored(n -> html(n, 0).contains("small more")).getContentList().get(0).getContentUri());
    }

    @Test
    public void typingInsideBoldTextKeepsTheBoldAroundIt() throws Exception {
        NoteEditorActivity activity = openStored(text(",4.0", "<b>hello</b>"));
        EditText editText = textBlock(0);
        // The bold card is clicked with the focused field holding bold "hello".
        NoteEditorActivity.binding.cardFirst.performClick();
        // Inserts "X" at index 3, between "hel" and "lo".
        editText.getText().insert(3, "X");
        back(activity);
        String html = html(stored(n -> html(n, 0).contains("X")), 0);
        // The stored HTML must keep both halves bold as `<b>hel</b>` and `<b>lo</b>`.
        assertTrue(html, html.contains("<b>hel</b>") && html.contains("<b>lo</b>"));
    }

    @Test
    public void aReusedImageRowSavesItsCaptionOnlyIntoItsOwnBlock() throws Exception {
        String image = Uri.fromFile(picked("cat.png")).toString();
        NoteEditorActivity activity = openStored(text(",4.0", "a"), new Note.ContentList(Note.ContentType.IMAGE, image, "cat", null),
                text(",4.0", "b"), new Note.ContentList(Note.ContentType.IMAGE, image, "dog", null));
        // An image holder bound to block 1 ("cat") and then to block 3 ("dog").
        reusedHolder(NoteEditorActivity.binding.recyclerView, 1, 3);
        List<Note.ContentList> contents = ReflectionHelpers.getField(activity, "contents");
        // Rebinding must not write "dog" into block 1, whose caption stays "cat".
        assertEquals("cat", contents.get(1).getContentDescription());
    }
}
