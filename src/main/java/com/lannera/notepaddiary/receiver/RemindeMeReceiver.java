/*
 * Handles the Remind me button of a reminder notification. It cancels that notification, arms a
 * one-off AlarmReceiver broadcast ten minutes later carrying the same note extras, and shows a
 * snoozed toast. The hash of the note id is both the notification id cancelled here and the
 * request code of the new alarm, matching the values AlarmReceiver uses.
 */
package com.lannera.notepaddiary.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lannera.notepaddiary.R;

public class RemindeMeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String noteId = intent.getStringExtra("noteId");
        String noteTitle = intent.getStringExtra("noteTitle");
        String reminderDateTime = intent.getStringExtra("reminderDateTime");
        String remindRepeat = intent.getStringExtra("remindRepeat");

        // Without both an id and a title, nothing is cancelled or scheduled and no toast appears.
        if (noteId != null && noteTitle != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(noteId.hashCode());
        } else {
            return;
        }

        scheduleReminderAlarm(context, noteId, noteTitle, reminderDateTime, remindRepeat);
        Toast.makeText(context, context.getResources().getString(R.string.reminder_snoozed), Toast.LENGTH_SHORT).show();
    }

    private void scheduleReminderAlarm(Context context, String noteId, String noteTitle, String reminderDateTime, String remindRepeat) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("noteId", noteId);
        intent.putExtra("noteTitle", noteTitle);
        intent.putExtra("reminderDateTime", reminderDateTime);
        // The repeat value travels with the snooze, so when it fires, AlarmReceiver posts again
        // and rearms the repeat from the snooze time.
        intent.putExtra("remindRepeat", remindRepeat);

        // The noteId hash is the request code, as for the note's own alarm, so each note keeps one
        // pending snooze and snoozing another note leaves it in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noteId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Setting an alarm with an equal PendingIntent replaces the earlier one, so this snooze
        // takes the place of the repeat alarm AlarmReceiver armed for this note.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 10 * 60 * 1000 is 600,000 ms, so a snooze at 12:00:00 fires at 12:10:00.
        long time = System.currentTimeMillis() + 10 * 60 * 1000;

        Log.d("get10millisalarm", "scheduleNotification: " + time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(time, pendingIntent),
                    pendingIntent
            );
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }


}
