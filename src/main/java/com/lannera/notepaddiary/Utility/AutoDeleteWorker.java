/*
 * Deletes notes older than thirty days as a background job. It works out a cutoff time, asks the
 * DAO for notes older than that, and deletes them one at a time by id. Any exception ends the run
 * with a failure result rather than a retry.
 */
package com.lannera.notepaddiary.Utility;

import android.content.Context;
import android.util.Log;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.notes.NoteDao;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

public class AutoDeleteWorker extends CoroutineWorker {

    public AutoDeleteWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        try {
            NoteDao noteDao = NoteDatabase.getDatabase(getApplicationContext()).noteDao();
            // The cutoff is now minus 30 × 86,400,000 = 2,592,000,000 ms.
            long threshold = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);

            List<Note> oldNotes = noteDao.getNotesOlderThan(threshold);

            if (!oldNotes.isEmpty()) {
                for (Note note : oldNotes) {
                    // Each note is deleted by id in its own DAO call. An exception from any call
                    // goes to the catch and reports failure, which WorkManager does not retry.
                    noteDao.deleteNote(note.getId());
                }
                Log.d("AutoDeleteWorker", "Deleted " + oldNotes.size() + " old notes.");
            } else {
                Log.d("AutoDeleteWorker", "No old notes to delete.");
            }
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
    }
}
