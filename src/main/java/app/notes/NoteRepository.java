package app.notes;

import androidx.lifecycle.LiveData;

import com.lannera.notepaddiary.Model.Note;

import java.util.List;

/**
 * Each write method starts a new Thread per call, so two calls made in a row have no guaranteed
 * order against each other. The names of the public methods do not always match the DAO call they
 * make, so check the body before relying on a name.
 */
public class NoteRepository {
    private final NoteDao dao;
    public LiveData<List<Note>> allNotes;

    public NoteRepository(NoteDao noteDao) {
        dao = noteDao;
        // allNotes is bound to the trashed-notes query, not to every note; getAllNotesLive gives
        // the full list.
        allNotes = dao.getTrashedNotesLive();
    }

    private void saveNoteFields(String title, boolean isPinned, String content, String imagePath) {
        dao.insertNote(title, isPinned, content, imagePath);
    }

    public void saveNoteFieldsAsync(String title, boolean isPinned, String content, String imagePath) {
        new Thread(() -> saveNoteFields(title, isPinned, content, imagePath)).start();
    }

    public void restoreAllNotes() {
        // Runs deleteAllTrash despite this method's name.
        new Thread(dao::deleteAllTrash).start();
    }

    public void moveToTrashAsync(Note note) {
        new Thread(() -> updateTrashDate(note)).start();
    }

    private void lockNoteById(Note note) {
        // Calls unlockNote, not a lock query.
        dao.unlockNote(note.getId());
    }

    private void pinNoteById(Note note) {
        dao.pinNote(note.getId());
    }

    public void lockNoteAsync(Note note) {
        new Thread(() -> lockNoteById(note)).start();
    }

    public void syncNotes() {
        new Thread(dao::syncNotes).start();
    }

    public void unlockNoteAsync(Note note) {
        new Thread(() -> unlockNoteById(note)).start();
    }

    public void deleteAllNotes() {
        // Runs clearTrash.
        new Thread(dao::clearTrash).start();
    }

    public void updateNoteAsync(Note note) {
        new Thread(() -> updateNoteEntity(note)).start();
    }

    public void deleteOldNotes() {
        new Thread(dao::deleteOldTrash).start();
    }

    private void updateNoteEntity(Note note) {
        dao.updateNote(note);
    }

    public void pinNoteAsync(Note note) {
        new Thread(() -> pinNoteById(note)).start();
    }

    private void unlockNoteById(Note note) {
        // Calls restoreNote on the DAO.
        dao.restoreNote(note.getId());
    }

    public void unpinAllNotes() {
        // Runs the DAO's restoreAllNotes.
        new Thread(dao::restoreAllNotes).start();
    }

    public List getAllNotes() {
        // Synchronous; callers must already be off the main thread, as getAllNotesBlocking
        // arranges.
        return dao.getAllNotes();
    }

    // Runs on the caller's thread.
    public void unarchiveNoteById(Note note) {
        dao.unarchiveNote(note.getId());
    }

    public void deleteAllTrashed() {
        // Runs deleteAllNotes.
        new Thread(dao::deleteAllNotes).start();
    }

    private void updateTrashDate(Note note) {
        dao.moveToTrash(note.getId(), note.getTrashDate());
    }

    private void deleteNoteById(Note note) {
        dao.deleteNote(note.getId());
    }

    private void archiveNoteById(Note note) {
        dao.archiveNote(note.getId());
    }

    public void deleteEmptyNotes() {
        new Thread(dao::deleteEmptyNotes).start();
    }

    public void emptyTrash() {
        new Thread(dao::emptyTrash).start();
    }

    private void trashNoteById(Note note) {
        // Calls unpinNote.
        dao.unpinNote(note.getId());
    }

    public void archiveNoteAsync(Note note) {
        new Thread(() -> archiveNoteById(note)).start();
    }

    public void deleteNoteAsync(Note note) {
        new Thread(() -> deleteNoteById(note)).start();
    }

    private void unpinNoteById(Note note) {
        // Calls deleteTrashedNote.
        dao.deleteTrashedNote(note.getId());
    }

    public void unpinNoteAsync(Note note) {
        new Thread(() -> unpinNoteById(note)).start();
    }

    public void trashNoteAsync(Note note) {
        new Thread(() -> trashNoteById(note)).start();
    }

    public void restoreNoteAsync(Note note) {
        new Thread(() -> restoreNoteById(note)).start();
    }

    public LiveData<List<Note>> getAllNotesLive() {
        return dao.getAllNotesLive();
    }

    public Note getNoteById(String id) {
        return dao.getNoteById(id);
    }

    private void insertNoteEntity(Note entity) {
        dao.insertNoteEntity(entity);
    }

    private void restoreNoteById(Note note) {
        // Calls updateNoteTitle with only the id.
        dao.updateNoteTitle(note.getId());
    }

    public LiveData<List<Note>> getPinnedNotesLive() {
        return dao.getPinnedNotesLive();
    }

    public void insertNoteAsync(Note note) {
        new Thread(() -> insertNoteEntity(note)).start();
    }
}
