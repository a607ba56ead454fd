/*
 * Foreground service that shows a backup status notification on the "BackupChannel" channel while
 * it runs, and hands a "BACKUP_COMPLETED" intent on when it is destroyed. onCreate registers the
 * channel and goes foreground at once with a notification that has no tap action. It then posts a
 * second notification under the same id 101 that opens the home or lock screen, and 100 ms later
 * binds the foreground state to that one. onStartCommand does no work and only asks to be
 * recreated if the process is killed.
 */
package com.lannera.notepaddiary.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helpers.AppPreferences;
import app.resources.DrawableRes;
import app.resources.StyleIds;

import com.lannera.notepaddiary.Activity.HomeActivity;
import com.lannera.notepaddiary.Activity.HomeLockScreen;
import com.lannera.notepaddiary.Utility.MyApplication;

public class BackupService extends Service {
    /** Holds the delayed foreground call, which onDestroy takes back if it has not run yet. */
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { return START_STICKY; }

    /**
     * The tap target follows the password preference: when a password is enabled the user lands on
     * HomeLockScreen, otherwise on HomeActivity.
     */
    private Notification createNotification(String status) {
        Intent intent;
        if (!AppPreferences.getInstance(getApplicationContext()).isPasswordEnabled()) {
          intent = new Intent(getApplicationContext(), HomeActivity.class);
        } else {
           intent = new Intent(getApplicationContext(), HomeLockScreen.class);
        }

        // NEW_TASK is required because the activity is launched from a service context. CLEAR_TASK
        // discards any existing task, so a tap always starts fresh at the chosen screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // overwrite its contents. FLAG_IMMUTABLE stops whoever fires it from changing the wrapped
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Log.d("nitification","createNotification: "+ status);
        // Uses the same channel id as createChannel. On Android 8+ that channel must exist before
        // this notification is posted.
        return new NotificationCompat.Builder(this, "BackupChannel")
                .setContentTitle(getString(StyleIds.notification_title))
                .setContentText(status)
                .setSmallIcon(DrawableRes.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .setProgress(0, 0, true)
                .build();
    }

    /**
     * Create Notification Channel (required for Android 8+)
     */
    private void createChannel() {
        // Channels exist only from API 26, so older releases skip this step. Creating a channel
        // with an id that already exists does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "BackupChannel",
                    getString(StyleIds.backup_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription(getString(StyleIds.backup_channel_description));
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) manager.createNotificationChannel(channel);
        }
    }

    /**
     * Same title, text and icon as createNotification, but with no tap action and no preference
     * lookup. That makes it the quickest notification to build for the first startForeground call.
     */
    private Notification createDummyNotification(String status) {
        Log.d("nitification","createNotificationDummy: "+ status);
        return new NotificationCompat.Builder(this, "BackupChannel")
                .setContentTitle(getString(StyleIds.notification_title))
                .setContentText(status)
                .setSmallIcon(DrawableRes.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setAutoCancel(false)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setProgress(0, 0, true)
                .build();
    }
    /**
     * Called from the delayed handler in onCreate. It reuses id 101, so the visible notification
     * is replaced rather than duplicated.
     */
    private void startForegroundNotification(Notification n) { startForeground(101, n); }
    @Override
    public void onCreate() {
        super.onCreate();
        createChannel();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // After a foreground-service start the service must call startForeground promptly, so
            // the minimal notification goes first. If that fails, the service asks to stop itself.
            Notification n = createDummyNotification(getString(StyleIds.backup_status));
            startForeground(101, n);

        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        try {
            Notification n = createNotification(getString(StyleIds.backup_status));
            // Posting through NotificationManager under id 101 swaps the content straight away on
            // API 26+. The handler below then rebinds the foreground state to this same
            // notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) nm.notify(101, n);
            // The handler is bound to the looper of the thread that made the service, so the call
            // to startForegroundNotification runs on that same thread 100 ms later.
            handler.postDelayed(() -> startForegroundNotification(n), 100);
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // The "BACKUP_COMPLETED" intent is handed to LocalBroadcastManager before the foreground
        // notification is removed.
        Intent intent = new Intent("BACKUP_COMPLETED");
        LocalBroadcastManager.getInstance(MyApplication.appContext).sendBroadcast(intent);
        // Passing true removes the notification as well as leaving the foreground state; the
        // delayed foreground call, if still waiting, is dropped so it can't post it again.
        handler.removeCallbacksAndMessages(null);
        stopForeground(true); // Remove notification
        stopSelf();
        super.onDestroy();
    }
}
