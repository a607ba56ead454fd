/*
 * Builds the reminder picker, sets a date and time through its binding and checks the strings it
 * hands back. Confirming through the title returns RESULT_OK with date, time and repeat, while
 * leaving through the picker row returns RESULT_CANCELED but still carries the picked time.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import app.binding.CalendarDialogBinding;
import app.resources.StyleIds;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    /**
     * The binding field is private, so it is read by reflection.
     */
    private static CalendarDialogBinding binding(ReminderActivity activity) {
        return ReflectionHelpers.getField(activity, "binding");
    }

    @Test
    public void returnsTheChosenDateTimeAndRepeat() {
        // Exact alarms are reported as allowed before the screen is built.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        binding(activity).calendarView.setSelectedDate(CalendarDay.from(2030, 2, 5));
        binding(activity).timePicker.setHour(9);
        binding(activity).timePicker.setMinute(5);
        binding(activity).titleText.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The date string puts the day first, and the time is hour:minute with no zero padding, so
        // hour 9 and minute 5 give "9:5". With no repeat chosen, the repeat is the localized daily
        // string.
        assertEquals("5/3/2030", result.getStringExtra("remindDate"));
        assertEquals("9:5", result.getStringExtra("remindTime"));
        assertEquals(activity.getString(StyleIds.daily), result.getStringExtra("remindRepeat"));
    }

    /** Leaving after turning the time picker returned its minutes with a "1" appended ("9:51"). */
    @Test
    public void leavingAfterAChangeReturnsThePickedTimeAsIs() {
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        binding(activity).timePicker.setHour(9);
        binding(activity).timePicker.setMinute(5);
        // The result intent is set even when the result code is RESULT_CANCELED, so a caller has
        // to check the code before using remindTime.
        binding(activity).pickerRow.performClick();
        assertEquals("9:5", shadowOf(activity).getResultIntent().getStringExtra("remindTime"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
