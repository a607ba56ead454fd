/*
 * Lets the user pick a date on a calendar, a time on a TimePicker and a repeat option from a
 * dialog, then hands them back to the caller as string extras. onCreate sets the default repeat
 * label, logs a page-view analytics event, wires the widgets and registers a back callback that
 * packs remindRepeat, remindDate and remindTime into the result. The save tap first checks
 * exact-alarm permission on Android 12 and later. saveReminder then reads the widgets into those
 * fields and routes through the same back callback. Dates are built as day/month/year and times as
 * hour:minute, without zero padding.
 */
package com.lannera.notepaddiary.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.binding.CalendarDialogBinding;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.base.BaseActivity;

import java.util.Calendar;

public class ReminderActivity extends BaseActivity {

    /**
     * remindRepeat stays empty until a save, so leaving before saving returns RESULT_CANCELED.
     */
    private String remindDate = "", remindTime = "";
    private String remindRepeat = "";
    /**
     * Text of the chosen repeat option, shown in cancelText. It starts as the daily string, and
     * showRepeatDialog compares it with the string resources to preselect a radio button.
     */
    private String repeatLabel;
    FirebaseAnalytics firebaseAnalytics;
    private CalendarDialogBinding binding;

    /**
     * The wiring follows the binding fields: cardContainer opens the repeat dialog, pickerRow acts
     * as cancel and titleText acts as save.
     */
    private void setupListeners() {
        binding.cardContainer.setOnClickListener(this::onRepeatClick);
        binding.pickerRow.setOnClickListener(this::onCancelClick);
        binding.calendarView.setSelectedDate(CalendarDay.today());
        binding.titleText.setOnClickListener(this::onSaveClick);
        binding.calendarView.setOnDateChangedListener(this::onDateChanged);

        // setMinute only exists from API 23, so older devices use the deprecated setCurrentMinute.
        // Both preset the minute to one past now; at minute 37 the picker shows 38, and the hour
        // is left as the picker set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.timePicker.setMinute(Calendar.getInstance().get(Calendar.MINUTE) + 1);
        } else {
            binding.timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE) + 1);
        }

        binding.timePicker.setOnTimeChangedListener(this::onTimeChanged);
        // Shows the current repeat label, which onCreate sets to the daily string before this
        // runs.
        binding.cancelText.setText(repeatLabel);
    }

    private void initViews() {
        setupListeners();
    }

    private void onRepeatClick(View view) {
        showRepeatDialog();
    }


    private void onCancelClick(View view) {
        // Going through the dispatcher rather than calling finish() lets the registered callback
        // build the result intent.
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onSaveClick(View view) {
        // From Android 12 exact alarms need user permission. Without it this tap only opens the
        // system settings screen for this package and saves nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms()) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } else {
                saveReminder();
            }
        } else {
            saveReminder();
        }
    }

    private void onDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Only a preview value; saveReminder overwrites remindDate from the calendar's selected
        // date. CalendarDay months count from 0, so one is added as there.
        remindDate = date.getDay() + "/" + (date.getMonth() + 1) + "/" + date.getYear();
    }

    private void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time of 9:05 is stored as "9:5". saveReminder rebuilds this value from the picker
        // anyway.
        remindTime = hourOfDay + ":" + minute;
    }


    /**
     * Maps the checked radio id to that button's text. If no button is checked (-1) or the id is
     * unknown, the daily text is used, so repeatLabel always ends up holding one of the five
     * button labels.
     */
    private void onRepeatSelected(

            RadioGroup radioGroup, RadioButton rdDaily, RadioButton rdWeekly, RadioButton rdYearly,
            RadioButton rdNo, RadioButton rdMonth,
            Dialog dialog, View view) {
        int id = radioGroup.getCheckedRadioButtonId();
        if (id == ViewIds.rd_daily) {
            repeatLabel = rdDaily.getText().toString();
        } else if (id == ViewIds.rd_weekly) {
            repeatLabel = rdWeekly.getText().toString();
        } else if (id == ViewIds.rd_yearly) {
            repeatLabel = rdYearly.getText().toString();
        } else if (id == ViewIds.rd_no) {
            repeatLabel = rdNo.getText().toString();
        } else if (id == ViewIds.rd_month) {
            repeatLabel = rdMonth.getText().toString();
        } else {
            repeatLabel = rdDaily.getText().toString();
        }
        binding.cancelText.setText(repeatLabel);
        dialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds the repeat dialog at 90% of the screen width, e.g. 1080 px gives 972 px, with its
     * height wrapping the content.
     */
    private void showRepeatDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.dialog_reminder_repeat);
        dialog.getWindow().setBackgroundDrawableResource(DrawableRes.dialog_background);
        int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        ConstraintLayout cancel = dialog.findViewById(ViewIds.repeat_cancel);
        ConstraintLayout done = dialog.findViewById(ViewIds.repeat_done);
        RadioButton rdDaily = dialog.findViewById(ViewIds.rd_daily);
        RadioButton rdWeekly = dialog.findViewById(ViewIds.rd_weekly);
        RadioButton rdYearly = dialog.findViewById(ViewIds.rd_yearly);
        RadioButton rdNo = dialog.findViewById(ViewIds.rd_no);
        RadioButton rdMonth = dialog.findViewById(ViewIds.rd_month);
        RadioGroup radioGroup = dialog.findViewById(ViewIds.repeat_group);

        // The negated attribute matches the disabled state, so the first color applies to disabled
        // buttons and the second to enabled ones. The two arrays must stay in the same order.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}};
        int[] colors = new int[]{ContextCompat.getColor(this, ColorRes.radio_disabled), ContextCompat.getColor(this, ColorRes.radio_enabled)};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        rdDaily.setButtonTintList(colorStateList);
        rdWeekly.setButtonTintList(colorStateList);
        rdYearly.setButtonTintList(colorStateList);
        rdNo.setButtonTintList(colorStateList);
        rdMonth.setButtonTintList(colorStateList);

        // repeatLabel holds the text of the last chosen radio button, so preselection compares it
        // with the string resources. A label matching none of them checks Daily.
        if (getString(StyleIds.daily).equals(repeatLabel)) {
            rdDaily.setChecked(true);
        } else if (getString(StyleIds.weekly).equals(repeatLabel)) {
            rdWeekly.setChecked(true);
        } else if (getString(StyleIds.yearly).equals(repeatLabel)) {
            rdYearly.setChecked(true);
        } else if (getString(StyleIds.no_repeat).equals(repeatLabel)) {
            rdNo.setChecked(true);
        } else if (getString(StyleIds.monthly).equals(repeatLabel)) {
            rdMonth.setChecked(true);
        } else {
            rdDaily.setChecked(true);
        }

        done.setOnClickListener(v -> onRepeatSelected(radioGroup, rdDaily, rdWeekly, rdYearly, rdNo, rdMonth, dialog, v));
        cancel.setOnClickListener(v -> dismissDialog(dialog, v));

        // Not cancelable, so a back press or a tap outside does not close the dialog; only the
        // cancel or done rows do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Copies repeatLabel into remindRepeat, which makes the back callback report RESULT_OK
     * whenever the label is non-empty. It also reads the calendar and picker directly, so any
     * earlier preview values from the change listeners are replaced.
     */
    void saveReminder() {
        int month = binding.calendarView.getSelectedDate().getMonth();
        // Adds one to getMonth() before building the date string, e.g. a month of 0 becomes 1,
        // giving "day/1/year".
        int reqmonth = month + 1;

        remindRepeat = repeatLabel;
        // With day 5 and getMonth() 2, this gives "5/3/" followed by the year.
        remindDate = binding.calendarView.getSelectedDate().getDay() + "/" + reqmonth + "/" + binding.calendarView.getSelectedDate().getYear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            remindTime = binding.timePicker.getHour() + ":" + binding.timePicker.getMinute();
        } else {
            remindTime = binding.timePicker.getCurrentHour() + ":" + binding.timePicker.getCurrentMinute();
        }

        Log.d("getreminderdata", "clicklistner: " + remindRepeat + " " + remindDate + " " + remindTime);
        // Triggers the back callback, which sets the result and calls finish(). The toast that
        // follows still shows because finish() only schedules the close.
        getOnBackPressedDispatcher().onBackPressed();
        Toast.makeText(this, getResources().getString(StyleIds.reminder_set), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            remindRepeat = repeatLabel;
            remindDate = binding.calendarView.getSelectedDate().getDay() + "/" + (binding.calendarView.getSelectedDate().getMonth() + 1) + "/" + binding.calendarView.getSelectedDate().getYear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                remindTime = binding.timePicker.getHour() + ":" + binding.timePicker.getMinute();
            } else {
                remindTime = binding.timePicker.getCurrentHour() + ":" + binding.timePicker.getCurrentMinute();
            }
            Log.d("getreminderdata", "clickListener: " + remindRepeat + " " + remindDate + " " + remindTime);
            getOnBackPressedDispatcher().onBackPressed();
            Toast.makeText(this, getResources().getString(StyleIds.reminder_set), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CalendarDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This must run before initViews, because setupListeners copies repeatLabel into
        // cancelText.
        repeatLabel = getString(StyleIds.daily);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView", "Add Reminder");
        Bundle bundle = new Bundle();
        bundle.putString("Page", "Add Reminder");
        // Records one analytics page-view event per creation, with the page name under the key
        // "Page".
        firebaseAnalytics.logEvent("PageView", bundle);
        // Initialize views
        initViews();

        // Leaving the screen hands the chosen reminder back to the caller
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // Any back press, whether the system back or the cancel row, returns the current
            // values; only after a save is the result RESULT_OK.
            @Override
            public void handleOnBackPressed() {
                // The extras are attached even for RESULT_CANCELED, so a caller reading them gets
                // "" or the preview date and time set by the change listeners.
                Intent intent = new Intent();
                intent.putExtra("remindRepeat", remindRepeat);
                intent.putExtra("remindDate", remindDate);
                intent.putExtra("remindTime", remindTime);
                setResult(remindRepeat.isEmpty() ? RESULT_CANCELED : RESULT_OK, intent);
                finish();
            }
        });

    }
}
