/*
 * Reads and writes notes in note_table with hand-written SQL on a Room database. Every write goes
 * through exec, which runs one statement in its own transaction. One-shot reads go through query,
 * which binds arguments with acquire, maps rows with read and then releases the statement.
 * Observed lists go through live, which recomputes with read whenever Room reports that note_table
 * changed. Trash, archive, pin, favourite and reminder are integer flag columns, and inserts and
 * updates both rewrite the whole row with INSERT OR REPLACE.
 */
package app.notes;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.lannera.notepaddiary.Model.Note;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Room-style implementation of NoteDao over note_table.
 */
public final class NoteDaoImpl implements NoteDao {
    /**
     * Used as a WHERE fragment so that the active, pinned and archive-all statements agree on
     * which notes count as active: neither the trash flag nor the archive flag set.
     */
    private static final String ACTIVE = "moveTrash = 0 AND archive = 0";

    private final RoomDatabase db;

    public NoteDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    /**
     * No type converters are listed because the content list is turned into text and back by hand,
     * in insertNoteEntity and read.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /** Every note (backup, blocking list). */
    @Override
    public List<Note> getAllNotes() {
        return query("SELECT * FROM note_table");
    }

    @Override
    public List<Note> getPinnedNotes() {
        return query("SELECT * FROM note_table WHERE pinned = 1 AND " + ACTIVE);
    }

    /** Notes with neither a title nor any content. */
    @Override
    public void deleteEmptyNotes() {
        // A content list counts as empty when its column is null or holds the text [], so a note
        // with a null or empty title and no blocks is removed.
        exec("DELETE FROM note_table WHERE (title IS NULL OR title = '') AND (contentList IS NULL OR contentList = '[]')");
    }

    /** The list the home, favourite and reminder pages show: notes neither archived nor trashed. */
    @Override
    public LiveData<List<Note>> getActiveNotesLive() {
        // Pinned notes come first because pinned is 1 for them; within each group there is no
        // further ORDER BY, so the order is what SQLite returns.
        return live("SELECT * FROM note_table WHERE " + ACTIVE + " ORDER BY pinned DESC");
    }

    /** The trash screen's list. */
    @Override
    public LiveData<List<Note>> getTrashedNotesLive() {
        return live("SELECT * FROM note_table WHERE moveTrash = 1");
    }

    /** The archive screen's list: archived notes that are not in the trash. */
    @Override
    public LiveData<List<Note>> getArchivedNotesLive() {
        return live("SELECT * FROM note_table WHERE archive = 1 AND moveTrash = 0");
    }

    /** Every note, archived and trashed too: the cards look their text up here. */
    @Override
    public LiveData<List<Note>> getEveryNoteLive() {
        return live("SELECT * FROM note_table");
    }

    @Override
    public Note getNoteById(String id) {
        List<Note> notes = query("SELECT * FROM note_table WHERE id = ?", id);
        // Null when no row matches; otherwise the first row read.
        return notes.isEmpty() ? null : notes.get(0);
    }

    @Override
    public List<Note> getTrashedNotes() {
        return query("SELECT * FROM note_table WHERE moveTrash = 1");
    }

    /** Restore from a backup: each note replaces the stored one with its id. */
    @Override
    public void insertNotes(List notes) {
        for (Object note : notes) {
            // Each element is cast to Note, so a list holding anything else throws
            // ClassCastException partway, after the earlier notes were already written.
            insertNoteEntity((Note) note);
        }
    }

    @Override
    public void unfavoriteNote(String id) {
        exec("UPDATE note_table SET favourite = 0 WHERE id = ?", id);
    }

    @Override
    public void deleteNote(String id) {
        exec("DELETE FROM note_table WHERE id = ?", id);
    }

    /** The archive screen's "empty" entry: the archived notes are deleted. */
    @Override
    public void deleteArchivedNotes() {
        exec("DELETE FROM note_table WHERE archive = 1 AND moveTrash = 0");
    }

    /** The archive screen's "delete all": every archived note goes to the trash. */
    @Override
    public void trashArchivedNotes() {
        // All notes trashed by this call share one trashDate, so the auto delete later finds them
        // at the same time.
        exec("UPDATE note_table SET moveTrash = 1, trashDate = ? WHERE archive = 1 AND moveTrash = 0",
                System.currentTimeMillis());
    }

    /** Trashed notes whose trash date is before the given time (auto delete). */
    @Override
    public List<Note> getNotesOlderThan(long timestamp) {
        // The comparison is strict: a note with trashDate 1000 is returned for timestamp 2000 but
        // not for 1000, and a null trashDate never matches.
        return query("SELECT * FROM note_table WHERE moveTrash = 1 AND trashDate < ?", timestamp);
    }

    @Override
    public void untrashNote(String id) {
        // trashDate is cleared, so a later trash starts the note's age from the new date.
        exec("UPDATE note_table SET moveTrash = 0, trashDate = NULL WHERE id = ?", id);
    }

    @Override
    public void favoriteNote(String id) {
        exec("UPDATE note_table SET favourite = 1 WHERE id = ?", id);
    }

    @Override
    public void restoreFromTrash(String id) {
        untrashNote(id);
    }

    @Override
    public void pinNote(String id) {
        exec("UPDATE note_table SET pinned = 1 WHERE id = ?", id);
    }

    @Override
    public void archiveNote(String id) {
        exec("UPDATE note_table SET archive = 1 WHERE id = ?", id);
    }

    @Override
    public long insertNoteEntity(Note note) {
        // A null or empty id is replaced with a random UUID and set on the note itself, so the
        // caller can read the id it was stored under.
        if (note.getId() == null || note.getId().isEmpty()) {
            note.setId(UUID.randomUUID().toString());
        }
        // Booleans are written as 1 or 0 and the content list as text from the converter; a row
        // that clashes with an existing unique key is replaced, which is how updateNote and
        // restore overwrite stored notes.
        exec("INSERT OR REPLACE INTO note_table (id, title, category, pinned, bgColor, timeStamp, favourite, reminder, "
                        + "reminderDateTime, remindRepeat, moveTrash, archive, trashDate, contentList) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                note.getId(), note.getTitle(), note.getCategory(), note.isPinned() ? 1 : 0, note.getBgColor(),
                note.getTimeStamp(), note.isFavourite() ? 1 : 0, note.isReminder() ? 1 : 0, note.getReminderDateTime(),
                note.getRemindRepeat(), note.getMoveTrash(), note.getArchive(), note.getTrashDate(),
                Note.ContentListTypeConverter.fromContentList(note.getContentList()));
        // The result is 1 whether the row was new or replaced.
        return 1;
    }

    @Override
    public void updateNote(Note note) {
        // Every column is written from the note object, the flags included, not only the ones that
        // changed.
        insertNoteEntity(note);
    }

    @Override
    public void moveToTrash(String id, long trashDate) {
        exec("UPDATE note_table SET moveTrash = 1, trashDate = ? WHERE id = ?", trashDate, id);
    }

    @Override
    public void removeReminder(String id) {
        // Only the flag is cleared; reminderDateTime and remindRepeat keep their values.
        exec("UPDATE note_table SET reminder = 0 WHERE id = ?", id);
    }

    /** A new note from a title and text. */
    @Override
    public void insertNote(String title, boolean isPinned, String content, String imagePath) {
        List<Note.ContentList> contents = new ArrayList<>();
        // The text block always comes first; an image block follows only for a non-null, non-empty
        // path.
        contents.add(new Note.ContentList(Note.ContentType.TEXT, null, content, null));
        if (imagePath != null && !imagePath.isEmpty()) {
            contents.add(new Note.ContentList(Note.ContentType.IMAGE, imagePath, null, null));
        }
        // The timestamp is the current time in milliseconds as text, and insertNoteEntity gives
        // the note an id when it has none.
        insertNoteEntity(new Note(title, 0, isPinned, 0, String.valueOf(System.currentTimeMillis()), false, false,
                null, null, 0, 0, null, contents));
    }

    @Override
    public void deleteAllNotes() {
        exec("DELETE FROM note_table");
    }

    /** Delete every trashed note forever. */
    @Override
    public void deleteAllTrash() {
        exec("DELETE FROM note_table WHERE moveTrash = 1");
    }

    /** The reminders list's "delete all": the notes with reminders go to the trash. */
    @Override
    public void trashReminderNotes() {
        exec("UPDATE note_table SET moveTrash = 1, trashDate = ? WHERE reminder = 1 AND moveTrash = 0",
                System.currentTimeMillis());
    }

    /** Clears the archive and the pin flag: both the unarchive and the unpin actions come here. */
    @Override
    public void unarchiveNote(String id) {
        // Because pinned is cleared here as well, an unarchived note also loses its pin.
        exec("UPDATE note_table SET pinned = 0, archive = 0 WHERE id = ?", id);
    }

    /** The reminders list's "delete reminders": every reminder is removed. */
    @Override
    public void removeAllReminders() {
        exec("UPDATE note_table SET reminder = 0 WHERE reminder = 1");
    }

    /** "Archive all" from the favourite and reminder lists' confirm dialog. */
    @Override
    public void archiveAllNotes() {
        // The WHERE clause is ACTIVE alone, so every active note is archived, not only favourites
        // or reminders.
        exec("UPDATE note_table SET archive = 1 WHERE " + ACTIVE);
    }

    private void exec(String sql, Object... args) {
        // Throws when called from inside a suspending Room transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
            // Without this mark endTransaction rolls back, so a statement that throws leaves the
            // table unchanged.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<Note> query(String sql, Object... args) {
        RoomSQLiteQuery statement = acquire(sql, args);
        try {
            return read(statement);
        } finally {
            statement.release();
        }
    }

    private LiveData<List<Note>> live(String sql) {
        RoomSQLiteQuery statement = acquire(sql);
        // The lambda keeps the one bound statement and runs it again on each recompute; false asks
        // for the query to run outside a transaction.
        return db.getInvalidationTracker().createLiveData(new String[]{"note_table"}, false, () -> read(statement));
    }

    private static RoomSQLiteQuery acquire(String sql, Object... args) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        // Placeholders are numbered from 1. A Long is bound as a number and any other argument is
        // cast to String, so query arguments must be one of those two types.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Long) {
                statement.bindLong(i + 1, (Long) args[i]);
            } else {
                statement.bindString(i + 1, (String) args[i]);
            }
        }
        return statement;
    }

    private List<Note> read(RoomSQLiteQuery statement) {
        // The cursor is closed by try-with-resources, even when a column is missing and
        // getColumnIndexOrThrow throws.
        try (Cursor c = DBUtil.query(db, statement, false, null)) {
            List<Note> notes = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                // trashDate is checked with isNull first, so a note that was never trashed keeps a
                // null trashDate instead of a number.
                int trash = c.getColumnIndexOrThrow("trashDate");
                notes.add(new Note(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("title")),
                        c.getInt(c.getColumnIndexOrThrow("category")), c.getInt(c.getColumnIndexOrThrow("pinned")) != 0,
                        c.getInt(c.getColumnIndexOrThrow("bgColor")), c.getString(c.getColumnIndexOrThrow("timeStamp")),
                        c.getInt(c.getColumnIndexOrThrow("favourite")) != 0, c.getInt(c.getColumnIndexOrThrow("reminder")) != 0,
                        c.getString(c.getColumnIndexOrThrow("reminderDateTime")), c.getString(c.getColumnIndexOrThrow("remindRepeat")),
                        c.getInt(c.getColumnIndexOrThrow("moveTrash")), c.getInt(c.getColumnIndexOrThrow("archive")),
                        c.isNull(trash) ? null : c.getLong(trash),
                        Note.ContentListTypeConverter.toContentList(c.getString(c.getColumnIndexOrThrow("contentList")))));
            }
            return notes;
        }
    }
}
