/*
 * Background job that restores the app's standing work. If the sticky-notification preference is
 * on, it restarts the notification service. If Drive backup is enabled, it prepares the Drive
 * service and schedules the backup alarm, but only when Drive reports ready and auto backup is on.
 * It returns Result.success() on every path.
 */
package com.lannera.notepaddiary.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.drive.DriveBackupManager;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

import com.lannera.notepaddiary.receiver.BackupReceiver;

public class NotificationWorker extends Worker {
    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        boolean isStickyEnabled = AppPreferences.getInstance(context).getStickyNotification();
        if (isStickyEnabled) {
            NoteUtils.restartNotificationService(context);
        }
        boolean isDriveBackup = AppPreferences.getInstance(context).isDriveBackupEnabled();
        if(isDriveBackup){
            // getDriveService runs before isDriveReady, so the readiness check comes after the
            // Drive service setup.
            DriveBackupManager.getDriveService(context);
            boolean isSign = DriveBackupManager.isDriveReady(context);
            if(isSign && AppPreferences.getInstance(context).isAutoBackup()){
                BackupReceiver.scheduleBackupAlarm(context);
            }
        }
        return Result.success();
    }
}
