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
 * writes themselves can run in any order.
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

    private void updateNote(Note note) {
        repository.updateNoteAsync(note);
    }

    private void deleteNoteForever(Note note) {
        repository.deleteNoteAsync(note);
    }

    public void deleteArchivedNotes() {
        executor.execute(repository::deleteArchivedNotes);
    }

    public void trashArchivedNotes() {
        executor.execute(repository::trashArchivedNotes);
    }

    public void removeAllReminders() {
        executor.execute(repository::removeAllReminders);
    }

    public void deleteEmptyNotes() {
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

        // moveNoteToTrash forwards to moveToTrashAsync, which writes the id and trash date.
        executor.execute(() -> moveNoteToTrash(note));
    }

    public void archiveAllNotes() {
        executor.execute(repository::archiveAllNotes);
    }

    public void deleteAllNotes() {
        executor.execute(repository::deleteAllNotes);
    }

    private void saveNoteFields(String title, boolean isPinned, String content, String imagePath) {
        repository.saveNoteFieldsAsync(title, isPinned, content, imagePath);
    }

    public void trashReminderNotes() {
        executor.execute(repository::trashReminderNotes);
    }

    public LiveData<List<Note>> getArchivedNotes() {
        return repository.getArchivedNotesLive();
    }

    public void insertNoteAsync(Note note) {
        executor.execute(() -> insertNote(note));
    }

    private void insertNote(Note entity) {
        repository.insertNoteAsync(entity);
    }

    private void pinNote(Note note) {
        repository.pinNoteAsync(note);
    }

    public void pinNoteAsync(Note note) {
        executor.execute(() -> pinNote(note));
    }

    private void moveNoteToTrash(Note note) {
        repository.moveToTrashAsync(note);
    }

    private void untrashNote(Note note) {
        repository.untrashNoteAsync(note);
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
        executor.execute(repository::deleteAllTrash);
    }

    private void archiveNote(Note note) {
        // archiveNoteById runs on the current thread, which is the executor here.
        repository.archiveNoteById(note);
    }

    private void findNoteById(String id, MutableLiveData result) {
        Note note = repository.getNoteById(id);
        // Delivers the found note to the result object returned by getNoteById; the note may be
        // whatever getNoteById returns for an unknown id.
        result.postValue(note);
    }

    public void deleteForever(Note note) {
        executor.execute(() -> deleteNoteForever(note));
    }

    public LiveData<List<Note>> getTrashedNotes() {
        return repository.getTrashedNotesLive();
    }

    public void favoriteNoteAsync(Note note) {
        executor.execute(() -> favoriteNote(note));
    }

    private void restoreNote(Note note) {
        repository.restoreFromTrashAsync(note);
    }

    public void archiveNoteAsync(Note note) {
        executor.execute(() -> archiveNote(note));
    }

    private void favoriteNote(Note note) {
        repository.favoriteNoteAsync(note);
    }


    public void unarchiveNoteAsync(Note note) {
        executor.execute(() -> unarchiveNote(note));
    }

    public void unfavoriteNoteAsync(Note note) {
        executor.execute(() -> unfavoriteNote(note));
    }

    private void unarchiveNote(Note note) {
        repository.unarchiveNoteAsync(note);
    }

    private void unfavoriteNote(Note note) {
        repository.unfavoriteNoteAsync(note);
    }

    public void removeReminderAsync(Note note) {
        executor.execute(() -> removeReminder(note));
    }

    public void untrashNoteAsync(Note note) {
        executor.execute(() -> untrashNote(note));
    }

    public void updateNoteAsync(Note note) {
        executor.execute(() -> updateNote(note));
    }

    private void removeReminder(Note note) {
        repository.removeReminderAsync(note);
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
