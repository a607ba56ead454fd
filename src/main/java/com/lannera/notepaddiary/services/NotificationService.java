/*
 * Foreground service that shows a persistent notification with AI, note, home and exit buttons
 * while the sticky-notification preference is on. onCreate creates the "noti_notification" channel
 * and goes foreground with a plain placeholder under id 1001. It then builds the full RemoteViews
 * notification, which posts itself under the same id, and goes foreground again with it.
 * buildStickyNotification reads the password, dark-mode and language preferences on every call, so
 * calling it again refreshes colours, labels and tap targets. If the preference is off the service
 * stops itself, and onDestroy removes the notification only while the preference is still on.
 */
package com.lannera.notepaddiary.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.helpers.AppPreferences;
import app.helpers.ThemeUtils;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import com.lannera.notepaddiary.Activity.HomeActivity;
import com.lannera.notepaddiary.Activity.HomeLockScreen;
import com.lannera.notepaddiary.Activity.NoteEditorActivity;
import com.lannera.notepaddiary.Activity.NotesFloatingActivity;
import com.lannera.notepaddiary.Utility.MyApplication;
import com.lannera.notepaddiary.receiver.NotificationReceiver;

import java.util.Locale;

public class NotificationService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { return START_STICKY; }

    /**
     * Create sticky foreground service notification channel (required for Android 8+)
     */
    private void createStickyChannel() {
        // Channels exist only from API 26, so on older releases the channel id passed to the
        // builders is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "noti_notification",
                    "Sticky Notification Channel",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("Channel for sticky foreground service notifications");
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Build minimal notification for startForeground placeholder.
     * Actual notification is set in buildStickyNotification().
     */
    private Notification buildPlaceholderNotification() {
        // Carries only a title and icon, so it is cheap enough for the first startForeground call.
        // It shares the channel id, so createStickyChannel must run first on Android 8+.
        return new NotificationCompat.Builder(this, "noti_notification")
                .setContentTitle(getString(StyleIds.notification_title))
                .setSmallIcon(DrawableRes.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setAutoCancel(false)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
    }
    /**
     * Returns a context whose resources resolve strings in the given language code, falling back
     * to the default resources where no translation exists. Locale.setDefault also changes the
     * process-wide default locale as a side effect, which every later locale-dependent call sees.
     */
    public static Context createLocalizedContext(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLocale(locale);

        return context.createConfigurationContext(config);
    }
    /**
     * Create the actual sticky notification with RemoteViews
     */
    public Notification buildStickyNotification() {
        // The small layout is the collapsed view and the big one the expanded view. Only the big
        // one gets label colours and text below, while both get the same four click targets.
        RemoteViews remoteViewsBig = new RemoteViews(getPackageName(), StringIds.sticky_notification_big);
        RemoteViews remoteViewsSmall = new RemoteViews(getPackageName(), StringIds.sticky_notification_small);
        boolean isPasswordEnabled = AppPreferences.getInstance(getApplicationContext()).isPasswordEnabled();
        // Text colors follow the dark mode setting
        if(ThemeUtils.isDarkModeOn(getApplicationContext())){
            // The dark and light branches set the same four labels and differ only in the colour
            // resource used.
            remoteViewsBig.setTextColor(ViewIds.txt_ai, getApplicationContext().getResources().getColor(ColorRes.text_dark_theme));
            remoteViewsBig.setTextColor(ViewIds.txt_note, getApplicationContext().getResources().getColor(ColorRes.text_dark_theme));
            remoteViewsBig.setTextColor(ViewIds.txt_home, getApplicationContext().getResources().getColor(ColorRes.text_dark_theme));
            remoteViewsBig.setTextColor(ViewIds.txt_exit, getApplicationContext().getResources().getColor(ColorRes.text_dark_theme));
        }
        else {
            remoteViewsBig.setTextColor(ViewIds.txt_ai, getApplicationContext().getResources().getColor(ColorRes.text_light_theme));
            remoteViewsBig.setTextColor(ViewIds.txt_note, getApplicationContext().getResources().getColor(ColorRes.text_light_theme));
            remoteViewsBig.setTextColor(ViewIds.txt_home, getApplicationContext().getResources().getColor(ColorRes.text_light_theme));
            remoteViewsBig.setTextColor(ViewIds.txt_exit, getApplicationContext().getResources().getColor(ColorRes.text_light_theme));
        }
         // Labels come from a context localized to the app's saved language, so the notification
         // follows the in-app language rather than the system one.
         Context localizedContext = createLocalizedContext(MyApplication.appContext, AppPreferences.getInstance(getApplicationContext()).getSelectedLanguage());
        remoteViewsBig.setTextViewText(ViewIds.txt_ai, localizedContext.getString(StyleIds.sticky_ai));
        remoteViewsBig.setTextViewText(ViewIds.txt_note, localizedContext.getString(StyleIds.sticky_note));
        remoteViewsBig.setTextViewText(ViewIds.txt_home, localizedContext.getString(StyleIds.sticky_home));
        remoteViewsBig.setTextViewText(ViewIds.txt_exit, localizedContext.getString(StyleIds.sticky_exit));
        Intent intentNotePad;
        Intent intentHome;
        // With a password set, both the note and home taps go through HomeLockScreen. The note
        // intent alone carries "toNoteEditor" set to "noteEditor", which tells the two
        // destinations apart.
        if(!isPasswordEnabled){
            intentNotePad = new Intent(getApplicationContext(), NoteEditorActivity.class);
            intentHome = new Intent(getApplicationContext(), HomeActivity.class);
        } else {
            intentNotePad = new Intent(getApplicationContext(), HomeLockScreen.class);
            intentNotePad.putExtra("toNoteEditor", "noteEditor");
            intentHome = new Intent(getApplicationContext(), HomeLockScreen.class);
        }
        Intent intentAi = new Intent(getApplicationContext(), NotesFloatingActivity.class);
        intentAi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentAi.putExtra("IS_FROM", "NotificationService");
        // The AI and note PendingIntents both use request code 0. PendingIntent matching ignores
        // extras but compares components, so the two stay distinct because they target different
        // activities.
        PendingIntent pIntentAi = PendingIntent.getActivity(this, 0, intentAi, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteViewsBig.setOnClickPendingIntent(ViewIds.btn_ai, pIntentAi);
        remoteViewsSmall.setOnClickPendingIntent(ViewIds.btn_ai, pIntentAi);


        intentNotePad.putExtra("getaidescription", "editorscreen");
        intentNotePad.putExtra("IS_FROM", "NotificationService_note");
        intentNotePad.putExtra("note_id", "");
        intentNotePad.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_UPDATE_CURRENT rewrites the extras of a matching existing PendingIntent, so each
        // rebuild replaces what an earlier notification carried.
        PendingIntent pIntentNotePad = PendingIntent.getActivity(this, 0, intentNotePad, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        remoteViewsBig.setOnClickPendingIntent(ViewIds.btn_note, pIntentNotePad);
        remoteViewsSmall.setOnClickPendingIntent(ViewIds.btn_note, pIntentNotePad);

        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentHome.putExtra("IS_FROM", "NotificationService_home");
        // Request code 2 keeps this separate from the note PendingIntent even when a password is
        // set and both target HomeLockScreen with code-0 and code-2 intents.
        PendingIntent pIntentHome = PendingIntent.getActivity(this, 2, intentHome, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        remoteViewsBig.setOnClickPendingIntent(ViewIds.btn_home, pIntentHome);
        remoteViewsSmall.setOnClickPendingIntent(ViewIds.btn_home, pIntentHome);

        Intent intentExit = new Intent(this, NotificationReceiver.class);
        intentExit.putExtra("action", "exit");
        // The exit button sends a broadcast to NotificationReceiver with action "exit" instead of
        // opening an activity. It uses its own request code, 3.
        PendingIntent pIntentExit = PendingIntent.getBroadcast(this, 3, intentExit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteViewsBig.setOnClickPendingIntent(ViewIds.btn_exit, pIntentExit);
        remoteViewsSmall.setOnClickPendingIntent(ViewIds.btn_exit, pIntentExit);

        // Uses the same channel and icon as the placeholder, attaches both RemoteViews, and uses
        // NotificationCompat.DecoratedCustomViewStyle.
        Notification notification = new NotificationCompat.Builder(this, "noti_notification")
                .setContentTitle("Sticky Notification")
                .setSmallIcon(DrawableRes.ic_notification)
                .setCustomContentView(remoteViewsSmall)
                .setCustomBigContentView(remoteViewsBig)
                .setOngoing(true)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .build();

        // Update the existing notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under 1001 replaces the placeholder in place. Below API 26 nothing is posted
        // here, so on those releases the result appears only through the caller's startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.notify(1001, notification);
        }
        return notification;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The preference read at creation decides everything. A service started while the
        // preference is off stops at once and shows nothing.
        boolean isStickyEnabled = AppPreferences.getInstance(getApplicationContext()).getStickyNotification();
        if (isStickyEnabled) {
            createStickyChannel();
            try {
                // Start with minimal placeholder
                Notification placeholder = buildPlaceholderNotification();
                // startForeground must follow a foreground-service start promptly, so the cheap
                // placeholder goes first. If it fails, stopSelf is requested and the full
                // notification below is skipped.
                startForeground(1001, placeholder);
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
                return;
            }
            // Then replace with full RemoteViews version
            Notification fullNotification = buildStickyNotification();
            // The same id, 1001, makes this replace the placeholder rather than add a second
            // foreground notification.
            startForeground(1001, fullNotification);
        } else {
            // Ensure no foreground notification if disabled
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // The preference is read again here, so if it was switched off while the service ran,
        // stopForeground is skipped.
        boolean isStickyEnabled = AppPreferences.getInstance(getApplicationContext()).getStickyNotification();
        if (isStickyEnabled) {
            stopForeground(true); // Remove notification
        }
        super.onDestroy();
    }
}
