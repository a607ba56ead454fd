/*
 * Password form that runs in one of three modes chosen by the "from" extra: "create", "forgot", or
 * any other value for changing the password. Create and forgot show the submit section: the two
 * entries must match, then the password is passed on to SecurityQuestionActivity rather than
 * stored here, and forgot also turns password protection on. Change mode shows the old-password
 * row and the reset section, which checks the old entry against the saved password and saves the
 * new one. After forgot or a change, an active sticky notification is switched off and its service
 * stopped before NoteUtils restarts it.
 */
package com.lannera.notepaddiary.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lannera.notepaddiary.services.NotificationService;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseActivity;
import app.binding.PasswordFormBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.resources.StyleIds;

public class PasswordActivity extends BaseActivity {


    FirebaseAnalytics analytics ;
    private PasswordFormBinding binding;


    private void setupClickListeners() {

        // firstRow closes the screen; sectionOne submits a new password and sectionTwo changes an
        // existing one, and each mode shows only one of the two sections.
        binding.firstRow.setOnClickListener(this::onBackClick);
        binding.sectionOne.setOnClickListener(this::onSubmitClick);
        binding.sectionTwo.setOnClickListener(this::onResetClick);
    }

    private void submitPassword() {
        // confirmInput holds the new password and emailInput its repeat; both are trimmed, so
        // surrounding spaces are ignored and " abc " matches "abc".
        String password = binding.confirmInput.getText().toString().trim();
        String reEnterPassword = binding.emailInput.getText().toString().trim();


        // Removing the error icons leaves only the error text under each field.
        binding.addressLayout.setErrorIconDrawable(null);
        binding.emailLayout.setErrorIconDrawable(null);
        binding.phoneLayout.setErrorIconDrawable(null);

        // Checks run in order and only the first failing one sets errors: both empty marks both
        // fields, one empty marks only that field and clears the other, and a mismatch flags the
        // repeat field.
        if (password.isEmpty() && reEnterPassword.isEmpty()) {
            binding.addressLayout.setError(getString(StyleIds.enterPassword));
            binding.emailLayout.setError(getString(StyleIds.reEnterPassword));
        } else if (password.isEmpty()) {
            binding.emailLayout.setErrorEnabled(false);
            binding.addressLayout.setError(getString(StyleIds.enterPassword));
        } else if (reEnterPassword.isEmpty()) {
            binding.addressLayout.setErrorEnabled(false);
            binding.emailLayout.setError(getString(StyleIds.reEnterPassword));
        } else if (!reEnterPassword.equals(password)) {
            binding.addressLayout.setErrorEnabled(false);
            binding.emailLayout.setError(getString(StyleIds.passwordNotMatch));
        } else {
            binding.addressLayout.setErrorEnabled(false);
            binding.emailLayout.setErrorEnabled(false);
            // In create mode nothing is saved yet: the password travels as an extra to
            // SecurityQuestionActivity with from set to "create".
            if (getIntent().getStringExtra("from").equals("create")) {
                Intent intent = new Intent(this, SecurityQuestionActivity.class);
                intent.putExtra("from", "create");
                intent.putExtra("password", password);
                startActivity(intent);
            } else if(getIntent().getStringExtra("from").equals("forgot")) {
                // The forgot path also continues to the security questions as "create", so both
                // flows end there; password protection is turned on right away.
                if (AppPreferences.getInstance(this).getStickyNotification()) {
                    AppPreferences.getInstance(this).setStickyNotification(false);
                    stopService(new Intent(this, NotificationService.class));
                    
                    NoteUtils.restartNotificationService(this);
                }
                Intent intent = new Intent(this, SecurityQuestionActivity.class);
                intent.putExtra("from", "create");
                intent.putExtra("password", password);
                startActivity(intent);
                AppPreferences.getInstance(this).setPasswordEnabled(true);
            }
            // Reached by every valid submit, so this form does not stay on the back stack behind
            // the security questions.
            finish();
        }
    }

    /**
     * Create and forgot get identical layouts; any other value of "from" shows the change-password
     * layout with the old-password row and the reset section. Listeners are set afterwards in
     * every mode.
     */
    private void setupLayoutForMode() {
        if (getIntent().getStringExtra("from").equals("create")) {
            binding.confirmInput.setHint(getString(StyleIds.enterPassword));
            binding.labelText.setText(getString(StyleIds.createPassword));
            binding.buttonRow.setVisibility(View.GONE);
            binding.sectionOne.setVisibility(View.VISIBLE);
            binding.sectionTwo.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("from").equals("forgot")) {
            binding.confirmInput.setHint(getString(StyleIds.enterPassword));
            binding.labelText.setText(getString(StyleIds.createPassword));
            binding.buttonRow.setVisibility(View.GONE);
            binding.sectionOne.setVisibility(View.VISIBLE);
            binding.sectionTwo.setVisibility(View.GONE);
        } else {
            binding.labelText.setText(getString(StyleIds.changePassword));
            binding.buttonRow.setVisibility(View.VISIBLE);
            binding.helperText.setText(getString(StyleIds.oldPassword));
            binding.confirmInput.setHint(getString(StyleIds.newPassword));
            binding.sectionTwo.setVisibility(View.VISIBLE);
            binding.sectionOne.setVisibility(View.GONE);
        }
        setupClickListeners();
    }


    private void onBackClick(View view) {

        finish();
    }

    private void onSubmitClick(View view) {

        submitPassword();
    }

    private void onResetClick(View view) {
        resetPassword();
    }

    private void resetPassword() {
        // In change mode passwordInput holds the old password; its errors show on phoneLayout.
        String oldPassword = binding.passwordInput.getText().toString().trim();
        String newPassword = binding.confirmInput.getText().toString().trim();
        String reEnterPassword = binding.emailInput.getText().toString().trim();


        binding.addressLayout.setErrorIconDrawable(null);
        binding.emailLayout.setErrorIconDrawable(null);
        binding.phoneLayout.setErrorIconDrawable(null);

        // All three empty marks every field; after that, old, new and repeat are checked for empty
        // in that order, the repeat must then equal the new password, and only then is the old
        // entry compared with the saved one. A wrong old password with a mismatched repeat
        // therefore reports the mismatch first.
        if (newPassword.isEmpty() && reEnterPassword.isEmpty() && oldPassword.isEmpty()) {
            binding.addressLayout.setError(getString(StyleIds.enterPassword));
            binding.emailLayout.setError(getString(StyleIds.reEnterPassword));
            binding.phoneLayout.setError(getString(StyleIds.enterOldPassword));
        } else if (oldPassword.isEmpty()) {
            binding.addressLayout.setErrorEnabled(false);
            binding.emailLayout.setErrorEnabled(false);
            binding.phoneLayout.setError(getString(StyleIds.enterOldPassword));
        } else if (newPassword.isEmpty()) {
            binding.emailLayout.setErrorEnabled(false);
            binding.phoneLayout.setErrorEnabled(false);
            binding.addressLayout.setError(getString(StyleIds.enterPassword));
        } else if (reEnterPassword.isEmpty()) {
            binding.addressLayout.setErrorEnabled(false);
            binding.phoneLayout.setErrorEnabled(false);
            binding.emailLayout.setError(getString(StyleIds.reEnterPassword));
        } else if (!reEnterPassword.equals(newPassword)) {
            binding.addressLayout.setErrorEnabled(false);
            binding.phoneLayout.setErrorEnabled(false);
            binding.emailLayout.setError(getString(StyleIds.passwordNotMatch));
        } else if (!oldPassword.equals(AppPreferences.getInstance(this).getPassword())) {
            binding.addressLayout.setErrorEnabled(false);
            binding.emailLayout.setErrorEnabled(false);
            binding.phoneLayout.setError(getString(StyleIds.oldPasswordIncorrect));
        } else {
            binding.addressLayout.setErrorEnabled(false);
            binding.phoneLayout.setErrorEnabled(false);
            binding.emailLayout.setErrorEnabled(false);
            Toast.makeText(this, getString(StyleIds.passwordChanged), Toast.LENGTH_SHORT).show();
            // Stores the new password and keeps protection enabled before the sticky notification
            // is refreshed below.
            AppPreferences.getInstance(this).setPassword(newPassword);
            AppPreferences.getInstance(this).setPasswordEnabled(true);
            if (AppPreferences.getInstance(this).getStickyNotification()) {
                AppPreferences.getInstance(this).setStickyNotification(false);
                stopService(new Intent(this, NotificationService.class));
                NoteUtils.restartNotificationService(this);
            }
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PasswordFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView","Create Password");
        Bundle params = new Bundle();
        params.putString("Page", "Create Password");
        analytics.logEvent("PageView", params);
        // setupLayoutForMode reads the "from" extra, so this screen must be started with one.
        setupLayoutForMode();
    }
}
