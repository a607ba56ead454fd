/*
 * Checks that launching SplashActivity sets the app's standing work going: it starts
 * NotificationService and purges a note that is a month old while a fresh one stays. WorkManager,
 * the note database and the preferences singletons are reset first, so the splash screen builds
 * them against this test's application. The test then seeds two notes, starts the activity, and
 * polls the main looper, started services and the database until both effects show up.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.helpers.AppPreferences;

/** The standing work the app's start sets going. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartWorkTest {

    /**
     * Runs the call on a new single-thread executor and blocks on its result, so database work
     * leaves the main thread while the test stays sequential; a failure comes back wrapped in an
     * ExecutionException.
     */
    private static <T> T background(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void startBringsBackTheStickyNotificationAndPurgesOldTrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears both WorkManager singletons, because WorkManager.initialize throws if an instance
        // already exists from an earlier test in the same JVM.
        for (String field : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, field, null);
        }
        // Clearing these static singletons makes getDatabase and getInstance build fresh objects
        // for this test's application.
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // Work and task executors are real single-thread executors, so queued work runs off the
        // main looper while the loop below sleeps.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        // Thirty-one days back. The two notes differ only in id, title and this time argument, so
        // the purge must be choosing by age.
        long old = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31);
        List<Note> notes = new ArrayList<>();
        notes.add(new Note("old", "Old", 1, false, 0, "1700000000000", false, false, null, null, 1, 0, old, new ArrayList<>()));
        notes.add(new Note("recent", "Recent", 1, false, 0, "1700000000000", false, false, null, null, 1, 0, System.currentTimeMillis(), new ArrayList<>()));
        // The insert runs on a worker thread because Room by default rejects main-thread queries.
        background(() -> {
            NoteDatabase.getDatabase(app).noteDao().insertNotes(notes);
            return null;
        });

        Robolectric.buildActivity(SplashActivity.class).setup();

        boolean sticky = false;
        boolean purged = false;
        // At most 1000 rounds of about 10 ms each, roughly ten seconds, ending early once both
        // effects are seen.
        for (int i = 0; i < 1000 && !(sticky && purged); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            // Drains every service start recorded so far; the OR keeps sticky true once
            // NotificationService has appeared.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                sticky |= started.getComponent().getClassName().equals(NotificationService.class.getName());
            }
            // Purged means the lookup of the old note now returns null.
            purged = background(() -> NoteDatabase.getDatabase(app).noteDao().getNoteById("old")) == null;
        }
        assertTrue(sticky);
        assertTrue(purged);
        // The recent note must survive, which rules out a purge that clears every note.
        assertTrue(background(() -> NoteDatabase.getDatabase(app).noteDao().getNoteById("recent")) != null);
    }
}
