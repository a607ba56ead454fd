/*
 * Runs one automatic backup of the notes to Drive as a WorkManager job. A static flag lets only
 * one run go ahead at a time in a process. A run that finds the flag taken, or finds no notes,
 * reschedules the backup alarm and reports success. When the network is up, Drive backup is on in
 * preferences and Drive reports ready, it starts a sync, stores the time under "BackupPrefs" and
 * reschedules the alarm. Otherwise it asks WorkManager to retry. schedule enqueues a one-shot
 * request that waits for a connected network.
 */
package com.lannera.notepaddiary.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.drive.DriveBackupManager;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.notes.NoteDao;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.receiver.BackupReceiver;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BackupWorker extends Worker {

    /**
     * Process-wide flag shared by every instance; it guards only workers in the same process, and
     * taking it is one atomic check-and-set.
     */
    private static final AtomicBoolean backupInProgress = new AtomicBoolean(false);

    public BackupWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();

        // Prevent running multiple backups
        if (!backupInProgress.compareAndSet(false, true)) {
            Log.d("BackupWorker", "Backup already in progress. Skipping.");
            // The alarm is rescheduled before skipping, as on the other success paths.
            BackupReceiver.scheduleBackupAlarm(context);
            return ListenableWorker.Result.success();
        }

        Log.d("BackupWorker", "Auto backup started.");

        // The flag is cleared on every way out, an exception included, or later runs would skip
        // forever within this process.
        try {
            NoteDao noteDao = NoteDatabase.getDatabase(context).noteDao();
            List<Note> allNotes = noteDao.getAllNotes();

            // A null or empty note list counts as success, not as a failure to retry.
            if (allNotes == null || allNotes.isEmpty()) {
                Log.d("BackupWorker", "No notes to back up.");
                BackupReceiver.scheduleBackupAlarm(context);
                return ListenableWorker.Result.success();
            }

            if (NoteUtils.isNetworkAvailable(context) &&
                    AppPreferences.getInstance(context).isDriveBackupEnabled()) {

                // The return value is discarded; readiness is checked on the next line.
                DriveBackupManager.getDriveService(context);

                if (DriveBackupManager.isDriveReady(context)) {
                    Log.d("BackupWorker", "Backup in progress...");

                    // lastBackupTime is written as soon as startSync returns.
                    DriveBackupManager.startSync(context);

                    SharedPreferences prefs = context.getSharedPreferences("BackupPrefs", Context.MODE_PRIVATE);
                    prefs.edit().putLong("lastBackupTime", System.currentTimeMillis()).apply();

                    Log.d("BackupWorker", "Backup completed successfully.");

                    BackupReceiver.scheduleBackupAlarm(context);
                    return ListenableWorker.Result.success();
                }
            }

            // Reached when the network is down, Drive backup is off, or Drive is not ready. A
            // retry result lets WorkManager run the job again with backoff, and this path does not
            // reschedule the alarm.
            Log.d("BackupWorker", "Backup failed. Retrying later.");
            return ListenableWorker.Result.retry();
        } finally {
            backupInProgress.set(false);
        }
    }

    /**
     * The request is one-time and has no unique name, so each call enqueues another. Overlapping
     * runs in one process are held back only by backupInProgress in doWork.
     */
    public static void schedule(Context context) {
        // Using Constraints for the scheduled backup
        OneTimeWorkRequest work =
                new OneTimeWorkRequest.Builder(BackupWorker.class)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                .build();

        WorkManager.getInstance(context).enqueue(work);
    }
}
