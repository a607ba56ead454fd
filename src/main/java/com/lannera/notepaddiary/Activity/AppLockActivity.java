/*
 * Settings screen for the app lock. It has a password switch, a biometric switch, and rows that
 * create or change the password or open the security question screen. refreshLockState reads
 * AppPreferences on create and on every resume to set the password switch, check the biometric
 * switch and choose which rows show. setupListeners then wires up the rows and switches. The
 * switch handlers write the preferences directly. The biometric switch is only saved as on while
 * the password lock is on and the device reports strong biometrics ready. Changing the password
 * lock also switches off an enabled sticky notification and restarts the notification service.
 */
package com.lannera.notepaddiary.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.biometric.BiometricManager;

import app.base.BaseActivity;
import app.binding.SettingsBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.resources.StringIds;

import com.lannera.notepaddiary.services.NotificationService;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppLockActivity extends BaseActivity {

    private SettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView", "AppLock Settings");
        Bundle params = new Bundle();
        params.putString("Page", "AppLock Settings");
        analytics.logEvent("PageView", params);

        refreshLockState();
        setupListeners();
    }

    /**
     * Gate read by onPasswordToggled: while false, the handler returns early. refreshLockState
     * clears it around its own setChecked call so the programmatic change is not handled like a
     * user tap. It starts false, and the first refreshLockState in onCreate runs before any
     * listener is attached, then leaves it true.
     */
    private boolean ignoreSwitchEvents = false;


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the preferences on return from PasswordActivity or the security question
        // screen, so the rows and switches match what was saved there.
        refreshLockState();
    }

    // ---------------- UI INIT ----------------

    private void refreshLockState() {
        // This only ever checks the biometric switch and never unchecks it. An unset preference
        // therefore leaves the switch as it already is.
        if (AppPreferences.getInstance(this).isBiometricAuth()) {
            binding.secondSwitch.setChecked(true);
        }

        // The change-password and security-question rows show whenever a password is stored, even
        // with the lock off. The create row shows only when no password is stored. Example: lock
        // off with a saved password gives rowCard and rowTwo visible and rowThree gone.
        if (AppPreferences.getInstance(this).isPasswordEnabled()) {
            binding.rowCard.setVisibility(View.VISIBLE);
            binding.rowThree.setVisibility(View.GONE);
            binding.rowTwo.setVisibility(View.VISIBLE);
        } else {
            if (!AppPreferences.getInstance(this).getPassword().isEmpty()) {
                binding.rowCard.setVisibility(View.VISIBLE);
                binding.rowTwo.setVisibility(View.VISIBLE);
                binding.rowThree.setVisibility(View.GONE);
            } else {
                binding.rowCard.setVisibility(View.GONE);
                binding.rowTwo.setVisibility(View.GONE);
                binding.rowThree.setVisibility(View.VISIBLE);
            }
        }


        ignoreSwitchEvents = false; // State set karte waqt ignore karo
        binding.firstSwitch.setChecked(AppPreferences.getInstance(this).isPasswordEnabled());
        ignoreSwitchEvents = true; // Ab user ke changes detect honge
    }

    // ---------------- LISTENERS ----------------

    private void setupListeners() {

        binding.rowOne.setOnClickListener(this::closeScreen);

        // One Intent object is shared by the create and change rows. Each click overwrites its
        // "from" extra before starting PasswordActivity, so the value sent matches the row tapped.
        Intent passwordIntent = new Intent(this, PasswordActivity.class);

        binding.rowTwo.setOnClickListener(this::openSecurityQuestion);

        binding.rowThree.setOnClickListener(v -> openCreatePassword(passwordIntent, v));
        binding.rowCard.setOnClickListener(v -> openChangePassword(passwordIntent, v));

        binding.firstSwitch.setOnCheckedChangeListener(this::onPasswordToggled);

        binding.secondSwitch.setOnCheckedChangeListener(this::onBiometricToggled);
    }

    // ---------------- ACTIONS ----------------

    private void closeScreen(View v) {
        finish();
    }

    private void openSecurityQuestion(View v) {
        Intent intent = new Intent(this, SecurityQuestionActivity.class);
        intent.putExtra("from", "forgot");
        startActivity(intent);
    }

    private void openCreatePassword(Intent intent, View v) {
        NoteUtils.disableTemporarily(v);

        intent.putExtra("from", "create");
        startActivity(intent);
    }

    private void openChangePassword(Intent intent, View v) {
        NoteUtils.disableTemporarily(v);

        intent.putExtra("from", "change");
        startActivity(intent);
    }

    private void onPasswordToggled(CompoundButton b, boolean enabled) {
        // Runs before the ignore check, so the switch is briefly disabled even for programmatic
        // changes that are then ignored.
        NoteUtils.disableTemporarily(binding.firstSwitch);

        if (!ignoreSwitchEvents) return;

        if (enabled) {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("from", "create");
            // With no stored password, this only opens PasswordActivity in create mode.
            // isPasswordEnabled is left unchanged here.
            if (AppPreferences.getInstance(this).getPassword().isEmpty()) {
                startActivity(intent);
            } else {

                // Whenever the lock turns on or off, an enabled sticky notification is switched
                // off in preferences, its service is stopped, and
                // NoteUtils.restartNotificationService is called. The off branch repeats the same
                // steps.
                if (AppPreferences.getInstance(this).getStickyNotification()) {
                    AppPreferences.getInstance(this).setStickyNotification(false);
                    Intent serviceIntent = new Intent(this, NotificationService.class);
                    stopService(serviceIntent);
                    NoteUtils.restartNotificationService(this);
                }
                AppPreferences.getInstance(this).setPasswordEnabled(true);
            }
        } else {
            // The biometric switch is cleared before the password flag. Its listener then still
            // sees the lock enabled and just saves biometric off, instead of taking the "enable
            // app lock first" path. If the switch was already off, no listener runs.
            binding.secondSwitch.setChecked(false);
            AppPreferences.getInstance(this).setPasswordEnabled(false);
            if (AppPreferences.getInstance(this).getStickyNotification()) {
                AppPreferences.getInstance(this).setStickyNotification(false);
                Intent serviceIntent = new Intent(this, NotificationService.class);
                stopService(serviceIntent);
                NoteUtils.restartNotificationService(this);
            }
        }
    }

    private FirebaseAnalytics analytics;


    private void onBiometricToggled(CompoundButton b, boolean enabled) {
        // Biometric unlock depends on the password lock. With the lock off, the switch is forced
        // back off and the preference cleared, whatever the user chose.
        if (!AppPreferences.getInstance(this).isPasswordEnabled()) {
            Toast.makeText(this, getString(StringIds.enable_app_lock_first), Toast.LENGTH_SHORT).show();

            binding.secondSwitch.setChecked(false);
            AppPreferences.getInstance(this).setBiometricAuth(false);

            return;
        }

        if (enabled) {
            // Turning biometrics on is saved only after the device check below; the tap alone
            // writes nothing.
            updateBiometricSwitch();

        } else {
            AppPreferences.getInstance(this).setBiometricAuth(false);
        }
    }

    private void updateBiometricSwitch() {
        BiometricManager biometricManager = BiometricManager.from(this);
        // Only strong biometrics count. Any result not listed below, such as unsupported or a
        // security update required, is treated as unavailable.
        switch (biometricManager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
        )) {
            case BiometricManager.BIOMETRIC_SUCCESS:

                // The user has just turned this switch on, so setChecked(true) changes no state
                // and fires no listener.
                binding.secondSwitch.setChecked(true);
                Toast.makeText(this, getString(StringIds.biometric_enabled), Toast.LENGTH_SHORT).show();
                AppPreferences.getInstance(this).setBiometricAuth(true);
                break;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                // Each failure path unchecks the switch. That calls onBiometricToggled with false,
                // which clears the preference because the lock is on; the line below then clears
                // it again.
                binding.secondSwitch.setChecked(false);
                AppPreferences.getInstance(this).setBiometricAuth(false);
                Toast.makeText(this, getString(StringIds.biometric_no_hardware), Toast.LENGTH_SHORT).show();
                break;

            default:
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                binding.secondSwitch.setChecked(false);
                AppPreferences.getInstance(this).setBiometricAuth(false);
                Toast.makeText(this, getString(StringIds.biometric_unavailable), Toast.LENGTH_SHORT).show();
                break;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                binding.secondSwitch.setChecked(false);
                AppPreferences.getInstance(this).setBiometricAuth(false);
                Toast.makeText(this, getString(StringIds.biometric_not_enrolled), Toast.LENGTH_SHORT).show();

        }
    }

}
