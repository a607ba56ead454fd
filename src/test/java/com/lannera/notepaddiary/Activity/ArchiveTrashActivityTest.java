/*
 * Drives the archive and trash list screen under Robolectric. Each test seeds notes through
 * NoteListsSupport and opens the screen the way SettingActivity does. It then acts on cards,
 * popups and dialogs and checks both the visible list and the stored notes. In the calls below,
 * notes with the second flag set show in the archive and those with the third flag set show in the
 * trash; a note with neither shows in neither list. The list fills asynchronously, so most checks
 * that follow an action poll through waitUntil instead of asserting at once.
 */
package com.lannera.notepaddiary.Activity;

import static com.lannera.notepaddiary.Activity.NoteListsSupport.clickInDialog;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.clickInPopup;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.note;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.stored;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.store;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import app.adapter.NoteAdapter;
import app.binding.RecyclerBinding;
import app.resources.StringIds;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTrashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from NoteListsSupport's reset state and not
        // from notes stored by an earlier test.
        NoteListsSupport.reset();
    }

    /** Opens the screen as the settings screen does, and waits for the given number of cards. */
    private RecyclerBinding open(int titleId, int cards) throws Exception {
        // openArchive and openTrash on SettingActivity are called by reflection with a fresh,
        // unattached View. Any titleId other than StringIds.archive picks openTrash.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(settings, titleId == StringIds.archive ? "openArchive" : "openTrash",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(settings, ArchiveTrashActivity.class)),
                ReflectionHelpers.ClassParameter.from(View.class, new View(settings)));
        // The reflected call only records a started activity on the shadow. The intent it built,
        // extras included, is read back here and used to build the real ArchiveTrashActivity.
        Intent started = shadowOf(settings).getNextStartedActivity();
        ArchiveTrashActivity activity = Robolectric.buildActivity(ArchiveTrashActivity.class, started).setup().get();
        // binding is a private field of the activity, so it is read by reflection.
        RecyclerBinding binding = ReflectionHelpers.getField(activity, "binding");
        // An empty list already reports zero items before loading ends. For cards == 0 the wait
        // therefore also needs listLayout to be VISIBLE, which is the empty-state signal;
        // open(trash, 0) returns only then. For cards > 0 the item count alone ends the wait.
        waitUntil(() -> binding.recyclerView.getAdapter().getItemCount() == cards
                && (cards > 0 || binding.listLayout.getVisibility() == View.VISIBLE));
        return binding;
    }

    private static View card(RecyclerBinding binding, int position) {
        // The row is brought up first because findViewHolderForAdapterPosition returns null for a
        // position that has no bound holder.
        NoteListsSupport.row(binding.recyclerView, position);
        return ((NoteAdapter.NoteViewHolder) binding.recyclerView.findViewHolderForAdapterPosition(position)).getBinding().cardView;
    }

    /**
     * Reads whatever text the first card's holder currently shows, which may not be filled in yet,
     * so callers poll it instead of asserting once.
     */
    private static String cardText(RecyclerBinding binding) {
        card(binding, 0);
        return ((NoteAdapter.NoteViewHolder) binding.recyclerView.findViewHolderForAdapterPosition(0)).getBinding().titleText.getText().toString();
    }

    @Test
    public void archivedAndTrashedCardsShowTheirNotesText() throws Exception {
        // One archived and one trashed note, so each screen must reach exactly one card.
        store(note("a1", true, false, false, false), note("t1", false, true, false, false));
        RecyclerBinding archive = open(StringIds.archive, 1);
        RecyclerBinding trash = open(StringIds.trash, 1);
        // Both screens stay open together. Each card's title must show the text of its own note,
        // matched by id.
        waitUntil(() -> cardText(archive).equals("text of a1") && cardText(trash).equals("text of t1"));
    }

    @Test
    public void emptyArchiveAndTrashShowTheirEmptyState() throws Exception {
        // With nothing stored, titleText carries each screen's own empty message.
        RecyclerBinding archive = open(StringIds.archive, 0);
        assertEquals(context.getString(StringIds.archive_empty), archive.titleText.getText().toString());
        RecyclerBinding trash = open(StringIds.trash, 0);
        assertEquals(context.getString(StringIds.trash_empty), trash.titleText.getText().toString());
        assertEquals(View.VISIBLE, trash.listLayout.getVisibility());
    }

    @Test
    public void archiveListsArchivedNotesAndOpensOne() throws Exception {
        // One note in each state; only a1 may appear, so the archive waits for exactly one card.
        store(note("a1", true, false, false, false), note("n1", false, false, false, false), note("t1", false, true, false, false));
        RecyclerBinding binding = open(StringIds.archive, 1);
        assertEquals(View.GONE, binding.listLayout.getVisibility());
        // A tap on the card must start NoteEditorActivity with the note's id under the note_id
        // extra. The started intent is read from the application shadow.
        card(binding, 0).performClick();
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoteEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("a1", editor.getStringExtra("note_id"));
    }

    @Test
    public void unarchiveAndMoveToTrashFromTheArchive() throws Exception {
        store(note("a1", true, false, false, false), note("a2", true, false, false, false));
        RecyclerBinding binding = open(StringIds.archive, 2);
        // The card order is not assumed. The adapter's private items list tells which id is at
        // position 0, and second is the other id.
        String first = ((Note) ReflectionHelpers.<java.util.List<?>>getField(binding.recyclerView.getAdapter(), "items").get(0)).getId();
        String second = first.equals("a1") ? "a2" : "a1";
        card(binding, 0).performLongClick();
        clickInPopup(ViewIds.P1);
        // Waits until the first note's archive flag is 0 and the list is down to one card. From
        // then on the only card, at position 0, is the second note.
        waitUntil(() -> stored(first).getArchive() == 0 && binding.recyclerView.getAdapter().getItemCount() == 1);

        card(binding, 0).performLongClick();
        clickInPopup(ViewIds.i0);
        // Right after the popup choice the note is still archived, so nothing changes until the
        // dialog's sureBtn is pressed.
        assertEquals(1, stored(second).getArchive());
        clickInDialog(ViewIds.sureBtn);
        waitUntil(() -> stored(second).getMoveTrash() == 1);
    }

    @Test
    public void trashListsTrashedNotesRestoresAndDeletesForeverWithMedia() throws Exception {
        // A real three-byte file is attached to t1 as an image by its file URI, so deleting
        // forever can be checked against the disk.
        File image = new File(context.getFilesDir(), "photo.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Note withImage = note("t1", false, true, false, false);
        withImage.getContentList().add(new Note.ContentList(Note.ContentType.IMAGE, Uri.fromFile(image).toString(), null, null));
        store(withImage, note("t2", false, true, false, false), note("n1", false, false, false, false));
        RecyclerBinding binding = open(StringIds.trash, 2);
        java.util.List<?> items = ReflectionHelpers.getField(binding.recyclerView.getAdapter(), "items");
        // The positions are not assumed. For example, items [t2, t1] gives imagePosition 1, and 1
        // - imagePosition = 0 is then t2's card.
        int imagePosition = ((Note) items.get(0)).getId().equals("t1") ? 0 : 1;

        card(binding, 1 - imagePosition).performLongClick();
        clickInPopup(ViewIds.X1);
        // No dialog is confirmed on this path; the wait only needs t2's trash flag to return to 0.
        waitUntil(() -> stored("t2").getMoveTrash() == 0);

        card(binding, imagePosition).performLongClick();
        clickInPopup(ViewIds.B0);
        clickInDialog(ViewIds.sureBtn);
        // After the confirmation t1 must be gone from storage and, checked next, its image must be
        // gone from disk.
        waitUntil(() -> stored("t1") == null);
        assertFalse(image.exists());
    }

    @Test
    public void deleteAllEmptiesTheTrashAndMovesTheArchiveToTrash() throws Exception {
        // t1 is trashed with an audio file and a1 is archived with an image. Together they show
        // that emptying the trash removes media, while emptying the archive keeps it.
        File audio = new File(context.getFilesDir(), "voice.m4a");
        Files.write(audio.toPath(), new byte[]{1});
        Note withAudio = note("t1", false, true, false, false);
        withAudio.getContentList().add(new Note.ContentList(Note.ContentType.AUDIO, Uri.fromFile(audio).toString(), null, null));
        File image = new File(context.getFilesDir(), "kept.jpg");
        Files.write(image.toPath(), new byte[]{1});
        Note archived = note("a1", true, false, false, false);
        archived.getContentList().add(new Note.ContentList(Note.ContentType.IMAGE, Uri.fromFile(image).toString(), null, null));
        store(withAudio, archived);

        RecyclerBinding trash = open(StringIds.trash, 1);
        // The footer opens a popup whose deleteAll item asks for confirmation in a dialog.
        trash.footerLayout.performClick();
        clickInPopup(ViewIds.deleteAll);
        clickInDialog(ViewIds.sureBtn);
        waitUntil(() -> stored("t1") == null && !audio.exists());
        // Emptying the trash leaves the archived note untouched.
        assertTrue(stored("a1").getArchive() == 1);

        RecyclerBinding archive = open(StringIds.archive, 1);
        archive.footerLayout.performClick();
        clickInPopup(ViewIds.deleteAll);
        clickInDialog(ViewIds.sureBtn);
        // In the archive the same delete-all path does not delete a1; it only sets a1's trash
        // flag.
        waitUntil(() -> stored("a1").getMoveTrash() == 1);
        assertNull(stored("t1"));
        // The emptied trash, still open, lists a1 now and leaves its image alone.
        waitUntil(() -> trash.recyclerView.getAdapter().getItemCount() == 1);
        assertTrue(image.exists());
    }

    @Test
    public void aReusedCardTakesTheTextObserverOfItsEarlierNoteOff() throws Exception {
        store(note("a1", true, false, false, false), note("a2", true, false, false, false));
        RecyclerBinding binding = open(StringIds.archive, 2);
        // The activity is the binding root's context. Its lifecycle is cast to LifecycleRegistry
        // so the observer count can be read.
        LifecycleRegistry lifecycle = (LifecycleRegistry) ((ArchiveTrashActivity) binding.getRoot().getContext()).getLifecycle();
        RecyclerView list = binding.recyclerView;
        // A holder is created directly and bound twice to different positions, the way a recycled
        // card is.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        int before = lifecycle.getObserverCount();
        list.getAdapter().onBindViewHolder(holder, 0);
        list.getAdapter().onBindViewHolder(holder, 1);
        // The count may rise by exactly one. This shows the second bind removed the observer the
        // first bind added; keeping both would raise it by two.
        assertEquals(before + 1, lifecycle.getObserverCount());
    }
}
