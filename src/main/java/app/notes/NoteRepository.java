/*
 * Wraps a NoteDao so that callers never touch it directly. Almost every write starts a new thread
 * that makes one DAO call. Writes aimed at a single note go through a private helper that pulls
 * the id out of the given Note. The exceptions run on the caller's thread: getAllNotes,
 * getNoteById and archiveNoteById. The LiveData getters hand back the DAO's LiveData unchanged.
 */
package app.notes;

import androidx.lifecycle.LiveData;

import com.lannera.notepaddiary.Model.Note;

import java.util.List;

/**
 * Each write method starts a new Thread per call, so two calls made in a row have no guaranteed
 * order against each other.
 */
public class NoteRepository {
    private final NoteDao dao;
    /**
     * Fetched once in the constructor from getActiveNotesLive, so every reader shares that one
     * LiveData. The field is public and not final, so other code could replace it.
     */
    public LiveData<List<Note>> allNotes;

    public NoteRepository(NoteDao noteDao) {
        dao = noteDao;
        allNotes = dao.getActiveNotesLive();
    }

    private void saveNoteFields(String title, boolean isPinned, String content, String imagePath) {
        dao.insertNote(title, isPinned, content, imagePath);
    }

    public void saveNoteFieldsAsync(String title, boolean isPinned, String content, String imagePath) {
        // No handle to the thread is kept or returned, so a caller cannot wait for the insert to
        // finish.
        new Thread(() -> saveNoteFields(title, isPinned, content, imagePath)).start();
    }

    public void deleteAllTrash() {
        new Thread(dao::deleteAllTrash).start();
    }

    public void moveToTrashAsync(Note note) {
        // The trash date is read from the note when the new thread runs, so the caller must set it
        // first. A change to the note made before the thread runs would also be picked up.
        new Thread(() -> updateTrashDate(note)).start();
    }

    private void restoreFromTrashById(Note note) {
        dao.restoreFromTrash(note.getId());
    }

    private void untrashNoteById(Note note) {
        dao.untrashNote(note.getId());
    }

    public void restoreFromTrashAsync(Note note) {
        new Thread(() -> restoreFromTrashById(note)).start();
    }

    public void removeAllReminders() {
        new Thread(dao::removeAllReminders).start();
    }

    public void removeReminderAsync(Note note) {
        new Thread(() -> removeReminderById(note)).start();
    }

    public void archiveAllNotes() {
        new Thread(dao::archiveAllNotes).start();
    }

    public void updateNoteAsync(Note note) {
        new Thread(() -> updateNoteEntity(note)).start();
    }

    public void deleteArchivedNotes() {
        new Thread(dao::deleteArchivedNotes).start();
    }

    private void updateNoteEntity(Note note) {
        dao.updateNote(note);
    }

    public void untrashNoteAsync(Note note) {
        new Thread(() -> untrashNoteById(note)).start();
    }

    private void removeReminderById(Note note) {
        dao.removeReminder(note.getId());
    }

    public void trashReminderNotes() {
        new Thread(dao::trashReminderNotes).start();
    }

    /**
     * Runs the query on the caller's thread and returns a raw List. ReminderNotesViewModel runs it
     * on its executor for that reason.
     */
    public List getAllNotes() {
        return dao.getAllNotes();
    }

    // Runs on the caller's thread.
    public void archiveNoteById(Note note) {
        dao.archiveNote(note.getId());
    }

    public void deleteAllNotes() {
        new Thread(dao::deleteAllNotes).start();
    }

    private void updateTrashDate(Note note) {
        // Only the id and trash date reach the DAO; which other columns change is up to
        // moveToTrash.
        dao.moveToTrash(note.getId(), note.getTrashDate());
    }

    private void unfavoriteNoteById(Note note) {
        dao.unfavoriteNote(note.getId());
    }

    private void pinNoteById(Note note) {
        dao.pinNote(note.getId());
    }

    public void deleteEmptyNotes() {
        new Thread(dao::deleteEmptyNotes).start();
    }

    public void trashArchivedNotes() {
        new Thread(dao::trashArchivedNotes).start();
    }

    private void favoriteNoteById(Note note) {
        dao.favoriteNote(note.getId());
    }

    public void pinNoteAsync(Note note) {
        new Thread(() -> pinNoteById(note)).start();
    }

    public void unfavoriteNoteAsync(Note note) {
        new Thread(() -> unfavoriteNoteById(note)).start();
    }

    private void deleteNoteById(Note note) {
        dao.deleteNote(note.getId());
    }

    public void deleteNoteAsync(Note note) {
        new Thread(() -> deleteNoteById(note)).start();
    }

    public void favoriteNoteAsync(Note note) {
        new Thread(() -> favoriteNoteById(note)).start();
    }

    public void unarchiveNoteAsync(Note note) {
        new Thread(() -> unarchiveNoteById(note)).start();
    }

    public LiveData<List<Note>> getArchivedNotesLive() {
        return dao.getArchivedNotesLive();
    }

    /**
     * Blocks the caller's thread. The result for an id with no note is whatever the DAO returns.
     */
    public Note getNoteById(String id) {
        return dao.getNoteById(id);
    }

    private void insertNoteEntity(Note entity) {
        // The long returned by the DAO insert is discarded, so callers of insertNoteAsync never
        // see it.
        dao.insertNoteEntity(entity);
    }

    private void unarchiveNoteById(Note note) {
        dao.unarchiveNote(note.getId());
    }

    public LiveData<List<Note>> getTrashedNotesLive() {
        return dao.getTrashedNotesLive();
    }

    public void insertNoteAsync(Note note) {
        new Thread(() -> insertNoteEntity(note)).start();
    }
}
