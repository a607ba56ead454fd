/*
 * Collects a recovery security question, made of a birth date, a chosen question and an answer,
 * either to store it or to check it. The mode comes from the "from" extra. In "create" mode, the
 * password passed in and the joined triple are saved, protection is enabled and the screen closes.
 * In "forgot" mode, the triple is compared with the stored one before PasswordActivity is opened.
 * The question comes from a seven-option popup, the birth date from a date picker, and the back
 * key always closes the screen after a hint.
 */
package com.lannera.notepaddiary.Activity;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import app.binding.CardDetailBinding;
import app.binding.SearchBarBinding;

import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

import com.lannera.notepaddiary.R;
import com.lannera.notepaddiary.services.NotificationService;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseActivity;

import java.util.Calendar;
import java.util.Locale;

public class SecurityQuestionActivity extends BaseActivity {
    private SearchBarBinding binding;
    Context context;
    /**
     * Kept in a field so that each option handler and the card tap can dismiss the current popup.
     */
    public PopupWindow questionPopup;
    public String birthDate;
    public String question;
    public String answer;
    public String day;
    public String month;
    public String year;
    /**
     * Set only in onCreate, to "create" or "forgot", from the launching intent's extras.
     */
    String mode;
    public String password;
    FirebaseAnalytics analytics;

    /**
     * Opens the question list below actionRow and dims the window to 70%; any dismissal restores
     * full opacity.
     */
    private void showQuestionPopup() {
        CardDetailBinding popupBinding = CardDetailBinding.inflate(LayoutInflater.from(context));

        questionPopup = new PopupWindow(
                popupBinding.getRoot(),
                WRAP_CONTENT,
                WRAP_CONTENT,
                true
        );

        questionPopup.setClippingEnabled(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // Tapping the card dismisses the popup without changing the chosen question.
        popupBinding.cardView.setOnClickListener(v -> dismissPopup(v));

        questionPopup.setOnDismissListener(() -> {
            restoreWindowAlpha();
        });

        // Each of the seven entries copies its own text into countView and closes the popup.
        popupBinding.firstText.setOnClickListener(view -> this.selectOption1(popupBinding, view));

        popupBinding.secondText.setOnClickListener(view -> this.selectOption2(popupBinding, view));

        popupBinding.thirdText.setOnClickListener(view -> this.selectOption3(popupBinding, view));

        popupBinding.fourthText.setOnClickListener(view -> this.selectOption4(popupBinding, view));

        popupBinding.fifthText.setOnClickListener(view -> this.selectOption5(popupBinding, view));

        popupBinding.sixthText.setOnClickListener(view -> this.selectOption6(popupBinding, view));

        popupBinding.seventhText.setOnClickListener(view -> this.selectOption7(popupBinding, view));


        questionPopup.showAsDropDown(binding.actionRow,0,0,Gravity.START);
    }

    /**
     * Re-reads all three inputs and compares each with the stored "date&question&answer" string,
     * which must contain at least two "&" separators.
     */
    private boolean isAnswerCorrect(){
        birthDate = binding.titleView.getText().toString().trim();
        question = binding.countView.getText().toString().trim();
        answer = binding.searchInput.getText().toString().trim();

        String gettedData = AppPreferences.getInstance(this).getSecurityQuestion();
        String gettedBirthDate = gettedData.split("&")[0];
        String gettedQuestion = gettedData.split("&")[1];
        // The limit of 3 keeps everything after the second "&" as the answer. For example,
        // "05-03-1990&Q&a&b" gives the answer "a&b".
        String gettedAnswer = gettedData.split("&", 3)[2];

        return birthDate.equals(gettedBirthDate) && question.equals(gettedQuestion) && answer.equals(gettedAnswer);
    }

    private void selectOption4(CardDetailBinding popupBinding, View view) {
        binding.countView.setText(popupBinding.fourthText.getText().toString());
        questionPopup.dismiss();
    }

    private void selectOption5(CardDetailBinding popupBinding, View view) {
        binding.countView.setText(popupBinding.fifthText.getText().toString());
        questionPopup.dismiss();
    }

    private void selectOption6(CardDetailBinding popupBinding, View view) {
        binding.countView.setText(popupBinding.sixthText.getText().toString());
        questionPopup.dismiss();
    }

    private void selectOption7(CardDetailBinding popupBinding, View view) {
        binding.countView.setText(popupBinding.seventhText.getText().toString());
        questionPopup.dismiss();
    }

    /**
     * Handler for taps on the popup's card.
     */
    private void dismissPopup(View view) {
        questionPopup.dismiss();
    }

    private void restoreWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    private void selectOption1(CardDetailBinding popupBinding, View view) {
        binding.countView.setText(popupBinding.firstText.getText().toString());
        questionPopup.dismiss();
    }

    private void selectOption2(CardDetailBinding popupBinding, View view) {
        binding.countView.setText(popupBinding.secondText.getText().toString());
        questionPopup.dismiss();
    }

    private void selectOption3(CardDetailBinding popupBinding, View view) {
        binding.countView.setText(popupBinding.thirdText.getText().toString());
        questionPopup.dismiss();
    }

    /**
     * Routes through the back dispatcher, so the callback registered in onCreate shows its hint
     * and finishes.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onDateClicked(View view) {
        showDatePicker();
    }

    private void onDateIconClicked(View view) {
        showDatePicker();
    }

    private void onOptionsClicked(View view) {
        showQuestionPopup();
    }

    /**
     * The date and the answer are checked for emptiness here; the question already holds a default
     * text from onCreate.
     */
    private void onSubmitClicked(View view) {

        birthDate = binding.titleView.getText().toString().trim();
        question = binding.countView.getText().toString().trim();
        answer = binding.searchInput.getText().toString().trim();

        if(binding.titleView.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.enter_birth_date), Toast.LENGTH_SHORT).show();
            return;
        }
        if(binding.searchInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.enter_recovery_answer), Toast.LENGTH_SHORT).show();
            return;
        }

        // Stores the triple joined with "&" in the order date, question, answer, which is the
        // order isAnswerCorrect and the mismatch branch split it back in.
        if(mode.equals("create") && !birthDate.isEmpty() && !question.isEmpty() && !answer.isEmpty()) {
            String data = binding.titleView.getText().toString().trim()+"&"+binding.countView.getText().toString().trim()+"&"+binding.searchInput.getText().toString().trim();
            Toast.makeText(context, getResources().getString(R.string.password_set), Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getString(R.string.security_question), Toast.LENGTH_SHORT).show();
            AppPreferences.getInstance(this).setPassword(password);
            AppPreferences.getInstance(this).setSecurityQuestion(data);
            // With a sticky notification on, the flag is cleared and the service is stopped before
            // restartNotificationService runs.
            if(AppPreferences.getInstance(this).getStickyNotification()) {
                AppPreferences.getInstance(this).setStickyNotification(false);
                stopService(new Intent(this, NotificationService.class)); // stop it

                NoteUtils.restartNotificationService(this);
            }
            AppPreferences.getInstance(this).setPasswordEnabled(true);
            finish();
        } else if(mode.equals("forgot") && !birthDate.isEmpty() && !question.isEmpty() && !answer.isEmpty() && isAnswerCorrect()){
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("from", "forgot");
            startActivity(intent);
            finish();
        } else {
            birthDate = binding.titleView.getText().toString().trim();
            question = binding.countView.getText().toString().trim();
            answer = binding.searchInput.getText().toString().trim();

            String gettedData = AppPreferences.getInstance(this).getSecurityQuestion();
            String gettedBirthDate = gettedData.split("&")[0];
            String gettedQuestion = gettedData.split("&")[1];
            String gettedAnswer = gettedData.split("&", 3)[2];

            // Reports only the first mismatch, checked in the order birth date, question, answer.
            if(!birthDate.equals(gettedBirthDate)) {
                Toast.makeText(context, getResources().getString(R.string.incorrect_birth_date), Toast.LENGTH_SHORT).show();
            } else if (!question.equals(gettedQuestion)) {
                Toast.makeText(context, getResources().getString(R.string.incorrect_question), Toast.LENGTH_SHORT).show();
            } else if(!answer.equals(gettedAnswer)) {
                Toast.makeText(context, getResources().getString(R.string.incorrect_answer), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The picker opens on today's date.
     */
    public void showDatePicker(){
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        day = String.valueOf(dayOfMonth);
                        // DatePicker months are 0-based, so 1 is added before formatting.
                        month = String.valueOf(monthOfYear+ 1);
                        SecurityQuestionActivity.this.year = String.valueOf(year);
                        // Day and month are zero-padded. For example, year 1990, monthOfYear 2 and
                        // day 5 give "05-03-1990", the format that is stored and compared.
                        if (dayOfMonth < 10) {
                            day = "0"+day;
                        }
                        if (monthOfYear + 1 < 10) {
                            month = "0"+month;
                        }
                        // Locale.US keeps ASCII digits, so the text matches the stored string
                        // whatever the device language.
                        binding.titleView.setText(String.format(Locale.US,"%s-%s-%s", day, month, SecurityQuestionActivity.this.year));

                    }
                }, mYear, mMonth, mDay);
        // The dialog is shown only while the activity is still alive.
        if(!isFinishing() && !isDestroyed()){
            datePickerDialog.show();
        }
        datePickerDialog.setCancelable(false);

        // Button colours are set after show because an AlertDialog creates its buttons when it is
        // shown.
        datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(context, R.color.colorTeal));
        datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(context, R.color.colorTeal));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Page", "Security Question");
        analytics.logEvent("PageView", bundle);

        context = this;

        // "create" sets the mode only when a password extra is present; "forgot" uses a literal
        // "Verify" label on the submit view.
        if(getIntent().getStringExtra("from") != null) {
            if(getIntent().getStringExtra("from").equals("create")) {
                if(getIntent().getStringExtra("password") != null) {
                    mode = "create";
                    password = getIntent().getStringExtra("password");
                    binding.subtitleView.setText(getString(R.string.set_security_question));
                }
            } else if(getIntent().getStringExtra("from").equals("forgot")) {
                mode = "forgot";
                binding.subtitleView.setText("Verify");
            }

        }

        binding.filterRow.setOnClickListener(this::onBackClicked);
        binding.sortRow.setOnClickListener(this::onDateClicked);
        binding.clearButton.setOnClickListener(this::onDateIconClicked);
        // A default question is preset, so the question text is never empty on submit.
        binding.countView.setText(getString(R.string.your_pet_name));
        binding.actionRow.setOnClickListener(this::onOptionsClicked);
        // subtitleView is both the submit control and the label set above.
        binding.subtitleView.setOnClickListener(this::onSubmitClicked);

        // Back does not save anything; it shows a hint and closes the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Toast.makeText(context, getResources().getString(R.string.security_info_request), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

}
