/*
 * Builds the settings screen: onCreate inflates the binding, logs a page-view event and calls
 * initViews, which wires every row and switch and builds the overlay rationale dialog without
 * showing it. Most rows briefly disable the tapped view, log a Setting analytics event naming the
 * button, and start another activity. The primary switch drives FloatingServices and the secondary
 * switch drives NotificationService, and both save their state in AppPreferences; onResume resets
 * the switches from those saved flags each time the screen returns. Deleting the Drive backup runs
 * from a confirm dialog, then a progress dialog, then a worker thread that posts its outcome back
 * to the UI thread.
 */
package com.lannera.notepaddiary.Activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannera.notepaddiary.services.FloatingServices;
import com.lannera.notepaddiary.services.NotificationService;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseActivity;
import app.binding.SettingsScreenBinding;
import app.drive.DriveBackupManager;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.helpers.ScreenExtras;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import java.io.IOException;
import java.util.List;

public class SettingActivity extends BaseActivity {

    private SettingsScreenBinding binding;
    /**
     * Registered in the constructor because AndroidX result launchers must be registered before
     * the activity starts. openOverlaySettings launches it, and its callback onSettingsResult
     * calls hasNotificationPermission.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher;
    private final int permissionRequestCode = 1001; // Request code
    /**
     * Created once by createOverlayRationale during initViews. It is shown from
     * onRequestPermissionsResult when notification permission is denied, and closed by its own
     * buttons.
     */
    private Dialog overlayDialog;
    FirebaseAnalytics analytics;
    private AppOpsManager appOpsManager;
    /**
     * Kept in a field so stopOverlayMonitoring can unregister the same listener instance that
     * startOverlayMonitoring registered.
     */
    private AppOpsManager.OnOpChangedListener opChangedListener;
    /**
     * Assigned on the worker thread in deleteDriveBackup each time a delete runs.
     */
    private Drive driveService;
    public SettingActivity() {
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onSettingsResult);
    }
    /**
     * The row handlers share one pattern: briefly disable the tapped view, log a Setting event
     * with the button name, then start the target screen.
     */
    private void openAppLock(View it) {
        NoteUtils.disableTemporarily(it);
        Bundle bundle = new Bundle();
        bundle.putString("Button", "AppLock");
        analytics.logEvent("Setting", bundle);
        startActivity(new Intent(this, AppLockActivity.class));
    }
    private void openBackupAndSync(View it) {
        NoteUtils.disableTemporarily(it);
        Bundle bundle = new Bundle();
        bundle.putString("Button", "Backup & Sync");
        analytics.logEvent("Setting", bundle);
        startActivity(new Intent(this, BackupAndSyncActivity.class));
    }

    /**
     * Tries the market: URI first. If no installed app can handle it, the
     * ActivityNotFoundException branch opens the same details page over https, with the same
     * launch flag added.
     */
    private void openRateApp(View it) {
        NoteUtils.disableTemporarily(it);
        try {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getApplicationContext().getPackageName())
            );
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())
            );
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Runs as a click listener, after the switch has already toggled, so isChecked reports the new
     * state. Turning on shows the permission dialog when overlays are not allowed; otherwise it
     * starts FloatingServices and saves the flag. Turning off asks for confirmation first. Below
     * API 23, turning on does nothing further.
     */
    private void onOverlayToggle(View it) {
        NoteUtils.disableTemporarily(it);
        if (binding.switchPrimary.isChecked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    showOverlayPermissionDialog();
                } else {
                    binding.switchPrimary.setChecked(true);
                    startService(new Intent(this, FloatingServices.class));
                    AppPreferences.getInstance(this).setFloatingButton(true);
                }
            }
        } else showStopServiceDialog();
    }

    /**
     * Passes SETTING under the openLanguageScreenFrom extra; SplashActivity passes splashScreen
     * under the same key.
     */
    private void openLanguages(View it) {
        NoteUtils.disableTemporarily(it);
        Intent intent =new Intent(this, LanguagesActivity.class);
        intent.putExtra(ScreenExtras.openLanguageScreenFrom,"SETTING");
        startActivity(intent);
    }

    /**
     * Fires on every checked change, including setChecked calls made after registration, such as
     * those in onResume and onRequestPermissionsResult. When on, it starts the service if
     * permission is held or asks for it. When off, it clears the sticky flag and stops
     * NotificationService.
     */
    private void onNotificationToggle(CompoundButton buttonView, boolean isChecked) {
        NoteUtils.disableTemporarily(binding.switchSecondary);
        if (isChecked) {
            if (hasNotificationPermission()) startNotificationService();
            else requestNotificationPermission();
        } else {
            AppPreferences.getInstance(this).setStickyNotification(false);
            stopService(new Intent(this, NotificationService.class));
        }
    }

    /**
     * The link intents are built once in setupClickListeners from string resources and reused on
     * every tap.
     */
    private void openFirstLink(Intent firstLinkIntent, View it) {
        NoteUtils.disableTemporarily(it);
        startActivity(firstLinkIntent);
    }

    private void openSecondLink(Intent secondLinkIntent, View it) {
        NoteUtils.disableTemporarily(it);
        startActivity(secondLinkIntent);
    }

    /**
     * Sends plain text with a subject and a Play Store link for this package through a chooser.
     * Any exception from building or starting the intent is only printed.
     */
    private void shareApp(View it) {
        NoteUtils.disableTemporarily(it);
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(StyleIds.shareSubject));
            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName().trim());
            startActivity(Intent.createChooser(intent, "Share Via"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void openFavorites(View it) {
        NoteUtils.disableTemporarily(it);
        Bundle bundle = new Bundle();
        bundle.putString("Button", "Favorite Notes");
        analytics.logEvent("Setting", bundle);
        startActivity(new Intent(this, FavoriteActivity.class));
    }

    /**
     * Only logs the event and asks for confirmation; the deletion itself starts from
     * onBackupConfirm.
     */
    private void confirmDeleteBackup(View it) {
        NoteUtils.disableTemporarily(it);
        Bundle bundle = new Bundle();
        bundle.putString("Button", "Delete Backup");
        analytics.logEvent("Setting", bundle);
        showDeleteBackupDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // analytics is assigned here, before initViews attaches any handler that calls logEvent.
        super.onCreate(savedInstanceState);
        this.binding = SettingsScreenBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView", "Setting");
        Bundle bundle = new Bundle();
        bundle.putString("Page", "Setting");
        analytics.logEvent("PageView", bundle);
        initViews();
    }

    /**
     * OK handler of the backup-deleted dialog; the view argument is ignored.
     */
    private static void closeInfoDialog(Dialog dialog, View it) {
        dialog.dismiss();
    }

    /**
     * Callback for settingsLauncher, run when the app details screen returns. A permission granted
     * there checks the switch, which starts the service through onNotificationToggle.
     */
    private void onSettingsResult(ActivityResult result) {
        if (hasNotificationPermission()) binding.switchSecondary.setChecked(true);
    }

    private void cancelOverlayDialog(View it) {
        overlayDialog.dismiss();
    }

    /**
     * Opens this app's system details page through settingsLauncher, so its return lands in
     * onSettingsResult, then closes the rationale dialog.
     */
    private void openOverlaySettings(View it) {
        Intent overlayIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        overlayIntent.setData(Uri.parse("package:" + getPackageName()));
        settingsLauncher.launch(overlayIntent);
        overlayDialog.dismiss();
    }

    /**
     * Runs on the UI thread after every listed file has been deleted. It swaps the progress dialog
     * for the confirmation dialog and turns off both Drive backup and auto backup, so the next
     * onResume hides the delete row.
     */
    private void onDeleteBackupSuccess(Dialog dialog) {

        dialog.dismiss();
        showBackupDeletedDialog();
        AppPreferences.instance.setDriveBackupEnabled(false);
        AppPreferences.instance.setAutoBackup(false);
    }

    /**
     * Called when the appDataFolder listing is null or empty. Nothing is deleted and the
     * preferences stay as they are.
     */
    private void onDeleteBackupEmpty(Dialog dialog) {

        dialog.dismiss();
        Toast.makeText(this, getString(StyleIds.noBackupFound), Toast.LENGTH_SHORT).show();
    }

    /**
     * Any IOException from listing or deleting ends up here. Files deleted before the failing
     * request stay deleted, and the preferences are unchanged.
     */
    private void onDeleteBackupError(Dialog dialog, IOException e) {
        Toast.makeText(this, getString(StyleIds.noBackupFound) + " " + getString(StyleIds.tryAgain), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        Log.d("001_data", "showProcessDialog: " + e.getMessage());
        e.printStackTrace();
    }

    // Runs on a background thread; results are posted back to the UI thread.
    private void deleteDriveBackup(Dialog dialog) {
        try {
            // Gets a new Drive client on every call and keeps it in the driveService field.
            driveService = DriveBackupManager.getDriveService(this);
            // Lists only the appDataFolder space, so files elsewhere in the user's Drive are never
            // listed or deleted here.
            FileList result = driveService.files().list()
                    .setSpaces("appDataFolder")
                    .execute();

            List<File> files = result.getFiles();

            // A null list and an empty list both count as having no backup.
            if (files == null || files.size() <= 0) {
                runOnUiThread(() -> onDeleteBackupEmpty(dialog));
                return;
            }

            // Deletes one file per request, in listing order. The first failed request throws and
            // skips the rest.
            for (File file : files) {
                driveService.files().delete(file.getId()).execute();
            }

            runOnUiThread(() -> onDeleteBackupSuccess(dialog));

        } catch (IOException e) {
            runOnUiThread(() -> onDeleteBackupError(dialog, e));
        }
    }

    /**
     * Runs on the UI thread from onOpChanged. If overlays are now allowed, it starts the service
     * and returns home; otherwise it stops the service.
     */
    private void handleOverlayPermission() {
        if (Settings.canDrawOverlays(this)) {
            onOverlayPermissionGranted();
        } else {
            disableOverlayService();
        }
    }

    // Reacts only to overlay permission changes of this app.
    private void onOpChanged(String op, String packageName) {
        if (AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW.equals(op)
                && packageName.equals(getPackageName())) {

            // The switch, services and activity are touched in handleOverlayPermission, so the
            // AppOps callback is moved onto the UI thread first.
            runOnUiThread(this::handleOverlayPermission);
        }
    }

    /**
     * The rationale dialog is only built here. onRequestPermissionsResult is the only place that
     * shows it.
     */
    private void initViews() {
        setupClickListeners();
        createOverlayRationale();
    }

    private void openArchive(Intent archiveIntent, View it) {
        NoteUtils.disableTemporarily(it);
        Bundle bundle = new Bundle();
        bundle.putString("Button", "Archive");
        analytics.logEvent("Setting", bundle);
        // The same intent object is shared with openTrash. Each handler overwrites the from extra
        // just before starting, so the last tap decides its value.
        archiveIntent.putExtra("from", getString(StringIds.archive));
        startActivity(archiveIntent);
    }

    private void openTrash(Intent trashIntent, View it) {
        NoteUtils.disableTemporarily(it);
        Bundle bundle = new Bundle();
        bundle.putString("Button", "Trash");
        analytics.logEvent("Setting", bundle);
        trashIntent.putExtra("from", getString(StringIds.trash));
        startActivity(trashIntent);
    }

    /**
     * The starting switch states come from live checks. The overlay switch reflects whether
     * FloatingServices is running, and the notification switch needs both the permission and the
     * saved flag. The sticky flag is rewritten to match; for example, a saved true with permission
     * denied on API 33 is stored as false.
     */
    private void setupClickListeners() {
        binding.subtitleView.setSelected(true);
        binding.rowThird.setOnClickListener(this::onBackClick);
        binding.switchPrimary.setChecked(isFloatingServiceRunning());
        // This is a click listener, not a checked-change listener, so setChecked calls elsewhere
        // never re-enter onOverlayToggle.
        binding.switchPrimary.setOnClickListener(this::onOverlayToggle);
        if (hasNotificationPermission() && AppPreferences.getInstance(this).getStickyNotification()) {
            // Notification permission granted and sticky notification previously enabled
            AppPreferences.getInstance(this).setStickyNotification(true);
            binding.switchSecondary.setChecked(true);
        } else {
            // Either permission not granted or sticky notification not enabled
            AppPreferences.getInstance(this).setStickyNotification(false);
            binding.switchSecondary.setChecked(false);
        }
        binding.rowFifth.setOnClickListener(this::openLanguages);
        // Registered after the setChecked calls above, so setting the initial state does not run
        // onNotificationToggle.
        binding.switchSecondary.setOnCheckedChangeListener(this::onNotificationToggle);
        String firstLink = getString(StyleIds.firstLinkUrl);
        String secondLink = getString(StyleIds.secondLinkUrl);

        Intent firstLinkIntent = new Intent(Intent.ACTION_VIEW);
        Intent secondLinkIntent = new Intent(Intent.ACTION_VIEW);
        firstLinkIntent.setData(Uri.parse(firstLink));
        secondLinkIntent.setData(Uri.parse(secondLink));
        binding.rowEighth.setOnClickListener(it -> openFirstLink(firstLinkIntent, it));
        binding.rowTwelfth.setOnClickListener(it -> openSecondLink(secondLinkIntent, it));
        binding.rowEleventh.setOnClickListener(this::shareApp);
        binding.rowSeventh.setOnClickListener(this::openFavorites);
        binding.rowSixth.setOnClickListener(this::confirmDeleteBackup);
        binding.rowTenth.setOnClickListener(this::openReminders);
        // One intent serves both the Archive and Trash rows; only its from extra differs per tap.
        Intent archiveTrashIntent = new Intent(this, ArchiveTrashActivity.class);
        binding.rowSecond.setOnClickListener(it -> openArchive(archiveTrashIntent, it));
        binding.rowThirteenth.setOnClickListener(it -> openTrash(archiveTrashIntent, it));
        binding.rowFirst.setOnClickListener(this::openAppLock);
        binding.rowFourth.setOnClickListener(this::openBackupAndSync);
        binding.rowNinth.setOnClickListener(this::openRateApp);
    }

    private void openReminders(View it) {
        NoteUtils.disableTemporarily(it);

        Bundle bundle = new Bundle();
        bundle.putString("Button", "Reminder");
        analytics.logEvent("Setting", bundle);
        startActivity(new Intent(this, ReminderNotesListActivity.class));
    }

    /**
     * The reverse of onOverlayPermissionGranted: it unchecks the switch, stops FloatingServices
     * and clears the saved flag, but stays on this screen.
     */
    private void disableOverlayService() {
        Log.d("Overlay_Permission", "Overlay permission revoked. Stopping service.");
        binding.switchPrimary.setChecked(false);
        stopService(new Intent(this, FloatingServices.class));
        AppPreferences.getInstance(this).setFloatingButton(false);
    }

    /**
     * The dialog is 90% of the screen width, for example 1080 px * 0.9 = 972 px. It is not
     * cancelable, so OK is the only way to close it.
     */
    private void showBackupDeletedDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.dialogBackupDeleted);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(DrawableRes.dialogBackground);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.9);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView titleTv = dialog.findViewById(ViewIds.tvTitle);
        TextView okButton = dialog.findViewById(ViewIds.btnOk);
        okButton.setText(getString(StyleIds.ok));
        okButton.setOnClickListener(v -> closeInfoDialog(dialog, v));

        titleTv.setText(getString(StyleIds.backupDeleted));
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Saves the sticky flag before starting. From API 26 it uses startForegroundService, which
     * requires the service to enter the foreground shortly after it starts.
     */
    private void startNotificationService() {
        AppPreferences.getInstance(this).setStickyNotification(true);
        Intent serviceIntent = new Intent(this, NotificationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(serviceIntent);
        else startService(serviceIntent);
    }

    /**
     * Reached only when overlay permission is missing. It watches AppOps for this package so a
     * grant made in system settings reaches onOpChanged, after unregistering the watcher of an
     * earlier Allow. It then opens the manage-overlay screen and starts PopUpActivity on top of it
     * after 500 ms. It ends with refreshOverlayState, which stops the service while permission is
     * still missing.
     */
    private void startOverlayMonitoring() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        stopOverlayMonitoring();
        appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

        // The listener is created even if the AppOps service is null, but it is registered only
        // when the service exists.
        opChangedListener = (op, packageName) -> onOpChanged(op, packageName);

        if (appOpsManager == null) {
            return;
        }
        appOpsManager.startWatchingMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                getPackageName(),
                opChangedListener
        );
        try {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())
            );

            if (intent.resolveActivity(getPackageManager()) != null) {
                // Start Activity
                startActivityForResult(intent, 107);

                // Delay for 500 milliseconds (0.5 seconds)
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    openPopUp();
                }, 500); // Delay in ms

            } else {
                // Fallback: No activity can handle this intent
                Log.e("001_data", "No activity found to handle ACTION_MANAGE_OVERLAY_PERMISSION");
                Toast.makeText(this, getResources().getString(StyleIds.overlaySettingsNotFound), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("001_data", "startOverlayPermissionMonitoring: " + e.getMessage());
            e.printStackTrace();
        }
        refreshOverlayState();
    }

    private void openPopUp() {
        Intent popup = new Intent(this, PopUpActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(popup);
    }

    /**
     * With permission, it hands off to onOverlayPermissionGranted and stops watching. Without it,
     * it calls disableOverlayService and leaves the watcher registered until onDestroy, so a later
     * grant still arrives through onOpChanged.
     */
    private void refreshOverlayState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (Settings.canDrawOverlays(this)) {
            onOverlayPermissionGranted();
            stopOverlayMonitoring();
        } else {
            disableOverlayService();
        }
    }



    /**
     * Calls returnToHome, which finishes this screen, before unregistering the watcher.
     * stopOverlayMonitoring uses only the stored fields, so it still runs after finish.
     */
    private void onOverlayPermissionGranted() {
        Log.d("Overlay_Permission", "Overlay permission granted. Starting service.");
        binding.switchPrimary.setChecked(true);
        startService(new Intent(this, FloatingServices.class));
        AppPreferences.getInstance(this).setFloatingButton(true);
        returnToHome();
        stopOverlayMonitoring();
    }

    private void stopOverlayMonitoring() {
        if (appOpsManager != null && opChangedListener != null) {
            appOpsManager.stopWatchingMode(opChangedListener);
        }
    }

    /**
     * Clears the whole task, starts a new HomeActivity with no transition animation, then finishes
     * this activity.
     */
    private void returnToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    /**
     * Only API 33 and above has a runtime notification permission. Below that,
     * hasNotificationPermission already returns true, so onNotificationToggle never calls this
     * method. The answer arrives in onRequestPermissionsResult.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, HomeActivity.notificationPermissionRequestCode);
    }

    /**
     * Builds the permission-settings dialog at 85% of the screen width and stores it in
     * overlayDialog without showing it. Cancel closes it; Settings opens the app details page.
     */
    private void createOverlayRationale() {
        overlayDialog = new Dialog(this);
        overlayDialog.setContentView(StringIds.dialogPermissionSettings);
        if (overlayDialog.getWindow() != null) {
            overlayDialog.getWindow().setBackgroundDrawableResource(DrawableRes.dialogBackground);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int)(metrics.widthPixels * 0.85);
        if (overlayDialog.getWindow() != null) {
            overlayDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Find Buttons
        ConstraintLayout cancelButton = overlayDialog.findViewById(ViewIds.btnCancel);
        ConstraintLayout settingsButton = overlayDialog.findViewById(ViewIds.btnSettings);

        cancelButton.setOnClickListener(v -> cancelOverlayDialog(v));
        settingsButton.setOnClickListener(v -> openOverlaySettings(v));

        overlayDialog.setCancelable(false);
    }

    /**
     * Shows a non-cancelable progress dialog, then starts a plain worker thread for
     * deleteDriveBackup. The dialog is passed along so whichever outcome handler runs can close
     * it.
     */
    private void showBackupProgress() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.dialogDeleteProgress);
        dialog.getWindow().setBackgroundDrawableResource(DrawableRes.dialogBackground);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.9);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();
        dialog.setCancelable(false);

        new Thread(() -> deleteDriveBackup(dialog)).start();

    }

    /**
     * Below API 33, posting notifications needs no runtime grant, so this returns true without
     * checking; for example, API 31 gives true.
     */
    private boolean hasNotificationPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scans the running services for one whose class name matches FloatingServices. Returns false
     * when the manager or the list is null. On newer Android versions getRunningServices reports
     * only the caller's own services, which covers this check.
     */
    private boolean isFloatingServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo service : services) {
            if (FloatingServices.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles only HomeActivity's notification request code. A grant starts the service. A denial,
     * or an empty result from a cancelled request, unchecks the switch, which also runs the off
     * branch of onNotificationToggle, and then shows the rationale dialog if it is not already
     * showing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == HomeActivity.notificationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startNotificationService();
            } else {
                binding.switchSecondary.setChecked(false);
                if (!overlayDialog.isShowing()) overlayDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The saved flags, not the live service state, decide what the switches show each time the
        // screen returns. Changing the secondary switch here runs onNotificationToggle; for
        // example, a saved false with the switch checked stops NotificationService.
        binding.switchPrimary.setChecked(AppPreferences.getInstance(this).isFloatingButton());
        binding.switchSecondary.setChecked(AppPreferences.getInstance(this).getStickyNotification());

        // The delete-backup row appears only while Drive backup is enabled; onDeleteBackupSuccess
        // turns that flag off.
        if (AppPreferences.getInstance(this).isDriveBackupEnabled()) {
            binding.rowSixth.setVisibility(View.VISIBLE);
        } else {
            binding.rowSixth.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        stopOverlayMonitoring();
        super.onDestroy();
    }

    private static void closeOverlayDialog(Dialog dialog, View it) {
        dialog.dismiss();
    }

    /**
     * Allow handler of the overlay permission dialog. enableOverlayService either starts the
     * service directly or begins monitoring and opens the system settings.
     */
    private void onOverlayDialogConfirm(Dialog dialog, View it) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) enableOverlayService();
        // Closing the dialog runs onOverlayDialogDismissed, which resets the switch from the saved
        // flag.
        dialog.dismiss();
    }

    /**
     * Runs on every dismissal of the overlay permission dialog, after either Allow or Cancel. For
     * example, after Cancel, a switch the user had just turned on returns to the saved false.
     */
    private void onOverlayDialogDismissed(DialogInterface dialogInterface) {
        binding.switchPrimary.setChecked(AppPreferences.getInstance(this).isFloatingButton());
    }

    /**
     * Stop handler of the stop-service dialog: it unchecks the switch, clears the flag and stops
     * FloatingServices.
     */
    private void onOverlayStopConfirm(Dialog dialog, View it) {
        binding.switchPrimary.setChecked(false);
        AppPreferences.getInstance(this).setFloatingButton(false);
        stopService(new Intent(this, FloatingServices.class));
        dialog.dismiss();
    }

    /**
     * Keep re-checks the switch, undoing the tap that unchecked it, and leaves the service
     * running.
     */
    private void onOverlayKeepConfirm(Dialog dialog, View view) {
        binding.switchPrimary.setChecked(true);
        dialog.dismiss();
    }

    /**
     * Opens the progress dialog and starts the deletion before closing this confirm dialog.
     */
    private void onBackupConfirm(Dialog dialog, View view) {
        showBackupProgress();
        dialog.dismiss();
    }


    /**
     * Cancel handler of the delete-backup dialog; it only closes the dialog.
     */
    private static void closeDeleteBackupDialog(Dialog dialog, View it) {
        dialog.dismiss();
    }

    private void onBackClick(View it) {
        NoteUtils.disableTemporarily(it);
        finish();
    }

    /**
     * Called only from the Allow button. Without overlay permission it starts monitoring and sends
     * the user to system settings; with permission it starts the service at once.
     */
    private void enableOverlayService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (!Settings.canDrawOverlays(this)) {
            startOverlayMonitoring();
        } else {
            binding.switchPrimary.setChecked(true);
            startService(new Intent(this, FloatingServices.class));
            AppPreferences.getInstance(this).setFloatingButton(true);
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through Cancel or Allow, and each of these
     * then runs the dismiss listener.
     */
    private void showOverlayPermissionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.dialogOverlayPermission);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(DrawableRes.dialogBackground);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int)(metrics.widthPixels * 0.85);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ConstraintLayout allowButton = dialog.findViewById(ViewIds.btnAllow);
        ConstraintLayout cancelButton = dialog.findViewById(ViewIds.btnCancel);

        cancelButton.setOnClickListener(v -> closeOverlayDialog(dialog, v));
        allowButton.setOnClickListener(v -> onOverlayDialogConfirm(dialog, v));
        dialog.setOnDismissListener(this::onOverlayDialogDismissed);

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shown after the overlay switch is turned off. The switch stays off until Stop confirms it or
     * Keep checks it again.
     */
    private void showStopServiceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.dialogStopFloating);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(DrawableRes.dialogBackground);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int)(metrics.widthPixels * 0.85);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ConstraintLayout cancelBtn = dialog.findViewById(ViewIds.btnKeep);
        ConstraintLayout dialogConfirmBtn = dialog.findViewById(ViewIds.btnStop);

        dialogConfirmBtn.setOnClickListener(v -> onOverlayStopConfirm(dialog, v));
        cancelBtn.setOnClickListener(v -> onOverlayKeepConfirm(dialog, v));

        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Both buttons close the dialog, but only Delete goes on to showBackupProgress.
     */
    private void showDeleteBackupDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.dialogDeleteBackup);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(DrawableRes.dialogBackground);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int)(metrics.widthPixels * 0.85);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ConstraintLayout deleteButton = dialog.findViewById(ViewIds.btnDelete);
        ConstraintLayout cancelButton = dialog.findViewById(ViewIds.btnCancelDelete);

        deleteButton.setOnClickListener(v -> onBackupConfirm(dialog, v));
        cancelButton.setOnClickListener(v -> closeDeleteBackupDialog(dialog, v));

        dialog.show();
        dialog.setCancelable(false);
    }
}
