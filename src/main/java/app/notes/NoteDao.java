/*
 * Declares the note storage operations that NoteRepository calls. Reads return either a plain list
 * or note, or LiveData that observers can watch. Writes aimed at one note take its String id,
 * while bulk writes such as archiving, trashing or clearing reminders take no arguments at all.
 */
package app.notes;

import androidx.lifecycle.LiveData;

import com.lannera.notepaddiary.Model.Note;

import java.util.List;

/**
 * Data access object for notes.
 */
public interface NoteDao {

    List<Note> getAllNotes();

    List<Note> getPinnedNotes();

    void deleteEmptyNotes();

    LiveData<List<Note>> getActiveNotesLive();

    LiveData<List<Note>> getTrashedNotesLive();

    LiveData<List<Note>> getArchivedNotesLive();

    LiveData<List<Note>> getEveryNoteLive();

    Note getNoteById(String id);

    List<Note> getTrashedNotes();

    /**
     * Takes a raw List, so the compiler does not check the element type; callers must pass Note
     * objects.
     */
    void insertNotes(List notes);

    void unfavoriteNote(String id);

    void deleteNote(String id);

    void deleteArchivedNotes();

    void trashArchivedNotes();

    List<Note> getNotesOlderThan(long timestamp);

    void untrashNote(String id);

    void favoriteNote(String id);

    void restoreFromTrash(String id);

    void pinNote(String id);

    void archiveNote(String id);

    long insertNoteEntity(Note note);

    void updateNote(Note note);

    /**
     * The trash date is supplied by the caller rather than chosen here.
     */
    void moveToTrash(String id, long trashDate);

    void removeReminder(String id);

    void insertNote(String title, boolean isPinned, String content, String imagePath);

    void deleteAllNotes();

    void deleteAllTrash();

    void trashReminderNotes();

    void unarchiveNote(String id);

    void removeAllReminders();

    void archiveAllNotes();

}
