/*
 * Exercises note storage through ReminderNotesViewModel and the Room-backed NoteDatabase under
 * Robolectric. Each test inserts notes with the async view-model calls, which return before the
 * write lands. It then waits with await until a LiveData list shows the expected state, and only
 * then moves to the next action. Some checks bypass the view model and read the DAO or the raw
 * table on a worker thread through background. note builds a note with a text item and a checked
 * checklist item, so serialisation of mixed content is covered.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest {

    /**
     * The content list holds a TEXT entry first and a LIST entry second, so index 1 is the
     * checklist the first test inspects.
     */
    static Note note(String id, String title) {
        List<Note.ContentList> content = new ArrayList<>();
        List<Note.Checklist> items = new ArrayList<>();
        items.add(new Note.Checklist("milk", true, 0));
        content.add(new Note.ContentList(Note.ContentType.TEXT, null, "<b>body</b>", null));
        content.add(new Note.ContentList(Note.ContentType.LIST, null, null, items));
        // bulkActionsTouchOnlyTheirList asserts that a note built here reads back with
        // isReminder() true, so changing these positional flags can break that test.
        return new Note(id, title, 1, false, 0, "1700000000000", false, true, "2026-12-18 10:00", "daily", 0, 0, null, content);
    }

    /** Observes the list until it matches, running the main looper while Room works on its threads. */
    static List<Note> await(LiveData<List<Note>> live, Predicate<List<Note>> condition) throws InterruptedException {
        // Every emitted list is kept, but only the latest is tested, because earlier emissions can
        // reflect the state before the write.
        List<List<Note>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner; the observer is never removed, so it stays
        // attached for the rest of the test.
        live.observeForever(seen::add);
        // 500 rounds with a 10 ms sleep allow about five seconds. Each round first idles the main
        // looper so LiveData deliveries posted there are run.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (!seen.isEmpty() && condition.test(seen.get(seen.size() - 1))) {
                return seen.get(seen.size() - 1);
            }
            Thread.sleep(10);
        }
        // Reports the size of the last list seen, or "nothing" if the observer never fired.
        throw new AssertionError("list never matched: " + (seen.isEmpty() ? "nothing" : seen.get(seen.size() - 1).size() + " notes"));
    }

    /** Room refuses queries on the main thread, as the app's own callers know. */
    static <T> T background(Callable<T> query) throws Exception {
        // A new single-thread executor per call; get() blocks until the query ends and rethrows
        // its failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    static Note find(List<Note> notes, String id) {
        // Returns null when the id is absent, which is how tests check that a note has left a
        // list.
        return notes.stream().filter(n -> n.getId().equals(id)).findFirst().orElse(null);
    }

    @Test
    public void savedNoteIsStoredAsJsonAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReminderNotesViewModel viewModel = new ReminderNotesViewModel(app);
        viewModel.insertNoteAsync(note("n1", "Groceries"));

        List<Note> listed = await(viewModel.allNotes, notes -> find(notes, "n1") != null);
        Note stored = find(listed, "n1");
        assertEquals("Groceries", stored.getTitle());
        assertEquals(Note.ContentType.LIST, stored.getContentList().get(1).getContentType());
        assertTrue(stored.getContentList().get(1).getChecklist().get(0).isChecked());

        NoteDatabase db = NoteDatabase.getDatabase(app);
        String json = background(() -> {
            // Raw SQL reads the stored column text, so the assertion sees the persisted form
            // rather than the converted entity.
            try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT contentList FROM note_table WHERE id = 'n1'")) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
        // The JSON keeps list order, so the first object is the TEXT item added first in note();
        // the column text doubles as the failure message.
        assertTrue(json, json.startsWith("[{\"contentType\":\"TEXT\""));
    }

    @Test
    public void noteWithoutAContentListIsSaved() throws Exception {
        ReminderNotesViewModel viewModel = new ReminderNotesViewModel(RuntimeEnvironment.getApplication());
        // A null content list must read back as null, not as an empty list.
        viewModel.insertNoteAsync(new Note("e1", "Empty", 1, false, 0, "1700000000000", false, false, null, null, 0, 0, null, null));

        Note stored = find(await(viewModel.allNotes, notes -> find(notes, "e1") != null), "e1");
        assertNull(stored.getContentList());
    }

    @Test
    public void screenActionsChangeTheStoredNote() throws Exception {
        ReminderNotesViewModel viewModel = new ReminderNotesViewModel(RuntimeEnvironment.getApplication());
        Note n = note("n2", "Work");
        viewModel.insertNoteAsync(n);
        // Each later action is followed by a wait on its visible effect, so every step starts from
        // a stored state; the same instance n is passed each time.
        await(viewModel.allNotes, notes -> find(notes, "n2") != null);

        viewModel.favoriteNoteAsync(n);
        await(viewModel.allNotes, notes -> find(notes, "n2").isFavourite());
        viewModel.unfavoriteNoteAsync(n);
        await(viewModel.allNotes, notes -> !find(notes, "n2").isFavourite());
        viewModel.pinNoteAsync(n);
        await(viewModel.allNotes, notes -> find(notes, "n2").isPinned());
        // The unpin is done through unarchiveNoteAsync, so this wait passes only if that call also
        // leaves the note unpinned.
        viewModel.unarchiveNoteAsync(n);
        await(viewModel.allNotes, notes -> !find(notes, "n2").isPinned());
        viewModel.removeReminderAsync(n);
        await(viewModel.allNotes, notes -> !find(notes, "n2").isReminder());

        viewModel.archiveNoteAsync(n);
        // An archived note must drop out of allNotes and appear in getArchivedNotes.
        await(viewModel.allNotes, notes -> find(notes, "n2") == null);
        await(viewModel.getArchivedNotes(), notes -> find(notes, "n2") != null);
        viewModel.unarchiveNoteAsync(n);
        await(viewModel.allNotes, notes -> find(notes, "n2") != null);

        // The trashed copy must carry moveTrash equal to 1.
        viewModel.moveToTrash(n);
        List<Note> trash = await(viewModel.getTrashedNotes(), notes -> find(notes, "n2") != null);
        assertEquals(1, find(trash, "n2").getMoveTrash());
        viewModel.untrashNoteAsync(n);
        await(viewModel.allNotes, notes -> find(notes, "n2") != null);
        viewModel.moveToTrash(n);
        await(viewModel.getTrashedNotes(), notes -> find(notes, "n2") != null);
        // After deleteForever the trash list empties, and a direct DAO lookup returning null shows
        // the row is gone rather than hidden.
        viewModel.deleteForever(n);
        await(viewModel.getTrashedNotes(), notes -> find(notes, "n2") == null);
        NoteDao dao = NoteDatabase.getDatabase(RuntimeEnvironment.getApplication()).noteDao();
        assertNull(background(() -> dao.getNoteById("n2")));
    }

    @Test
    public void bulkActionsTouchOnlyTheirList() throws Exception {
        ReminderNotesViewModel viewModel = new ReminderNotesViewModel(RuntimeEnvironment.getApplication());
        Note archived = note("a1", "Archived");
        // The archived and trashed notes get their flags before insertion, so they land directly
        // in their own lists.
        archived.setArchive(1);
        Note trashed = note("t1", "Trashed");
        trashed.setMoveTrash(1);
        trashed.setTrashDate(1L);
        viewModel.insertNoteAsync(note("k1", "Kept"));
        viewModel.insertNoteAsync(archived);
        viewModel.insertNoteAsync(trashed);
        await(viewModel.getTrashedNotes(), notes -> find(notes, "t1") != null);
        await(viewModel.getArchivedNotes(), notes -> find(notes, "a1") != null);

        // trashArchivedNotes moves a1 into trash; deleteAllTrash must then empty the trash of both
        // a1 and t1 while k1 stays in allNotes.
        viewModel.trashArchivedNotes();
        await(viewModel.getTrashedNotes(), notes -> find(notes, "a1") != null);
        viewModel.deleteAllTrash();
        await(viewModel.getTrashedNotes(), List::isEmpty);
        List<Note> kept = await(viewModel.allNotes, notes -> find(notes, "k1") != null);
        assertTrue(find(kept, "k1").isReminder());

        // After removeAllReminders the DAO must still hold notes, and getNotesOlderThan with the
        // current time must return none now that the trash is empty.
        viewModel.removeAllReminders();
        await(viewModel.allNotes, notes -> !find(notes, "k1").isReminder());
        NoteDao dao = NoteDatabase.getDatabase(RuntimeEnvironment.getApplication()).noteDao();
        assertFalse(background(dao::getAllNotes).isEmpty());
        assertTrue(background(() -> dao.getNotesOlderThan(System.currentTimeMillis())).isEmpty());
    }
}
