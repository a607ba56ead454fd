/*
 * Tests the backup-and-sync screen end to end against a LocalDriveServer started for each test.
 * The server's root URL goes into the default shared preferences under DRIVE_ROOT_URL for the app
 * to use. The test also keeps its own Drive client on that server to seed and inspect the
 * jsonBackup and NotesMedia folders. setUp clears singletons by reflection and sets WorkManager up
 * again, so tests don't share AppPreferences, NoteDatabase, DriveBackupManager or work queue
 * instances. Tests click views of DetailBinding, then wait for toasts, labels, stored notes or
 * files, idling the main looper while they poll.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.gson.Gson;
import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.Utility.BackupWorker;
import com.lannera.notepaddiary.backupRestore.PrefUtil;
import com.lannera.notepaddiary.services.BackupService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.binding.DetailBinding;
import app.drive.DriveBackupManager;
import app.drive.DriveHelper;
import app.helpers.AppPreferences;
import local.drive.LocalDriveServer;

/** Backup and sync to Drive, against the local Drive server and the local sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BackupAndSyncTest {
    /**
     * app, server and drive are set anew in setUp for each test. server is stopped in tearDown.
     */
    private Application app;
    private LocalDriveServer server;
    private Drive drive;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each row holds a class, a static field name and the value to put back. Nulling the
        // singletons and DriveBackupManager's state keeps objects built in an earlier test,
        // against an earlier server, from being reused. The WorkManagerImpl instances must be
        // cleared because WorkManager.initialize throws when an instance already exists.
        for (Object[] field : new Object[][]{{AppPreferences.class, "instance", null}, {NoteDatabase.class, "instance", null},
                {DriveBackupManager.class, "initialized", false}, {DriveBackupManager.class, "driveService", null},
                {WorkManagerImpl.class, "sDefaultInstance", null}, {WorkManagerImpl.class, "sDelegatedInstance", null}}) {
            ReflectionHelpers.setStaticField((Class<?>) field[0], (String) field[1], field[2]);
        }
        // A backup leaves this static flag set while it runs. Clearing it keeps an earlier test's
        // backup from making this test's taps look refused.
        PrefUtil.isBackupRunning = false;
        // Real single-thread executors let enqueued work run off the main thread while the test
        // polls.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        server = LocalDriveServer.start();
        // commit writes the URL synchronously, so it is in place before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DRIVE_ROOT_URL", server.rootUrl()).commit();
        // The test's own client has no request initializer and talks only to the local server.
        drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), null)
                .setRootUrl(server.rootUrl()).setApplicationName("test").build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs the local account in through the stand-in's sign-in result, with Drive backup on or off. */
    private void signedIn(boolean backupOn) {
        // The activity is never created; it only gives getClient a context. The sign-in result is
        // read straight from the client's sign-in intent, with no activity-result round trip.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.getClient(any, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent());
        // The preference flags are set directly, so the screen opens already signed in, with Drive
        // backup on or off as asked.
        AppPreferences.getInstance(app).setGoogleSignIn(true);
        AppPreferences.getInstance(app).setDriveBackupEnabled(backupOn);
    }

    private DetailBinding open() {
        // setup runs create, start and resume, so the screen has read its preferences before any
        // click.
        BackupAndSyncActivity activity = Robolectric.buildActivity(BackupAndSyncActivity.class).setup().get();
        return ReflectionHelpers.getField(activity, "binding");
    }

    /**
     * Checks once, then polls up to 1500 times with 10 ms sleeps, about 15 seconds. Each round
     * idles the main looper first so that results posted back to it are delivered. If the
     * condition never holds, the test fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 1500 && !met; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /**
     * All fields except id and title are fixed. The content list is a new mutable list so that
     * tests can add media items to it.
     */
    private static Note note(String id, String title) {
        return new Note(id, title, 1, false, 0, "1700000000000", false, false, null, null, 0, 0, null, new ArrayList<>());
    }

    /**
     * Runs call on a new single-thread executor and blocks until it ends, keeping database and
     * network calls off the main thread. A failure inside call is rethrown wrapped in
     * ExecutionException.
     */
    private static <T> T background(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private void storeNotes(String... ids) throws Exception {
        background(() -> {
            List<Note> notes = new ArrayList<>();
            for (String id : ids) {
                notes.add(note(id, "Note " + id));
            }
            NoteDatabase.getDatabase(app).noteDao().insertNotes(notes);
            return null;
        });
    }

    /**
     * Lists what is in the jsonBackup folder on the local server, found by name through
     * DriveHelper.
     */
    private List<File> backups() throws Exception {
        return background(() -> DriveHelper.listFolderFiles(drive, DriveHelper.findFolderId(drive, "jsonBackup")));
    }

    /**
     * Creates a file in the named folder. The content type is JSON for jsonBackup and zip for any
     * other folder.
     */
    private File upload(String folder, String name, byte[] content) throws Exception {
        return background(() -> drive.files().create(new File().setName(name)
                        .setParents(Collections.singletonList(DriveHelper.findFolderId(drive, folder))),
                new ByteArrayContent(folder.equals("jsonBackup") ? "application/json" : "application/zip", content)).execute());
    }

    private String download(String id) throws Exception {
        return background(() -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            drive.files().get(id).executeMediaAndDownloadTo(out);
            // The downloaded bytes are decoded as UTF-8, matching how the tests upload JSON.
            return out.toString("UTF-8");
        });
    }

    /**
     * Only the latest toast counts. With no toast at all, the latest text is null and this returns
     * false.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInShowsTheAccount() throws Exception {
        DetailBinding binding = open();
        binding.repeatSwitch.performClick();
        assertEquals(View.VISIBLE, binding.dateLayout.getVisibility());

        // tagLayout starts sign-in for a result, and the test hands that same intent back as the
        // RESULT_OK data.
        binding.tagLayout.performClick();
        Activity activity = (Activity) binding.getRoot().getContext();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);

        // The account name reaches categoryText asynchronously. After that the pinCard panel must
        // show, and Drive backup must have been switched on by sign-in alone.
        await(() -> GoogleSignInClient.LOCAL_ACCOUNT.equals(binding.categoryText.getText().toString()));
        assertEquals(View.VISIBLE, binding.pinCard.getVisibility());
        assertTrue(AppPreferences.getInstance(app).isDriveBackupEnabled());
    }

    @Test
    public void turningDriveBackupOnShowsTheBackupPanels() {
        signedIn(false);
        DetailBinding binding = open();
        assertEquals(View.GONE, binding.pinCard.getVisibility());

        // The click takes effect at once: both panels show and the preference is on without any
        // waiting.
        binding.repeatSwitch.performClick();

        assertEquals(View.VISIBLE, binding.pinCard.getVisibility());
        assertEquals(View.VISIBLE, binding.footerLayout.getVisibility());
        assertTrue(AppPreferences.getInstance(app).isDriveBackupEnabled());
    }

    @Test
    public void backUpNowReplacesTheOldBackupAndShowsItsTime() throws Exception {
        signedIn(true);
        storeNotes("n1", "n2");
        // An older backup already sits in the folder; after Back up now it must be the only file
        // left, replaced.
        upload("jsonBackup", "old_1.json", "[]".getBytes(StandardCharsets.UTF_8));
        DetailBinding binding = open();

        binding.titleText.performClick();
        await(() -> toasted("Backup completed"));

        List<File> files = backups();
        assertEquals(1, files.size());
        assertTrue(files.get(0).getName().startsWith(Build.MODEL + "_"));
        // The backup JSON is read as an array of note arrays. The test expects two outer entries
        // for the two stored notes, with n1 first in the first entry.
        Note[][] uploaded = new Gson().fromJson(download(files.get(0).getId()), Note[][].class);
        assertEquals(2, uploaded.length);
        assertEquals("n1", uploaded[0][0].getId());

        // The progress notification's service was started; its stop sends BACKUP_COMPLETED.
        await(() -> {
            // Drains every started-service intent until one for BackupService turns up. Intents
            // for other services are consumed and dropped.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getComponent().getClassName().equals(BackupService.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        // A BackupService is created here, not from the started intent. Its progress notification
        // is read before destroy lets completion reach the screen.
        ServiceController<BackupService> service = Robolectric.buildService(BackupService.class).create();
        Notification progress = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(101);
        assertEquals("Backup status", progress.extras.getString(Notification.EXTRA_TEXT));
        service.destroy();
        // Once completion arrives, repeatLabel shows a relative time ending in "ago".
        // priorityLabel shows the device model from the file name, and timeLabel shows the note
        // count.
        await(() -> binding.repeatLabel.getText().toString().endsWith("ago"));
        assertEquals(Build.MODEL, binding.priorityLabel.getText().toString());
        assertEquals("Notes in backup: 2", binding.timeLabel.getText().toString());
    }

    @Test
    public void secondTapDuringABackupIsRefused() throws Exception {
        signedIn(true);
        storeNotes("b1");
        DetailBinding binding = open();
        binding.titleText.performClick();
        // The main looper stays still, so the backup's end (posted to it) can't clear the flag yet.
        for (int i = 0; i < 500 && !PrefUtil.isBackupRunning; i++) {
            Thread.sleep(10);
        }
        // With the flag still set, the second tap is refused with a toast and starts nothing.
        binding.titleText.performClick();
        assertTrue(toasted("Backup in progress"));
        // Idling inside await finally lets the first backup finish and toast.
        await(() -> toasted("Backup completed"));
    }

    @Test
    public void afterAFailedBackupBackUpNowCanBeTappedAgain() throws Exception {
        signedIn(true);
        storeNotes("f1");
        // Overrides the server URL from setUp with an unreachable one, so this backup fails.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DRIVE_ROOT_URL", "http://127.0.0.1:1/").commit();
        DetailBinding binding = open();
        BackupAndSyncActivity activity = (BackupAndSyncActivity) binding.getRoot().getContext();
        binding.titleText.performClick();
        // The wait ends once backupFile has been set and then deleted, which marks the end of the
        // failed run.
        await(() -> activity.backupFile != null && !activity.backupFile.exists());
        binding.titleText.performClick();
        // The next tap is not refused, so the failure must have cleared the running state.
        assertFalse(toasted("Backup in progress"));
    }

    @Test
    public void restoreBringsBackNotesAndMedia() throws Exception {
        signedIn(true);
        // The backup holds a single inner list with note r1. media.zip in NotesMedia holds
        // images/photo.jpg with three bytes.
        String json = new Gson().toJson(List.of(List.of(note("r1", "Restored"))));
        upload("jsonBackup", "Pixel_1700000000000.json", json.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("images/photo.jpg"));
            out.write(new byte[]{1, 2, 3});
        }
        upload("NotesMedia", "media.zip", zip.toByteArray());
        DetailBinding binding = open();
        // The screen has found the backup once priorityLabel shows the part of the file name
        // before the underscore.
        await(() -> binding.priorityLabel.getText().toString().equals("Pixel"));

        binding.tagText.performClick();

        // Restore must unpack the zip entry under the same relative path in filesDir, three bytes
        // long, and store r1 with its title.
        await(() -> toasted("Restore completed"));
        await(() -> new java.io.File(app.getFilesDir(), "images/photo.jpg").length() == 3);
        Note restored = background(() -> NoteDatabase.getDatabase(app).noteDao().getNoteById("r1"));
        assertEquals("Restored", restored.getTitle());
    }

    @Test
    public void ofSeveralBackupsTheNewestIsShown() throws Exception {
        signedIn(true);
        // The JSON with two inner lists goes under the Newer name, and an empty list goes under
        // Older. The screen must pick Newer and show 2 notes from its content.
        String two = new Gson().toJson(List.of(List.of(note("s1", "One")), List.of(note("s2", "Two"))));
        upload("jsonBackup", "Newer_1700000000000.json", two.getBytes(StandardCharsets.UTF_8));
        upload("jsonBackup", "Older_1600000000000.json", "[]".getBytes(StandardCharsets.UTF_8));
        DetailBinding binding = open();

        await(() -> binding.priorityLabel.getText().toString().equals("Newer"));
        assertEquals("Notes in backup: 2", binding.timeLabel.getText().toString());
    }

    @Test
    public void backUpNowCarriesTheNotesPictureThatRestoreBringsBack() throws Exception {
        signedIn(true);
        // The picture lives under filesDir/notes and is referenced by its file URI. The note is
        // inserted directly, not through storeNotes.
        java.io.File picture = new java.io.File(app.getFilesDir(), "notes/p.jpg");
        picture.getParentFile().mkdirs();
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Note note = note("p1", "Picture");
        note.getContentList().add(new Note.ContentList(Note.ContentType.IMAGE, Uri.fromFile(picture).toString(), null, null));
        background(() -> NoteDatabase.getDatabase(app).noteDao().insertNoteEntity(note));
        // After the backup, deleting the file means only a restore can bring it back.
        open().titleText.performClick();
        await(() -> toasted("Backup completed"));
        picture.delete();

        DetailBinding binding = open();
        // A fresh screen is waited on until it shows the backup just made, named after the device
        // model.
        await(() -> binding.priorityLabel.getText().toString().equals(Build.MODEL));
        binding.tagText.performClick();
        // Restore must rewrite the picture at its original path with its three bytes.
        await(() -> toasted("Restore completed") && picture.length() == 3);
    }

    @Test
    public void dailyAlarmRunsTheAutoBackup() throws Exception {
        signedIn(true);
        storeNotes("a1");
        // Exact alarms are allowed, so turning the switch on schedules an alarm instead of being
        // refused.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        DetailBinding binding = open();

        binding.reminderSwitch.performClick();
        AlarmManager alarms = binding.getRoot().getContext().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // The trigger time is read in the default time zone; it must fall at hour 9, and auto
        // backup must be on.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(AppPreferences.getInstance(app).isAutoBackup());

        // WorkManager's CONNECTED constraint asks for a validated network on API 26+.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        // Firing the alarm must lead to a backup. Its end shows as a positive lastBackupTime in
        // BackupPrefs.
        shadowOf(alarms).fireAlarm(alarm);
        await(() -> app.getSharedPreferences("BackupPrefs", 0).getLong("lastBackupTime", 0) > 0);
        List<File> files = backups();
        assertEquals(1, files.size());
        // The single uploaded file must contain a1's id as a quoted JSON string.
        assertTrue(download(files.get(0).getId()).contains("\"a1\""));
    }

    @Test
    public void grantingExactAlarmsInSettingsTurnsTheDailyBackupOn() {
        signedIn(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        DetailBinding binding = open();
        binding.reminderSwitch.performClick();
        // Without exact-alarm permission the switch does not stay checked.
        assertFalse(binding.reminderSwitch.isChecked());

        // After permission is granted and the app op is allowed, one idle of the main looper must
        // be enough for the screen to check the switch and turn auto backup on.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:schedule_exact_alarm",
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowLooper.idleMainLooper();
        assertTrue(binding.reminderSwitch.isChecked());
        assertTrue(AppPreferences.getInstance(app).isAutoBackup());
    }

    @Test
    public void signOutForgetsTheAccount() throws Exception {
        signedIn(true);
        DetailBinding binding = open();

        // The more icon opens a popup; btn_logout is found in that popup's content view.
        binding.moreIcon.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.lannera.notepaddiary.R.id.btn_logout).performClick();
        await(() -> toasted("Signed out"));

        // Sign-out must forget the account, hide pinCard and turn Drive backup off.
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertEquals(View.GONE, binding.pinCard.getVisibility());
        assertTrue(!AppPreferences.getInstance(app).isDriveBackupEnabled());
    }

    @Test
    public void offlineRefusesSignInBackupAndRestore() {
        signedIn(true);
        DetailBinding binding = open();
        // A null active network info is how the shadow reports no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // The toast record is cleared before each button, so each of the three must raise the
        // offline toast on its own.
        for (View button : new View[]{binding.tagLayout, binding.titleText, binding.tagText}) {
            ShadowToast.reset();
            button.performClick();
            assertTrue(toasted("No internet connection"));
        }
        // The sign-in button started nothing while offline.
        assertNull(shadowOf((Activity) binding.getRoot().getContext()).getNextStartedActivity());
    }

    @Test
    public void withoutABackupRestoreSaysNothingToRestore() throws Exception {
        signedIn(true);
        DetailBinding binding = open();
        // With an empty jsonBackup folder, priorityLabel must read "No backup available".
        await(() -> binding.priorityLabel.getText().toString().equals("No backup available"));

        binding.tagText.performClick();

        // Asserted straight after the click, so this toast comes without a network round trip.
        assertTrue(toasted("Nothing to restore"));
    }

    @Test
    public void autoBackupWithoutSignInRetriesAndUploadsNothing() throws Exception {
        // No signedIn call here, so there is no account. Backup is enabled and BackupWorker is
        // enqueued directly, not through the alarm.
        storeNotes("x1");
        AppPreferences.getInstance(app).setDriveBackupEnabled(true);
        OneTimeWorkRequest work = OneTimeWorkRequest.from(BackupWorker.class);
        WorkManager.getInstance(app).enqueue(work);

        await(() -> {
            try {
                WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
                // Work that asked to retry goes back to ENQUEUED with a run count above zero; a
                // success or a failure would leave it SUCCEEDED or FAILED.
                return info.getRunAttemptCount() > 0 && info.getState() == WorkInfo.State.ENQUEUED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The attempt without an account must leave the backup folder empty.
        assertEquals(0, backups().size());
    }
}
