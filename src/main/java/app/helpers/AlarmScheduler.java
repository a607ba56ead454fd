package app.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lannera.notepaddiary.receiver.AlarmReceiver;

/**
 * Helper class to schedule precise alarms using AlarmManager.
 * Handles scheduling of alarms for note reminders, including the repeat option.
 */
public class AlarmScheduler {
    private final Context context;

    /**
     * Constructs an AlarmScheduler with the provided context.
     *
     * @param context The context used to access system services.
     */
    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Schedules a precise alarm for a note using the exact trigger time.
     * Passes note details to the AlarmReceiver for notification.
     *
     * @param triggerMillis    The time in milliseconds when the alarm should trigger.
     * @param noteId           The unique identifier of the note.
     * @param noteTitle        The title of the note or reminder message.
     * @param reminderDateTime The reminder date and time as a string.
     * @param remindRepeat     The repeat option for the reminder.
     */
    public void scheduleAlarm(long triggerMillis, String noteId, String noteTitle, String reminderDateTime, String remindRepeat) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("noteId", noteId);
        intent.putExtra("noteTitle", noteTitle);
        intent.putExtra("reminderDateTime", reminderDateTime);
        intent.putExtra("remindRepeat", remindRepeat);

        // Without a note id nothing is scheduled; the id is also the only source of the request
        // code.
        if (noteId != null) {
            // Using the id's hash as request code makes rescheduling the same note replace its
            // pending alarm rather than add one; two ids with equal hashes would overwrite each
            // other.
            int requestCode = noteId.hashCode();
            PendingIntent alarmIntent = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // On API 26 and later the alarm is set as an alarm clock, which fires at the exact
            // time; older versions use an exact wake-up alarm, also while the device idles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerMillis, alarmIntent), alarmIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMillis, alarmIntent);
            }
        }
    }
}
