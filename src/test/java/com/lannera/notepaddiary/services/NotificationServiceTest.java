/*
 * Covers NotificationService's sticky notification: it runs in the foreground under id 1001 on the
 * "noti_notification" channel. The tests also check what each of its four expanded-layout buttons
 * starts or stops, the lock-screen detour for a new note, and how the service stops itself when
 * the foreground start is refused or the feature is off. Button taps work by inflating the
 * notification's bigContentView into a real view and clicking the button by its ViewIds id.
 */
package com.lannera.notepaddiary.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.view.View;

import com.lannera.notepaddiary.Activity.HomeActivity;
import com.lannera.notepaddiary.Activity.HomeLockScreen;
import com.lannera.notepaddiary.Activity.NoteEditorActivity;
import com.lannera.notepaddiary.Activity.NotesFloatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.helpers.AppPreferences;
import app.resources.ViewIds;

/** The sticky notification and its four buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the preferences singleton, so password and sticky-notification settings from one
        // test do not carry into the next.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /** Starts the service and taps the button with that id in the expanded notification. */
    private ServiceController<NotificationService> tap(int buttonId) {
        // Each call creates a new service, so several taps in one test each post a fresh
        // notification 1001.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        Notification sticky = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        // Inflating the RemoteViews into a throwaway FrameLayout gives real views whose clicks
        // fire the buttons' pending intents.
        View big = sticky.bigContentView.apply(app, new FrameLayout(app));
        big.findViewById(buttonId).performClick();
        // Runs anything the click posted to the main looper before the caller reads the started
        // activities.
        ShadowLooper.idleMainLooper();
        return service;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void stickyNotificationRunsInTheForeground() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        assertEquals(1001, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("noti_notification", shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001).getChannelId());
    }

    @Test
    public void buttonsOpenTheAiScreenANewNoteAndHome() {
        // The three taps run in sequence and nextStarted pops each started activity in order, so
        // each check sees only its own tap's result.
        tap(ViewIds.btn_ai);
        Intent ai = nextStarted();
        assertEquals(NotesFloatingActivity.class.getName(), ai.getComponent().getClassName());
        assertEquals("NotificationService", ai.getStringExtra("IS_FROM"));

        tap(ViewIds.btn_note);
        Intent note = nextStarted();
        assertEquals(NoteEditorActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("NotificationService_note", note.getStringExtra("IS_FROM"));
        // An empty note_id asks the editor for a new note rather than an existing one.
        assertEquals("", note.getStringExtra("note_id"));

        tap(ViewIds.btn_home);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home must clear the task so the home screen opens on a fresh back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void newNoteGoesThroughTheLockWhenItIsOn() {
        // With the password on, the new-note button must go to HomeLockScreen, carrying
        // "noteEditor" and the original IS_FROM for the onward step.
        AppPreferences.getInstance(app).setPasswordEnabled(true);

        tap(ViewIds.btn_note);

        Intent lock = nextStarted();
        assertEquals(HomeLockScreen.class.getName(), lock.getComponent().getClassName());
        assertEquals("noteEditor", lock.getStringExtra("toNoteEditor"));
        assertEquals("NotificationService_note", lock.getStringExtra("IS_FROM"));
    }

    @Test
    public void exitStopsTheService() {
        tap(ViewIds.btn_exit);

        // Exit shows up as a stopService call for NotificationService recorded on the application.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aRefusedForegroundStartStopsTheServiceWithoutACrash() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class);
        // Makes startForeground throw the exception Android raises when a foreground start from
        // the background is not allowed.
        shadowOf(service.get()).setThrowInStartForeground(new ForegroundServiceStartNotAllowedException("from the background"));

        service.create();

        // The service must catch that exception and stop itself; otherwise create would fail the
        // test.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void turnedOffItStopsAtOnceAndShowsNothing() {
        // With the sticky notification turned off, the service must stop itself during create and
        // never post notification 1001.
        AppPreferences.getInstance(app).setStickyNotification(false);

        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001));
    }
}
