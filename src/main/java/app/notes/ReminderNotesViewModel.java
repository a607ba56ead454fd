package app.notes;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Public methods queue work on one single-thread executor, so their outer steps run in call order.
 * Most of them then hand off to a repository method that starts its own thread, so the database
 * writes themselves can run in any order. Private helper names do not match the repository method
 * they call; read each body.
 */
public class ReminderNotesViewModel extends AndroidViewModel {
    private final ExecutorService executor;
    public LiveData<List<Note>> allNotes;
    private final NoteRepository repository;

    public ReminderNotesViewModel(Application application) {
        super(application);
        NoteDao dao = NoteDatabase.getDatabase(application).noteDao();
        repository = new NoteRepository(dao);
        allNotes = repository.allNotes;
        // One worker thread, so submitted tasks never overlap; this keeps getAllNotesBlocking and
        // findNoteById, which run DAO queries directly, off the caller's thread.
        executor = Executors.newSingleThreadExecutor();
    }

    public void restoreFromTrash(Note note) {
        executor.execute(() -> restoreNote(note));
    }

    private void favoriteNote(Note note) {
        repository.updateNoteAsync(note);
    }

    private void moveNoteToTrash(Note note) {
        repository.unpinNoteAsync(note);
    }

    public void deleteOldTrash() {
        executor.execute(repository::deleteOldNotes);
    }

    public void emptyTrash() {
        executor.execute(repository::emptyTrash);
    }

    public void syncNotes() {
        executor.execute(repository::syncNotes);
    }

    public void deleteOldNotes() {
        executor.execute(repository::deleteEmptyNotes);
    }

    public void saveNote(String title, boolean isPinned, String content, String imagePath) {
        executor.execute(() -> saveNoteFields(title, isPinned, content, imagePath));
    }

    public void moveToTrash(Note note) {
        // The flag and the trash date are set on the caller's thread before the task is queued, so
        // the worker reads both values.
        note.setMoveTrash(1);
        note.setTrashDate(System.currentTimeMillis());

        // unpinNote forwards to moveToTrashAsync, which writes the id and trash date.
        executor.execute(() -> unpinNote(note));
    }

    public void archiveAllNotes() {
        executor.execute(repository::deleteAllNotes);
    }

    public void deletePermanently() {
        executor.execute(repository::deleteAllTrashed);
    }

    private void saveNoteFields(String title, boolean isPinned, String content, String imagePath) {
        repository.saveNoteFieldsAsync(title, isPinned, content, imagePath);
    }

    public void unpinAllNotes() {
        executor.execute(repository::unpinAllNotes);
    }

    public LiveData<List<Note>> getAllNotes() {
        return repository.getAllNotesLive();
    }

    public void deleteNotePermanently(Note note) {
        executor.execute(() -> deleteNote(note));
    }

    private void deleteNote(Note entity) {
        // Forwards to insertNoteAsync despite the method name.
        repository.insertNoteAsync(entity);
    }

    private void updateNote(Note note) {
        repository.archiveNoteAsync(note);
    }

    public void updateNoteAsync(Note note) {
        executor.execute(() -> updateNote(note));
    }

    private void unpinNote(Note note) {
        repository.moveToTrashAsync(note);
    }

    private void unlockNote(Note note) {
        repository.pinNoteAsync(note);
    }

    public List getAllNotesBlocking() {
        // The query runs on the executor; get() below then blocks the caller until it finishes, so
        // calling this from the main thread stalls it for as long as the queue takes.
        Future future = executor.submit(repository::getAllNotes);
        try {
            return (List) future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public void deleteAllTrash() {
        executor.execute(repository::restoreAllNotes);
    }

    private void pinNote(Note note) {
        // unarchiveNoteById runs on the current thread, which is the executor here.
        repository.unarchiveNoteById(note);
    }

    private void findNoteById(String id, MutableLiveData result) {
        Note note = repository.getNoteById(id);
        // Delivers the found note to the result object returned by getNoteById; the note may be
        // whatever getNoteById returns for an unknown id.
        result.postValue(note);
    }

    public void trashNote(Note note) {
        executor.execute(() -> moveNoteToTrash(note));
    }

    public LiveData<List<Note>> getTrashedNotes() {
        // Returns the pinned-notes query.
        return repository.getPinnedNotesLive();
    }

    public void insertNoteAsync(Note note) {
        executor.execute(() -> insertNote(note));
    }

    private void restoreNote(Note note) {
        repository.lockNoteAsync(note);
    }

    public void togglePin(Note note) {
        executor.execute(() -> pinNote(note));
    }

    private void insertNote(Note note) {
        repository.trashNoteAsync(note);
    }


    public void unarchiveNoteAsync(Note note) {
        executor.execute(() -> unarchiveNote(note));
    }

    public void archiveNoteAsync(Note note) {
        executor.execute(() -> archiveNote(note));
    }

    private void unarchiveNote(Note note) {
        repository.restoreNoteAsync(note);
    }

    private void archiveNote(Note note) {
        repository.deleteNoteAsync(note);
    }

    public void lockNoteAsync(Note note) {
        executor.execute(() -> lockNote(note));
    }

    public void unlockNoteAsync(Note note) {
        executor.execute(() -> unlockNote(note));
    }

    public void favoriteNoteAsync(Note note) {
        executor.execute(() -> favoriteNote(note));
    }

    private void lockNote(Note note) {
        repository.unlockNoteAsync(note);
    }

    // The returned LiveData receives the note once the lookup on the executor finishes.
    public LiveData getNoteById(String id) {
        // The result object is created before the lookup is queued and returned at once, so it
        // holds no note until the task runs.
        MutableLiveData result = new MutableLiveData();
        executor.execute(() -> findNoteById(id, result));
        return result;
    }
}
