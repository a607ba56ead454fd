/*
 * Guards entry to the app with a stored password or a strong biometric check, then forwards to the
 * screen the launching intent asked for. A typed password that matches AppPreferences, or a
 * successful biometric prompt, leads to openNextScreen. That method opens NoteEditorActivity or
 * HomeActivity and finishes this screen. onCreate skips the lock when no password is enabled and
 * may start the biometric prompt at once, while onStart forwards directly when isAppOpen is set. A
 * global layout listener hides the fingerprint button while the soft keyboard is up.
 */
package com.lannera.notepaddiary.Activity;

import app.binding.InputFormBinding;
import app.helpers.AppPreferences;
import app.resources.AnimationIds;
import app.resources.StyleIds;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseActivity;

import java.util.concurrent.Executor;

public class HomeLockScreen extends BaseActivity {
    /**
     * aiDescription and aiTitle come from the launching intent and are passed on only when a new
     * note is opened.
     */
    private String aiDescription = "";
    private String aiTitle = "";
    private InputFormBinding binding;
    private BiometricPrompt.PromptInfo promptInfo;
    FirebaseAnalytics analytics;
    private BiometricPrompt biometricPrompt;

    /**
     * Set only by checkBiometricAvailability. It stays false until that runs, so a layout pass
     * before then hides the fingerprint button.
     */
    private boolean isFingerprintVisible = false;

    /**
     * Asks for BIOMETRIC_STRONG support and shows the fingerprint button only on success. No
     * enrolment, or missing or unavailable hardware, hides the button with a toast. Any other
     * result keeps the current visibility and flag.
     */
    private void checkBiometricAvailability() {
        int canAuthenticate = BiometricManager.from(this)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

        switch (canAuthenticate) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                binding.coverImage.setVisibility(View.VISIBLE);
                isFingerprintVisible = true;
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                binding.coverImage.setVisibility(View.GONE);
                isFingerprintVisible = false;

                Toast.makeText(this, getString(StyleIds.O0), Toast.LENGTH_SHORT).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                binding.coverImage.setVisibility(View.GONE);
                isFingerprintVisible = false;

                Toast.makeText(this, getString(StyleIds.w), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Converts dp to pixels using the screen density, e.g. 200 dp at density 2.75 gives 550 px.
     */
    private float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Binds the buttons and registers the keyboard check, which then runs on every layout pass of
     * the view tree.
     */
    private void setupKeyboardListener() {
        bindClickListeners();

        binding.footerLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(this::onKeyboardLayoutChanged);
    }

    private void updateFingerprintVisibility() {
        if (isFingerprintVisible) {
            binding.coverImage.setVisibility(View.VISIBLE);
        } else {
            binding.coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the gap between the root view height and the footerLayout height as the keyboard
     * height. For example, root 2400 px and footer 1500 px give 900 px, above the 550 px threshold
     * at density 2.75, so the button is hidden. When the gap is smaller, the button's visibility
     * follows isFingerprintVisible after 100 ms.
     */
    private void onKeyboardLayoutChanged() {
        View rootView = binding.footerLayout.getRootView();
        int rootHeight = rootView.getHeight();
        int layoutHeight = binding.footerLayout.getHeight();
        int keyboardHeight = rootHeight - layoutHeight;

        final float KEYBOARD_VISIBLE_THRESHOLD_DP = 200;
        boolean isKeyboardVisible = keyboardHeight > dpToPx(this, KEYBOARD_VISIBLE_THRESHOLD_DP);

        if (isKeyboardVisible) {
            binding.coverImage.setVisibility(View.GONE);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::updateFingerprintVisibility, 100);
        }
    }

    /**
     * Chooses the target from the toNoteEditor extra. "noteEditor" opens a new note with an empty
     * id plus the AI title and description, and "noteEditor2" opens the note whose id came in.
     * Anything else, including no extra, opens HomeActivity. Finishing here keeps back from
     * returning to the lock.
     */
    private void openNextScreen() {
        Intent intent;

        if ("noteEditor".equals(getIntent().getStringExtra("toNoteEditor"))) {
            intent = new Intent(this, NoteEditorActivity.class);
            intent.putExtra("getaidescription", aiDescription);
            intent.putExtra("getaititle", aiTitle);
            intent.putExtra("note_id", "");
            intent.putExtra("animation_type", "slide");
        } else if ("noteEditor2".equals(getIntent().getStringExtra("toNoteEditor"))) {
            intent = new Intent(this, NoteEditorActivity.class);
            intent.putExtra("note_id", getIntent().getStringExtra("note_id"));
            intent.putExtra("animation_type", "slide");
        } else {
            intent = new Intent(this, HomeActivity.class);
        }

        startActivity(intent);
        overridePendingTransition(AnimationIds.e, AnimationIds.f);
        finish();
    }

    /**
     * With no security question stored (null or empty), it opens PasswordActivity to create one;
     * otherwise it opens SecurityQuestionActivity for recovery. The lock screen stays open
     * underneath.
     */
    private void onForgotPasswordClicked(View view) {
        if(AppPreferences.getInstance(this).getSecurityQuestion() == null || AppPreferences.getInstance(this).getSecurityQuestion().isEmpty()) {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("from", "create");
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, SecurityQuestionActivity.class);
            intent.putExtra("from", "forgot");
            startActivity(intent);
        }
    }

    /**
     * Compares the trimmed input with the stored password, so leading or trailing spaces never
     * count. Empty input and a mismatch each set their own error, with no icon. A match clears the
     * error and forwards.
     */
    private void onUnlockClicked(View view) {
        String password = binding.inputEdit.getText().toString().trim();
        if (password.isEmpty()) {
            binding.inputLayout.setError(getString(StyleIds.T));
            binding.inputLayout.setErrorIconDrawable(null);
        } else if (!password.equals(AppPreferences.getInstance(this).getPassword())) {
            binding.inputLayout.setError(getString(StyleIds.h1));
            binding.inputLayout.setErrorIconDrawable(null);
        } else {
            binding.inputLayout.setErrorEnabled(false);
            openNextScreen();
        }
    }

    private void onFingerprintClicked(View view) {
        authenticateWithBiometric();
    }

    private void bindClickListeners() {
        binding.subtitleView.setOnClickListener(this::onForgotPasswordClicked);
        binding.formLayout.setOnClickListener(this::onUnlockClicked);
        binding.coverImage.setOnClickListener(this::onFingerprintClicked);
    }

    /**
     * Refreshes the availability check, then builds a new prompt and its info on every call, with
     * callbacks on the main thread. A failed match only shows a toast and the prompt stays up,
     * while success forwards. Errors and cancel have no override here, so the screen remains for
     * password entry.
     */
    private void authenticateWithBiometric() {
        Executor executor = ContextCompat.getMainExecutor(this);
        checkBiometricAvailability();

        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), getResources().getString(StyleIds.n), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                openNextScreen();
            }
        });

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(StyleIds.t))
                .setSubtitle(getString(StyleIds.z0))
                .setNegativeButtonText(getString(StyleIds.A))
                .build();

        showBiometricPrompt();
    }

    private void showBiometricPrompt() {
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Forces light mode, reads the AI extras, logs the entry point from IS_FROM and binds the
     * listeners. With no password enabled it opens HomeActivity and finishes. The biometric prompt
     * starts at once only when biometric auth is on and isAppOpen is not set, since onStart
     * forwards without a lock in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = InputFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView", "App Lock");
        Bundle log = new Bundle();
        log.putString("Page", "App Lock");
        analytics.logEvent("PageView", log);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        aiDescription = getIntent().getStringExtra("getaidescription");
        aiTitle = getIntent().getStringExtra("getaititle");

        if (!AppPreferences.getInstance(HomeLockScreen.this).isPasswordEnabled()) {
            startActivity(new Intent(HomeLockScreen.this, HomeActivity.class));
            finish();
        }

        String openedFrom = getIntent().getStringExtra("IS_FROM");
        // IS_FROM only chooses which analytics event is logged. Any value other than the note one
        // counts as the home entry.
        if (openedFrom != null) {
            if (openedFrom.equals("NotificationService_note")) {
                Bundle bundle = new Bundle();
                Log.e("Setting", "Noti Add Notes");
                bundle.putString("Button", "Noti Add Notes");
                analytics.logEvent("Setting", bundle);
            } else {
                Bundle bundle = new Bundle();
                Log.e("Setting", "Noti Home");
                bundle.putString("Button", "Noti Home");
                analytics.logEvent("Setting", bundle);
            }
        }

        if (aiDescription == null) {
            aiDescription = "";
        }

        setupKeyboardListener();

        if (AppPreferences.getInstance(this).isBiometricAuth() &&
                !AppPreferences.getInstance(this).isAppOpen()) {
            authenticateWithBiometric();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When isAppOpen is set, the lock is skipped and the intent is forwarded. Every branch
        // finishes this screen, so back from the target does not return here and forward again.
        if (AppPreferences.getInstance(this).isAppOpen()) {
            // Builds the same intents as openNextScreen, but without the transition override.
            if ("noteEditor".equals(getIntent().getStringExtra("toNoteEditor"))) {
                Intent intent = new Intent(this, NoteEditorActivity.class);
                intent.putExtra("getaidescription", aiDescription);
                intent.putExtra("getaititle", aiTitle);
                intent.putExtra("note_id", "");
                intent.putExtra("animation_type", "slide");
                startActivity(intent);
                finish();
            } else if ("noteEditor2".equals(getIntent().getStringExtra("toNoteEditor"))) {
                Intent intent = new Intent(this, NoteEditorActivity.class);
                intent.putExtra("note_id", getIntent().getStringExtra("note_id"));
                intent.putExtra("animation_type", "slide");
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
    }
}
