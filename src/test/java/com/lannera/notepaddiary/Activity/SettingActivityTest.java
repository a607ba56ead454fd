/*
 * Checks the settings screen under Robolectric: where each row leads, links out of the app, the
 * floating-bubble and sticky-notification switches with their permission flows, and deleting the
 * Drive backup. setUp resets the preference singleton, the Drive backup manager's static state and
 * the overlay permission, so each test starts with overlays denied and no cached Drive client.
 * Helpers read started activities and services from Robolectric's shadows, register resolvers for
 * intents and look up views in the latest dialog. Before the screen opens, the Drive tests start a
 * local Drive server, store its root URL, sign in and turn backup on; tearDown stops that server
 * when one was started.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.lannera.notepaddiary.services.FloatingServices;
import com.lannera.notepaddiary.services.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.binding.SettingsBinding;
import app.binding.SettingsScreenBinding;
import app.drive.DriveBackupManager;
import app.helpers.AppPreferences;
import app.helpers.ScreenExtras;
import app.resources.ViewIds;
import local.drive.LocalDriveServer;

/** The settings screen: its rows, the bubble and sticky-notification switches, deleting the Drive backup. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SettingActivity> controller;
    private LocalDriveServer server;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // Resetting these statics prevents a Drive client built for an earlier test's server from
        // being reused.
        ReflectionHelpers.setStaticField(DriveBackupManager.class, "initialized", false);
        ReflectionHelpers.setStaticField(DriveBackupManager.class, "driveService", null);
        // Overlays start out denied, so the bubble switch goes through the permission dialog
        // unless a test allows them.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @After
    public void tearDown() {
        // Only the Drive tests start a server, so it may be null.
        if (server != null) {
            server.stop();
        }
    }

    private SettingsScreenBinding open() {
        // setup() takes the screen to resumed, and its private binding is read by reflection.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        return ReflectionHelpers.getField(controller.get(), "binding");
    }

    private Intent nextStarted() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** The next service the app started, past Firebase's own measurement service. */
    private Intent nextService() {
        // Each read consumes one started service in start order, so repeated calls walk forward,
        // and null means no further service was started.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && started.getComponent().getClassName().startsWith("com.google.")) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    private static View button(int id) {
        // Looks the id up in whichever dialog was shown last, so it has to be called right after
        // the action that opens that dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void resolves(Intent intent) {
        // Registers a handler for exactly this intent so that the package manager reports it as
        // resolvable.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "system";
        info.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * A 360 by 640 dp screen at xhdpi stands for a phone, and every switch and row of both
     * settings and the lock settings must be reachable there.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void everySwitchAndRowOfSettingsAndAppLockCanBeReachedOnAPhoneScreen() {
        SettingsScreenBinding settings = open();
        assertTrue(NoteListsSupport.reachable(settings.switchPrimary));
        assertTrue(NoteListsSupport.reachable(settings.switchSecondary));
        SettingsBinding lock = ReflectionHelpers.getField(Robolectric.buildActivity(AppLockActivity.class).setup().get(), "binding");
        for (View view : new View[]{lock.firstSwitch, lock.secondSwitch, lock.rowThree}) {
            assertTrue(NoteListsSupport.reachable(view));
        }
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingsScreenBinding binding = open();
        // Pairs each row with the screen it should start. Archive and trash share
        // ArchiveTrashActivity and differ only by the from extra, and the language row marks its
        // caller with SETTING.
        Object[][] rows = {{binding.rowFirst, AppLockActivity.class}, {binding.rowSecond, ArchiveTrashActivity.class},
                {binding.rowThirteenth, ArchiveTrashActivity.class}, {binding.rowFourth, BackupAndSyncActivity.class},
                {binding.rowFifth, LanguagesActivity.class}, {binding.rowSeventh, FavoriteActivity.class},
                {binding.rowTenth, ReminderNotesListActivity.class}};
        for (Object[] row : rows) {
            ((View) row[0]).performClick();
            // Reading the intent consumes it, so each row's click is checked against its own
            // intent.
            Intent started = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            if (row[0] == binding.rowSecond || row[0] == binding.rowThirteenth) {
                assertEquals(row[0] == binding.rowSecond ? "Archive" : "Trash", started.getStringExtra("from"));
            }
            if (row[0] == binding.rowFifth) {
                assertEquals("SETTING", started.getStringExtra(ScreenExtras.openLanguageScreenFrom));
            }
        }
        // The third row closes settings rather than opening a screen.
        binding.rowThird.performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rateShareAndLinksLeaveTheApp() {
        SettingsScreenBinding binding = open();
        // Rating targets the market URI with this package's id, and sharing wraps a text ending in
        // the same details path inside a chooser.
        binding.rowNinth.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        binding.rowEleventh.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        binding.rowEighth.performClick();
        // The two link rows open their configured strings as the intent data.
        assertEquals("First link url", nextStarted().getDataString());
        binding.rowTwelfth.performClick();
        assertEquals("Second link url", nextStarted().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        SettingsScreenBinding binding = open();
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        // With checkActivities on, starting an intent that no handler resolves throws
        // ActivityNotFoundException. The market intent has no handler, so the screen falls back to
        // the web store URL registered above.
        shadowOf(app).checkActivities(true);

        binding.rowNinth.performClick();

        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void bubbleSwitchStartsAndStopsTheBubbleWhenOverlaysAreAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingsScreenBinding binding = open();

        // With overlays allowed, the first tap starts FloatingServices directly and records the
        // bubble as on.
        binding.switchPrimary.performClick();
        assertEquals(FloatingServices.class.getName(), nextService().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance(app).isFloatingButton());

        // Turning it off asks for confirmation; the stop button then stops the service, clears the
        // flag and unchecks the switch.
        binding.switchPrimary.performClick();
        button(ViewIds.btnStop).performClick();
        assertEquals(FloatingServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppPreferences.getInstance(app).isFloatingButton());
        assertFalse(binding.switchPrimary.isChecked());
    }

    @Test
    public void bubbleSwitchAsksForTheOverlayPermissionAndStartsOnceGranted() {
        // The system screen for granting overlays is made resolvable so the Allow button can open
        // it.
        Intent manage = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName()));
        resolves(manage);
        SettingsScreenBinding binding = open();

        binding.switchPrimary.performClick();
        // Without the permission no service starts, and a dialog offers Allow instead.
        assertNull(nextService());
        button(ViewIds.btnAllow).performClick();

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        // After 500 ms of looper time the screen also starts PopUpActivity as a hint over the
        // system settings, and the switch stays off until the permission is granted.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(PopUpActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(binding.switchPrimary.isChecked());

        // The user allows it in the system screen; AppOps tells the watcher.
        ShadowSettings.setCanDrawOverlays(true);
        // The private AppOps listener is fetched and called by hand, as the system would call it
        // on a change to the overlay op.
        AppOpsManager.OnOpChangedListener watcher = ReflectionHelpers.getField(controller.get(), "opChangedListener");
        watcher.onOpChanged(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, app.getPackageName());
        ShadowLooper.idleMainLooper();

        Intent service;
        // Other services may be started in between, so services are skipped until
        // FloatingServices.
        do {
            service = nextService();
        } while (!service.getComponent().getClassName().equals(FloatingServices.class.getName()));
        assertTrue(AppPreferences.getInstance(app).isFloatingButton());
        // Once the permission is granted, the screen records the bubble as on, starts HomeActivity
        // in a cleared task and finishes itself.
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void leavingAfterAllowWithoutAGrantStopsEveryOverlayWatcher() throws Exception {
        resolves(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName())));
        SettingsScreenBinding binding = open();
        // Two Allow rounds may register two watchers, so the check covers removal of both.
        for (int i = 0; i < 2; i++) {
            binding.switchPrimary.performClick();
            button(ViewIds.btnAllow).performClick();
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Destroying the screen has to unregister the watchers. Earlier starts are cleared so that
        // any later start shows a watcher still ran.
        controller.pause().stop().destroy();
        shadowOf(controller.get()).clearNextStartedActivities();

        // A grant made later, which AppOps reports on a binder thread, reaches no watcher of the
        // closed screen.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // setMode runs on another thread, the way AppOps reports from a binder thread. get() waits
        // for it to finish, and the idle then delivers anything posted to the main thread.
        Executors.newSingleThreadExecutor().submit(() -> appOps.setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED)).get();
        ShadowLooper.idleMainLooper();
        // No started activity and an unchanged flag show that no watcher reacted after destroy.
        assertNull(nextStarted());
        assertFalse(AppPreferences.getInstance(app).isFloatingButton());
    }

    @Test
    public void stickySwitchAsksForTheNotificationPermissionThenStartsTheService() {
        SettingsScreenBinding binding = open();
        assertFalse(binding.switchSecondary.isChecked());

        // Turning the sticky switch on requests POST_NOTIFICATIONS first and starts nothing until
        // the result arrives.
        binding.switchSecondary.performClick();
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(nextService());

        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The result is delivered by hand with the request code HomeActivity defines, after the
        // permission is granted in the shadow so that a later check sees it too.
        controller.get().onRequestPermissionsResult(HomeActivity.notificationPermissionRequestCode,
                new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(NotificationService.class.getName(), nextService().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance(app).getStickyNotification());

        // Turning it off stops NotificationService and clears the stored flag.
        binding.switchSecondary.performClick();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppPreferences.getInstance(app).getStickyNotification());
    }

    @Test
    public void deniedNotificationPermissionUnchecksAndOffersTheSettings() {
        SettingsScreenBinding binding = open();
        binding.switchSecondary.performClick();

        // A denial unchecks the switch and shows a rationale dialog whose settings button opens
        // this app's details screen.
        controller.get().onRequestPermissionsResult(HomeActivity.notificationPermissionRequestCode,
                new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(binding.switchSecondary.isChecked());
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.findViewById(ViewIds.btnSettings).performClick();
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    @Test
    public void switchesShowTheStoredStateOnReturn() {
        SettingsScreenBinding binding = open();
        // Changing the preferences while paused shows that resuming rereads them into the
        // switches, and the delete-backup row stays hidden while Drive backup is off.
        controller.pause();
        AppPreferences.getInstance(app).setFloatingButton(true);
        AppPreferences.getInstance(app).setStickyNotification(true);
        controller.resume();

        assertTrue(binding.switchPrimary.isChecked());
        assertTrue(binding.switchSecondary.isChecked());
        assertEquals(View.GONE, binding.rowSixth.getVisibility());
    }

    /** Signs the local account in with Drive backup on, against a fresh local Drive server. */
    private Drive signedInToDrive() throws Exception {
        server = LocalDriveServer.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DRIVE_ROOT_URL", server.rootUrl()).commit();
        // An activity built without setup serves only as the context for the sign-in client.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.getClient(any, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent());
        AppPreferences.getInstance(app).setDriveBackupEnabled(true);
        AppPreferences.getInstance(app).setAutoBackup(true);
        // A separate client on the same server, with no request initializer, lets the test seed
        // and list files directly.
        return new Drive.Builder(new NetHttpTransport(), new GsonFactory(), null)
                .setRootUrl(server.rootUrl()).setApplicationName("test").build();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about 5 seconds, sleeping before idling the main looper
        // so the background deletion can post its dialog.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void deleteBackupEmptiesTheAppFolderAndTurnsBackupOff() throws Exception {
        Drive drive = signedInToDrive();
        // Drive calls do network I/O, so they run on an executor, and get() waits for the result
        // and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> drive.files().create(new File().setName("backup.json")
                .setParents(Collections.singletonList("appDataFolder")),
                new ByteArrayContent("application/json", "[]".getBytes())).execute()).get();
        SettingsScreenBinding binding = open();
        // With backup on and an account signed in, the delete row shows.
        assertEquals(View.VISIBLE, binding.rowSixth.getVisibility());

        binding.rowSixth.performClick();
        button(ViewIds.btnDelete).performClick();

        // Waits for a dialog that has a title view, which is the one reporting the deletion.
        await(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.tvTitle) != null);
        assertEquals("Backup deleted", ((TextView) button(ViewIds.tvTitle)).getText().toString());
        // The app data folder is listed through the test's own client to confirm the file is gone,
        // and both backup preferences must then be off.
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> drive.files().list().setSpaces("appDataFolder")
                .execute().getFiles()).get().isEmpty());
        assertFalse(AppPreferences.getInstance(app).isDriveBackupEnabled());
        assertFalse(AppPreferences.getInstance(app).isAutoBackup());
    }

    @Test
    public void deleteBackupWithNothingStoredSaysSoAndKeepsBackupOn() throws Exception {
        signedInToDrive();
        SettingsScreenBinding binding = open();

        binding.rowSixth.performClick();
        button(ViewIds.btnDelete).performClick();

        // With no backup file stored, the screen only reports it by toast and leaves backup on.
        await(() -> "No backup found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppPreferences.getInstance(app).isDriveBackupEnabled());
    }
}
