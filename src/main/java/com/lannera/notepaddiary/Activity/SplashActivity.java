/*
 * Shows a splash layout over a splash window background, then after one second picks the next
 * screen from preferences. Language selection comes first if no language has been chosen, then the
 * lock screen if app lock is enabled, otherwise home. The splash then finishes.
 */
package com.lannera.notepaddiary.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.binding.ImageCardBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.helpers.ScreenExtras;
import app.resources.DrawableRes;

import com.lannera.notepaddiary.Utility.AutoDeleteWorker;
import com.lannera.notepaddiary.services.NotificationWorker;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    public ImageCardBinding binding;

    private void scheduleNavigation() {
        // Handler() with no looper argument binds to the current thread's looper; here that is the
        // main thread, since onCreate calls this method.
        new Handler().postDelayed(this::navigateNext, 1000);
    }

    private void navigateNext() {
        AppPreferences pref = AppPreferences.getInstance(this);

        // Choosing a language takes priority over app lock.
        if (!pref.isLanguageSelected()) {
            Intent intent = new Intent(this, LanguagesActivity.class).putExtra(ScreenExtras.openLanguageScreenFrom, ScreenExtras.splashScreen);
            startActivity(intent);
        } else if (pref.isPasswordEnabled()) {
            startActivity(new Intent(this, HomeLockScreen.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }

        finish(); // close current activity
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        NoteUtils.setWindowBackground(this, getResources().getDrawable(DrawableRes.splashBackground));

        // At each start: bring back the sticky notification and backup alarm, and purge old trash.
        WorkManager.getInstance(this).enqueue(List.of(OneTimeWorkRequest.from(NotificationWorker.class),
                OneTimeWorkRequest.from(AutoDeleteWorker.class)));
        scheduleNavigation();
    }

}
