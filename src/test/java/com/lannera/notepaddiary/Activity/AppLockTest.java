/*
 * Drives the app lock screens end to end under Robolectric: AppLockActivity switches,
 * PasswordActivity forms, SecurityQuestionActivity checks, HomeLockScreen unlocking and
 * SplashActivity routing. Tests fill each screen's views through its private binding field and
 * click its buttons. They then follow each started Intent into the next screen with next and open,
 * so one test can chain several activities. The AppPreferences singleton is cleared before every
 * test, and lockWith seeds the lock state that the screens read. Biometric availability is
 * controlled through the shadow BiometricManager.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;

import com.lannera.notepaddiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.binding.InputFormBinding;
import app.binding.PasswordFormBinding;
import app.binding.SearchBarBinding;
import app.binding.SettingsBinding;
import app.helpers.AppPreferences;
import app.resources.StringIds;
import app.resources.StyleIds;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetPreferences() {
        // Clears the cached singleton so the next getInstance builds a fresh object for this test
        // instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    private AppPreferences prefs() {
        return AppPreferences.getInstance(context);
    }

    /**
     * An empty security question is enough for tests that never reach recovery.
     */
    private void lockWith(String password, String securityQuestion) {
        prefs().setPassword(password);
        prefs().setSecurityQuestion(securityQuestion);
        prefs().setPasswordEnabled(true);
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setClass points the given intent at the activity under test and keeps its extras;
        // setup() drives the activity through its creation lifecycle to resumed.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static <B> B binding(Activity activity) {
        // The caller's declared type picks the binding class, so a wrong type fails with
        // ClassCastException at the assignment.
        return ReflectionHelpers.getField(activity, "binding");
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Pops the next started Intent and asserts its target; if nothing was started, the intent
        // is null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void biometricUsable(boolean usable) {
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(usable);
    }

    @Test
    public void turningTheLockOnCreatesPasswordAndSecurityQuestionAndLocksTheNextStart() {
        AppLockActivity settings = open(AppLockActivity.class, new Intent());
        SettingsBinding lock = binding(settings);
        // With no password yet, checking the first switch must start PasswordActivity with from
        // set to create.
        lock.firstSwitch.setChecked(true);
        Intent create = next(settings, PasswordActivity.class);
        assertEquals("create", create.getStringExtra("from"));

        PasswordActivity password = open(PasswordActivity.class, create);
        PasswordFormBinding form = binding(password);
        // confirmInput and emailInput get the same value. The matching entry must go to
        // SecurityQuestionActivity as the password extra, and this screen must finish.
        form.confirmInput.setText("1234");
        form.emailInput.setText("1234");
        form.sectionOne.performClick();
        Intent question = next(password, SecurityQuestionActivity.class);
        assertEquals("1234", question.getStringExtra("password"));
        assertTrue(password.isFinishing());

        SecurityQuestionActivity security = open(SecurityQuestionActivity.class, question);
        SearchBarBinding answers = binding(security);
        answers.titleView.setText("01-02-2000");
        answers.searchInput.setText("Rex");
        answers.subtitleView.performClick();
        // Password and enabled flag are in preferences after the question step. The question is
        // stored as date, question text and answer joined by ampersands.
        assertEquals("1234", prefs().getPassword());
        assertEquals("01-02-2000&" + context.getString(R.string.your_pet_name) + "&Rex", prefs().getSecurityQuestion());
        assertTrue(prefs().isPasswordEnabled());

        // With the lock on and the language flag set, one second of looper time must let the
        // splash start HomeLockScreen.
        prefs().setLanguageSelected(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next(splash, HomeLockScreen.class);
    }

    @Test
    public void rightPasswordOpensHomeAndWrongOrEmptyOnesShowTheirError() {
        lockWith("1234", "");
        HomeLockScreen screen = open(HomeLockScreen.class, new Intent());
        InputFormBinding form = binding(screen);
        // An empty entry and a two-character entry each show their own error, and neither starts
        // an activity. The stored password then opens HomeActivity and finishes the lock.
        form.formLayout.performClick();
        assertEquals(context.getString(StyleIds.T), form.inputLayout.getError().toString());
        form.inputEdit.setText("12");
        form.formLayout.performClick();
        assertEquals(context.getString(StyleIds.h1), form.inputLayout.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        form.inputEdit.setText("1234");
        form.formLayout.performClick();
        next(screen, HomeActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unlockingForwardsToTheNoteTheLockWasAskedToOpen() {
        lockWith("1234", "");
        HomeLockScreen screen = open(HomeLockScreen.class,
                new Intent().putExtra("toNoteEditor", "noteEditor2").putExtra("note_id", "n7"));
        InputFormBinding form = binding(screen);
        form.inputEdit.setText("1234");
        form.formLayout.performClick();
        assertEquals("n7", next(screen, NoteEditorActivity.class).getStringExtra("note_id"));
    }

    @Test
    public void lockSkippedWhileTheAppIsOpenForwardsAndCloses() {
        lockWith("1234", "");
        // With the app-open flag set, the lock forwards at once without a password. It goes to
        // HomeActivity by default, or to NoteEditorActivity when toNoteEditor is noteEditor.
        prefs().setAppOpen(true);
        HomeLockScreen home = open(HomeLockScreen.class, new Intent());
        next(home, HomeActivity.class);
        assertTrue(home.isFinishing());
        HomeLockScreen newNote = open(HomeLockScreen.class, new Intent().putExtra("toNoteEditor", "noteEditor"));
        next(newNote, NoteEditorActivity.class);
        assertTrue(newNote.isFinishing());
    }

    @Test
    public void recoveryAnswerWithAnAmpersandMatches() {
        // The answer contains an ampersand, the same separator the stored question uses, and
        // matching must still pass for "Tom & Jerry".
        lockWith("1234", "01-02-2000&Pet?&Tom & Jerry");
        // from set to forgot puts the screen in verify mode; a match must start PasswordActivity.
        SecurityQuestionActivity verify = open(SecurityQuestionActivity.class, new Intent().putExtra("from", "forgot"));
        SearchBarBinding answers = binding(verify);
        answers.titleView.setText("01-02-2000");
        answers.countView.setText("Pet?");
        answers.searchInput.setText("Tom & Jerry");
        answers.subtitleView.performClick();
        next(verify, PasswordActivity.class);
    }

    @Test
    public void changingThePasswordChecksTheOldOne() {
        lockWith("1234", "");
        PasswordActivity screen = open(PasswordActivity.class, new Intent().putExtra("from", "change"));
        PasswordFormBinding form = binding(screen);
        // In change mode passwordInput holds the old password. A wrong one sets the error on
        // phoneLayout and keeps 1234; the right one stores 5678 and finishes.
        form.passwordInput.setText("9999");
        form.confirmInput.setText("5678");
        form.emailInput.setText("5678");
        form.sectionTwo.performClick();
        assertEquals(context.getString(StyleIds.oldPasswordIncorrect), form.phoneLayout.getError().toString());
        assertEquals("1234", prefs().getPassword());
        form.passwordInput.setText("1234");
        form.sectionTwo.performClick();
        assertEquals("5678", prefs().getPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordGoesThroughTheSecurityQuestionToANewOne() {
        lockWith("1234", "01-02-2000&Pet?&Rex");
        HomeLockScreen lock = open(HomeLockScreen.class, new Intent());
        ((InputFormBinding) binding(lock)).subtitleView.performClick();
        SecurityQuestionActivity verify = open(SecurityQuestionActivity.class, next(lock, SecurityQuestionActivity.class));
        SearchBarBinding answers = binding(verify);
        // The date is judged before the answer: a wrong date toasts incorrect_birth_date, then a
        // right date with a wrong answer toasts incorrect_answer.
        answers.titleView.setText("02-02-2000");
        answers.countView.setText("Pet?");
        answers.searchInput.setText("Rex");
        answers.subtitleView.performClick();
        assertEquals(context.getString(R.string.incorrect_birth_date), ShadowToast.getTextOfLatestToast());
        answers.titleView.setText("01-02-2000");
        answers.searchInput.setText("Max");
        answers.subtitleView.performClick();
        assertEquals(context.getString(R.string.incorrect_answer), ShadowToast.getTextOfLatestToast());
        answers.searchInput.setText("Rex");
        answers.subtitleView.performClick();

        // The reset repeats the create flow, a new password and then the question screen, whose
        // submit must store 4321.
        PasswordActivity reset = open(PasswordActivity.class, next(verify, PasswordActivity.class));
        PasswordFormBinding form = binding(reset);
        form.confirmInput.setText("4321");
        form.emailInput.setText("4321");
        form.sectionOne.performClick();
        SecurityQuestionActivity save = open(SecurityQuestionActivity.class, next(reset, SecurityQuestionActivity.class));
        SearchBarBinding again = binding(save);
        again.titleView.setText("01-02-2000");
        again.searchInput.setText("Rex");
        again.subtitleView.performClick();
        assertEquals("4321", prefs().getPassword());
    }

    @Test
    public void biometricUnlockOpensHomeWhenTheDeviceCanAuthenticate() {
        lockWith("1234", "");
        prefs().setBiometricAuth(true);
        // Biometric unlock needs both the preference and a device that can authenticate. The first
        // idle lets the prompt open, and the shadow then completes it successfully.
        biometricUsable(true);
        HomeLockScreen screen = open(HomeLockScreen.class, new Intent());
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        next(screen, HomeActivity.class);
    }

    @Test
    public void biometricSwitchRefusesWithAMessageWhenTheDeviceCannot() {
        lockWith("1234", "");
        biometricUsable(false);
        AppLockActivity settings = open(AppLockActivity.class, new Intent());
        SettingsBinding lock = binding(settings);
        // When the device cannot authenticate, the switch springs back off, the preference stays
        // false and a toast explains why. Once the device reports it can, the same switch sticks.
        lock.secondSwitch.setChecked(true);
        assertFalse(lock.secondSwitch.isChecked());
        assertFalse(prefs().isBiometricAuth());
        assertEquals(context.getString(StringIds.biometric_no_hardware), ShadowToast.getTextOfLatestToast());

        biometricUsable(true);
        lock.secondSwitch.setChecked(true);
        assertTrue(prefs().isBiometricAuth());
    }

    @Test
    public void turningTheLockOffClearsItAndBiometric() {
        lockWith("1234", "");
        prefs().setBiometricAuth(true);
        AppLockActivity settings = open(AppLockActivity.class, new Intent());
        SettingsBinding lock = binding(settings);
        assertTrue(lock.firstSwitch.isChecked());
        // Turning the lock off must also clear the biometric preference and uncheck the second
        // switch.
        lock.firstSwitch.setChecked(false);
        assertFalse(prefs().isPasswordEnabled());
        assertFalse(prefs().isBiometricAuth());
        assertFalse(lock.secondSwitch.isChecked());
    }
}
