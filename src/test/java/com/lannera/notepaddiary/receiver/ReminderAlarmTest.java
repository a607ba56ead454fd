/*
 * Covers the reminder chain end to end. The editor schedules an AlarmManager alarm, AlarmReceiver
 * posts a notification and re-arms repeating reminders, RemindeMeReceiver snoozes, and
 * HomeActivity removes a reminder from a stored note. Most tests build the AlarmReceiver intent by
 * hand for note "n1" titled "Dentist", then read the scheduled alarms and posted notifications
 * through Robolectric shadows. Each notification is keyed by the hash code of its note id.
 */
package com.lannera.notepaddiary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lannera.notepaddiary.Activity.HomeActivity;
import com.lannera.notepaddiary.Activity.HomeLockScreen;
import com.lannera.notepaddiary.Activity.NoteEditorActivity;
import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {
    private Context context;
    private AlarmManager alarms;
    private NotificationManager notifications;

    /**
     * Database and preferences singletons are cleared before each test, so a password flag or
     * stored note from one test cannot leak into the next.
     */
    @Before
    public void resetSingletons() {
        context = RuntimeEnvironment.getApplication();
        alarms = context.getSystemService(AlarmManager.class);
        notifications = context.getSystemService(NotificationManager.class);
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /**
     * The repeat extra carries a localized label such as the daily or weekly string; an empty
     * string is used where no re-arming is wanted.
     */
    private static Intent reminder(String repeat) {
        return new Intent(RuntimeEnvironment.getApplication(), AlarmReceiver.class).putExtra("noteId", "n1")
                .putExtra("noteTitle", "Dentist").putExtra("reminderDateTime", "9:05").putExtra("remindRepeat", repeat);
    }

    /**
     * Fails unless exactly one alarm is scheduled, which lets each test pick out its alarm without
     * searching.
     */
    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    /**
     * The notification's content intent records the Intent it was built from; that intent is what
     * a tap on the notification opens.
     */
    private Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void editorReminderIsScheduledAndShowsTheNoteWhenItFires() throws Exception {
        NoteEditorActivity editor = Robolectric.buildActivity(NoteEditorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // binding is a static field on NoteEditorActivity, so the test reaches the views through
        // the class rather than the instance.
        NoteEditorActivity.binding.searchInput.setText("Dentist");
        // Clicking this card starts the reminder picker for a result; the next line answers it as
        // if the user had picked a date and time.
        NoteEditorActivity.binding.cardFourteen.performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("remindRepeat", "").putExtra("remindDate", "5/3/2030").putExtra("remindTime", "9:5"));
        ShadowLooper.idleMainLooper();
        alarms = editor.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        Calendar due = Calendar.getInstance();
        // Expected trigger: 5 March 2030 at 09:05:00 local time.
        due.set(2030, Calendar.MARCH, 5, 9, 5, 0);
        // Both sides are divided by 1000 so that milliseconds left over from Calendar.getInstance
        // do not matter.
        assertEquals(due.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The reminderDateTime extra must be the formatted date, a space, then the formatted time
        // of the same trigger instant.
        assertEquals(NoteUtils.formatDate(alarm.getTriggerAtMs()) + " " + NoteUtils.formatTime(alarm.getTriggerAtMs()), fired.getStringExtra("reminderDateTime"));

        // Sending the alarm's PendingIntent stands in for the alarm going off and runs
        // AlarmReceiver.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        String noteId = fired.getStringExtra("noteId");
        Notification shown = shadowOf(notifications).getNotification(noteId.hashCode());
        assertEquals("reminder_channel", shown.getChannelId());
        // The body text is the reminder_message string with the note's title filled in.
        assertEquals(context.getString(R.string.reminder_message, "Dentist"), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NoteEditorActivity.class.getName(), opened(shown).getComponent().getClassName());
        assertEquals(noteId, opened(shown).getStringExtra("note_id"));
    }

    @Test
    public void withTheLockOnTheNotificationOpensTheNoteThroughTheLockScreen() {
        // With the app lock on, the notification must route through HomeLockScreen; the marker
        // "noteEditor2" tells it to go on to the editor for note_id.
        AppPreferences.getInstance(context).setPasswordEnabled(true);
        new AlarmReceiver().onReceive(context, reminder(""));
        Intent open = opened(shadowOf(notifications).getNotification("n1".hashCode()));
        assertEquals(HomeLockScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("noteEditor2", open.getStringExtra("toNoteEditor"));
        assertEquals("n1", open.getStringExtra("note_id"));
    }

    @Test
    public void repeatingReminderRearmsForTheNextDayWeekMonthAndYear() {
        // The two arrays pair up by index, so each repeat label is checked against the Calendar
        // field it should advance by one; weekly, for example, means now plus one week.
        int[] labels = {R.string.daily, R.string.weekly, R.string.monthly, R.string.yearly};
        int[] fields = {Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        for (int i = 0; i < labels.length; i++) {
            Calendar next = Calendar.getInstance();
            next.add(fields[i], 1);
            new AlarmReceiver().onReceive(context, reminder(context.getString(labels[i])));
            ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
            // next is computed before onReceive runs, so a 10-second tolerance covers the time
            // between the two clock readings.
            assertEquals(next.getTimeInMillis(), alarm.getTriggerAtMs(), 10000.0);
            assertEquals("n1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("noteId"));
            // Cancelling each re-armed alarm keeps onlyAlarm's single-alarm check valid on the
            // next round.
            alarms.cancel(alarm.operation);
        }
        // The no_repeat label must leave no alarm scheduled at all.
        new AlarmReceiver().onReceive(context, reminder(context.getString(R.string.no_repeat)));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void remindMeClearsTheNotificationAndSnoozesTenMinutes() {
        new AlarmReceiver().onReceive(context, reminder(""));
        // Copies the reminder's extras and only retargets the intent at RemindeMeReceiver, the way
        // the notification's remind-me action would.
        Intent remindMe = new Intent(reminder("")).setClass(context, RemindeMeReceiver.class);
        long now = System.currentTimeMillis();
        new RemindeMeReceiver().onReceive(context, remindMe);
        assertNull(shadowOf(notifications).getNotification("n1".hashCode()));
        ShadowAlarmManager.ScheduledAlarm snooze = onlyAlarm();
        // The snooze must fall ten minutes, 600000 ms, after now, within 10 s.
        assertEquals(now + 10 * 60 * 1000, snooze.getTriggerAtMs(), 10000.0);
        assertEquals("Dentist", shadowOf(snooze.operation).getSavedIntent().getStringExtra("noteTitle"));
        assertEquals(context.getString(R.string.reminder_snoozed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snoozingTwoNotesKeepsBothSnoozes() {
        // Two alarms remain only if each note's snooze uses a distinct PendingIntent, because
        // setting an alarm with an equal one replaces the earlier alarm.
        new RemindeMeReceiver().onReceive(context, reminder(""));
        new RemindeMeReceiver().onReceive(context, reminder("").putExtra("noteId", "n2").putExtra("noteTitle", "Gym"));

        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void removingAReminderFromTheListTakesItOffTheNote() throws Exception {
        // The note is stored with its reminder on, so the later lookup can see the flag cleared.
        Note note = new Note("n1", "Dentist", 1, false, 0, "1700000000000", false, true, "1900000000000", "", 0, 0, null, new ArrayList<>());
        NoteDatabase db = NoteDatabase.getDatabase(context);
        Executors.newSingleThreadExecutor().submit(() -> db.noteDao().insertNoteEntity(note)).get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onNoteAction(note, "remove_reminder");
        // The removal finishes asynchronously, so the loop polls for up to 200 rounds of about 10
        // ms and returns as soon as the stored note no longer has a reminder.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Note stored = Executors.newSingleThreadExecutor().submit(() -> db.noteDao().getNoteById("n1")).get();
            if (!stored.isReminder()) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only when the polling ran out with the reminder still set.
        assertFalse("reminder still on the note", true);
    }
}
