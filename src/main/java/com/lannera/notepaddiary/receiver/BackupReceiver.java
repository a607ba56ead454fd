/*
 * Runs a daily backup check. scheduleBackupAlarm arms a wake-up alarm for the next 9:00. When that
 * alarm fires, onReceive starts BackupWorker unless the last backup time stored in BackupPrefs
 * falls on today's date.
 */
package com.lannera.notepaddiary.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.lannera.notepaddiary.Utility.BackupWorker;

import java.util.Calendar;
import java.util.Date;

public class BackupReceiver extends BroadcastReceiver {

    public static void scheduleBackupAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BackupReceiver.class);
        // Request code 0 with this same intent means each call replaces the one pending backup
        // alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long alarmTime = calendar.getTimeInMillis();
        // If today's 9:00 has passed, the alarm moves to tomorrow: a call at 14:30 arms it for
        // 9:00 the next day. Milliseconds are left as they were.
        if (System.currentTimeMillis() > alarmTime) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            alarmTime = calendar.getTimeInMillis();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent),
                    pendingIntent
            );
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }

        Log.d("AlarmManager", "Next backup scheduled for: " + new Date(alarmTime));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BackupReceiver", "Backup triggered at scheduled time.");

        SharedPreferences prefs = context.getSharedPreferences("BackupPrefs", Context.MODE_PRIVATE);
        // A missing key gives 0, the 1970 epoch, which never matches today's date, so the first
        // run always schedules a backup.
        long lastBackupTime = prefs.getLong("lastBackupTime", 0);

        Calendar now = Calendar.getInstance();
        Calendar lastBackup = Calendar.getInstance();
        lastBackup.setTimeInMillis(lastBackupTime);

        // Comparing the year as well as the day of year keeps the same day number in an earlier
        // year from counting as today.
        if (now.get(Calendar.YEAR) != lastBackup.get(Calendar.YEAR) ||
                now.get(Calendar.DAY_OF_YEAR) != lastBackup.get(Calendar.DAY_OF_YEAR)) {
            BackupWorker.schedule(context);
        } else {
            Log.d("AlarmManager", "Backup already completed today. Skipping.");
        }
    }
}
