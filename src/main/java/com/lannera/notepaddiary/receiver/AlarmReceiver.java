/*
 * Handles a note's reminder alarm by posting a notification for the note and, when the alarm
 * carries a repeat setting, rearming the same alarm one day, week, month or year later. The
 * incoming intent's extras are the only state. They are reused unchanged for the next alarm and
 * copied into the snooze intent, so each later firing sees the same note id, title, time text and
 * repeat value. The hash of the note id serves as the request code for the rearmed alarm and for
 * the tap and snooze intents, and also as the notification id, which ties them all to one note.
 */
package com.lannera.notepaddiary.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lannera.notepaddiary.Activity.HomeLockScreen;
import com.lannera.notepaddiary.Activity.NoteEditorActivity;
import com.lannera.notepaddiary.R;
import com.lannera.notepaddiary.services.NotificationService;

import app.helpers.AppPreferences;
import app.helpers.ThemeUtils;

import java.util.Calendar;

@SuppressLint("ScheduleExactAlarm")
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The keys match those RemindeMeReceiver writes when it snoozes, so a snoozed alarm
        // arrives here with the same data as the original.
        String noteId = intent.getStringExtra("noteId");
        String noteTitle = intent.getStringExtra("noteTitle");
        String reminderDateTime = intent.getStringExtra("reminderDateTime");
        String remindRepeat = intent.getStringExtra("remindRepeat");

        // Posting needs both id and title; a missing time becomes an empty string, so the time
        // field shows nothing.
        if (noteId != null && noteTitle != null) {
            showReminderNotification(context, noteId, noteTitle, reminderDateTime == null ? "" : reminderDateTime, remindRepeat);
        }

        // Schedule next alarm for repeat
        if (noteId != null) {
            // Rearming needs only the id: reusing the incoming intent carries every extra forward,
            // and the hash request code with FLAG_UPDATE_CURRENT updates this note's one pending
            // broadcast.
            int requestCode = noteId.hashCode();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );

            Log.d("AlarmReceiver", "Next daily alarm scheduled at:1 " + requestCode);
            Log.d("AlarmReceiver", "Next daily alarm scheduled at:1 " + System.currentTimeMillis());
            Log.d("AlarmReceiver", "Next daily alarm scheduled at:1 " + remindRepeat);

            // A null or empty repeat means a one-off reminder and nothing is rearmed. The value is
            // compared with the app's current string resources, so it is rearmed only if it equals
            // the daily, weekly, monthly or yearly text for the current locale.
            if (remindRepeat != null && remindRepeat.length()>0){
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                if (remindRepeat.equals(context.getString(R.string.daily))) {
                    scheduleDailyAlarm(alarmManager,pendingIntent);
                } else if (remindRepeat.equals(context.getString(R.string.weekly))) {
                    scheduleWeeklyAlarm(alarmManager,pendingIntent);
                } else if (remindRepeat.equals(context.getString(R.string.monthly))) {
                    scheduleMonthlyAlarm(alarmManager,pendingIntent);
                }else if (remindRepeat.equals(context.getString(R.string.yearly))) {
                    scheduleYearlyAlarm(alarmManager,pendingIntent);
                }
            }

        }
    }

    private void scheduleDailyAlarm(AlarmManager alarmManager, PendingIntent pendingIntent){
        // The next time counts from now, when this alarm is handled, not from the stored reminder
        // time; 24 * 60 * 60 * 1000 is 86,400,000 ms.
        long nextAlarmTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000; // 24 hours later
        Log.d("AlarmReceiver", "Next daily alarm scheduled at:2 " + nextAlarmTime);
        // From API 26 the alarm is set as an alarm clock entry that uses the same PendingIntent as
        // its show intent; older versions use an RTC_WAKEUP set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(nextAlarmTime, pendingIntent),
                    pendingIntent
            );
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
        }
    }

    private void scheduleWeeklyAlarm(AlarmManager alarmManager, PendingIntent pendingIntent) {

        long weekInMillis = 7L * 24 * 60 * 60 * 1000; // 604,800,000 ms
        long nextAlarmTime = System.currentTimeMillis() +  weekInMillis; // after 1 week

        Log.d("AlarmReceiver", "Next weekly alarm scheduled at: " + nextAlarmTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(nextAlarmTime, pendingIntent),
                    pendingIntent
            );
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
        }

    }

    private void scheduleMonthlyAlarm(AlarmManager alarmManager, PendingIntent pendingIntent) {
        // Get current date/time
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());

        // Add exactly 1 month
        currentDate.add(Calendar.MONTH, 1);

        // Calendar clamps the day of month, so a reminder handled on 31 January rearms for 28 or
        // 29 February, and later months count from that earlier day.
        long nextAlarmTime = currentDate.getTimeInMillis();

        Log.d("AlarmReceiver", "Next monthly alarm scheduled at: " + nextAlarmTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(nextAlarmTime, pendingIntent),
                    pendingIntent
            );
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
        }

    }

    private void scheduleYearlyAlarm(AlarmManager alarmManager, PendingIntent pendingIntent) {
        // Get current date/time
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());

        // Add exactly 1 year
        currentDate.add(Calendar.YEAR, 1);

        // Adding a year from 29 February lands on 28 February, because Calendar clamps to the last
        // day of the month.
        long nextAlarmTime = currentDate.getTimeInMillis();

        Log.d("AlarmReceiver", "Next monthly alarm scheduled at: " + nextAlarmTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(nextAlarmTime, pendingIntent),
                    pendingIntent
            );
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
        }

    }

    private void createNotificationChannel(Context context) {
        // Channels exist only from API 26; creating a channel with an id that already exists does
        // not add a second one, so calling this before each notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the channel id given to NotificationCompat.Builder below.
            String id = "reminder_channel";
            String name = "Reminder Notifications";
            String description = "Channel for reminder notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(id, name, importance);

            channel.setDescription(description);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

        }
    }

    private void showReminderNotification(Context context, String noteId, String noteTitle, String time, String remindRepeat) {
        createNotificationChannel(context);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent;
        // With a password set, a tap opens HomeLockScreen with a toNoteEditor extra instead of the
        // editor; both intents get the note id.
        if (!AppPreferences.getInstance(context).isPasswordEnabled()) {
            intent = new Intent(context, NoteEditorActivity.class);
        } else {
            intent = new Intent(context, HomeLockScreen.class);
            intent.putExtra("toNoteEditor", "noteEditor2");
        }

        intent.putExtra("note_id", noteId);
        // Activity and broadcast pending intents are kept apart by kind, so one request code
        // serves both. The same value is the notification id that RemindeMeReceiver cancels.
        int requestcode = noteId.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestcode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent snoozeIntent = new Intent(context, RemindeMeReceiver.class);
        snoozeIntent.putExtra("noteId", noteId);
        snoozeIntent.putExtra("noteTitle", noteTitle);
        snoozeIntent.putExtra("reminderDateTime", time);
        snoozeIntent.putExtra("remindRepeat", remindRepeat);

        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, requestcode, snoozeIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_reminder);
        // onReceive has already checked that the title is non-null; an empty one is replaced
        // before it reaches the layout and the message text.
        if (noteTitle.length() <= 0) {
            noteTitle = "Default Note";
        }

        // The custom layout's text colours are set here to follow the app's dark mode setting.
        if (ThemeUtils.isDarkModeOn(context)) {
            remoteViews.setTextColor(R.id.title, context.getResources().getColor(R.color.lightText));
            remoteViews.setTextColor(R.id.heading, context.getResources().getColor(R.color.lightText));
            remoteViews.setTextColor(R.id.subtitle, context.getResources().getColor(R.color.greyThree));
            remoteViews.setTextColor(R.id.time, context.getResources().getColor(R.color.greyThree));
        } else {
            remoteViews.setTextColor(R.id.title, context.getResources().getColor(R.color.darkBackground));
            remoteViews.setTextColor(R.id.heading, context.getResources().getColor(R.color.darkBackground));
            remoteViews.setTextColor(R.id.subtitle, context.getResources().getColor(R.color.colorPrimaryDark));
            remoteViews.setTextColor(R.id.time, context.getResources().getColor(R.color.colorPrimaryDark));
        }

        // The mode-flag form of Html.fromHtml needs API 24; both branches bold the title, heading
        // and time in the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            remoteViews.setTextViewText(R.id.title, Html.fromHtml("<b>" + noteTitle + "</b>", Html.FROM_HTML_MODE_LEGACY));
            remoteViews.setTextViewText(R.id.heading, Html.fromHtml("<b>"+context.getString(R.string.reminder)+"</b>", Html.FROM_HTML_MODE_LEGACY));
            remoteViews.setTextViewText(R.id.subtitle, context.getString(R.string.reminder_subtitle));
            remoteViews.setTextViewText(R.id.time, Html.fromHtml("<b>"+time+"</b>", Html.FROM_HTML_MODE_LEGACY));
            remoteViews.setOnClickPendingIntent(R.id.remindMe, snoozePendingIntent);
        } else {
            remoteViews.setTextViewText(R.id.title, Html.fromHtml("<b>" + noteTitle + "</b>"));
            remoteViews.setTextViewText(R.id.heading, Html.fromHtml("<b>"+context.getString(R.string.reminder)+"</b>"));
            remoteViews.setTextViewText(R.id.subtitle, context.getString(R.string.reminder_subtitle));
            remoteViews.setTextViewText(R.id.time, Html.fromHtml("<b>"+time+"</b>"));
            remoteViews.setOnClickPendingIntent(R.id.remindMe, snoozePendingIntent);
        }

        // Heading, subtitle and button are set again from a context in the user's chosen language,
        // so the heading ends as plain localized text rather than the bold text set above.
        Context localizedContext = NotificationService.createLocalizedContext(context, AppPreferences.getInstance(context).getSelectedLanguage());

        remoteViews.setTextViewText(R.id.heading, localizedContext.getString(R.string.reminder));
        remoteViews.setTextViewText(R.id.subtitle, localizedContext.getString(R.string.reminder_subtitle));
        remoteViews.setTextViewText(R.id.remindMe, localizedContext.getString(R.string.remind_me));

        // The message is the localized reminder_message format filled with the title.
        String text = localizedContext.getString(R.string.reminder_message, noteTitle);

        // The custom view fills the collapsed layout, while the standard title, text and big-text
        // style are set as well; the content title comes from the base context, not the localized
        // one.
        Notification notification = new NotificationCompat.Builder(context, "reminder_channel")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.reminder))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setCustomContentView(remoteViews)
                .build();

        // Posting under the note's hash replaces any earlier notification for the same note and
        // lets RemindeMeReceiver cancel it by that id.
        manager.notify(requestcode, notification);
    }

}
