/*
 * Screen for backing up notes to a "jsonBackup" folder on Google Drive, restoring them from it,
 * and setting an exact 9:00 auto-backup alarm. Google sign-in produces the Drive service that
 * backup, restore and the status lookup all use. A manual backup reads every note from Room on a
 * worker thread, serializes them with Gson as nested lists, and passes the JSON to
 * writeAndUploadBackup on a second worker. The static PrefUtil.isBackupRunning flag and a static,
 * non-cancelable progress dialog guard that backup. A restore loads the backup list on the shared
 * single-thread executor, downloads the first entry, flattens its lists and inserts the notes.
 * Results return through runOnUiThread, and a local BACKUP_COMPLETED broadcast received while the
 * screen is started refreshes the last-backup labels.
 */
package com.lannera.notepaddiary.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannera.notepaddiary.R;
import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.JsonFileInfo;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.Model.RestoreNotes;
import com.lannera.notepaddiary.Utility.MyApplication;
import com.lannera.notepaddiary.backupRestore.FileHelper;
import com.lannera.notepaddiary.backupRestore.PrefUtil;
import com.lannera.notepaddiary.receiver.BackupReceiver;
import com.lannera.notepaddiary.services.BackupService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import app.base.BaseActivity;
import app.binding.DetailBinding;
import app.drive.DriveBackupManager;
import app.drive.DriveHelper;
import app.drive.DriveRestoreHelper;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BackupAndSyncActivity extends BaseActivity {
    /**
     * OAuth2 credential for the app's Drive scope; onActivityResult sets its account name from a
     * picker result.
     */
    private GoogleAccountCredential credential;
    private FirebaseAnalytics analytics;
    private ActivityResultLauncher<Intent> signInLauncher;
    /**
     * Static so the static show and dismiss helpers can reach it from runOnUiThread callbacks;
     * createProgressDialog replaces it whenever an instance initializes, so it belongs to the most
     * recent instance.
     */
    public static Dialog progressDialog;
    private BroadcastReceiver backupCompletedReceiver;
    /**
     * Single worker shared by the restore-list load and the restore itself, so those two tasks run
     * one after the other in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Recreated by showRestoreDialog for each restore; each restore outcome (result, empty list,
     * load failure, exception) dismisses it.
     */
    private Dialog restoreDialog;
    private DetailBinding binding;
    /**
     * Account cached at creation or sign-in; onSyncToggled treats null here as a stored sign-in
     * preference with no usable account.
     */
    private GoogleSignInAccount signedInAccount;
    /**
     * Drive client used by backup, restore and status calls; stays null until refreshAccount finds
     * a cached account or onSignedIn builds one.
     */
    private Drive driveService;



    interface RestoreListCallback {
        /**
         * Invoked on the UI thread through deliverRestoreList.
         */
        void onLoaded(List<RestoreNotes> list);
    }
    public interface ResultCallback {
        void onResult(String response);
    }

    /**
     * Static so worker threads can pass it to runOnUiThread as a method reference; it does nothing
     * when the dialog was never created or is already hidden, so repeated calls have no effect.
     */
    private static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Last local JSON written by writeAndUploadBackup; the finally block there deletes whatever
     * file this field names.
     */
    File backupFile = null;

    /**
     * Used after a failed local write or Drive folder lookup, with the same null and isShowing
     * guard.
     */
    private static void dismissDialogOnFailure() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posted from the finally block of each backup run, after any earlier dismiss, so it usually
     * finds the dialog already closed.
     */
    private static void dismissDialogOnDone() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on a background thread. It writes the JSON locally, deletes every existing file in the
     * backup folder, then uploads the notes' files and the new JSON, so Drive keeps at most one
     * backup. If the upload fails after the deletes, no backup remains.
     */
    private void writeAndUploadBackup(String json, DriveHelper.DoneCallback callback) {
        FileOutputStream outputStream = null;
        try {
            // The name is the device model, an underscore, the current epoch milliseconds and
            // ".json", so each run writes a new file name.
            String fileName = Build.MODEL + "_" + System.currentTimeMillis() + ".json";
            File backupFile = new File(getFilesDir(), fileName);

            // The local write happens before any Drive call, so a failed write reaches the outer
            // catch before any old backup is deleted.
            outputStream = new FileOutputStream(backupFile);
            outputStream.write(json.getBytes(StandardCharsets.UTF_8));

            // Set only after the write succeeds, so the finally block deletes this run's file.
            this.backupFile = backupFile;

            // Both lookups are blocking network calls, which is why this method runs on a worker;
            // an IOException from either goes to the outer catch.
            String folderId = DriveHelper.findFolderId(driveService, "jsonBackup");
            List<com.google.api.services.drive.model.File> existingFiles =
                    DriveHelper.listFolderFiles(driveService, folderId);

            if (!existingFiles.isEmpty()) {
                for (com.google.api.services.drive.model.File file : existingFiles) {
                    String oldId = file.getId();
                    // Entries without an id are skipped, and a failed delete is only logged, so
                    // the loop continues and that old file stays on Drive.
                    if (oldId != null && !oldId.isEmpty()) {
                        try {
                            driveService.files().delete(oldId).execute();
                        } catch (IOException e) {
                            Log.e("001_data", "Failed to delete old backup file: " + e.getMessage());
                        }
                    }
                }
            }

            // If the local file is gone, nothing is uploaded and no callback runs; the finally
            // block still dismisses the dialog and stops the service.
            if (backupFile.exists()) {
                try {
                    DriveHelper.uploadMedia(this, driveService);
                    com.google.api.services.drive.model.File gFile = new com.google.api.services.drive.model.File();
                    gFile.setName(backupFile.getName());
                    gFile.setDescription(Build.MODEL);
                    // Placing the file under the folder found above lets listBackupFiles find it
                    // later by the same folder id; the description records the device model.
                    gFile.setParents(Collections.singletonList(folderId));

                    FileContent mediaContent = new FileContent("application/json", backupFile);
                    com.google.api.services.drive.model.File uploadedFile =
                            driveService.files()
                                    .create(gFile, mediaContent)
                                    .setFields("id")
                                    .execute();
                    Log.d("001_data", "backupDatabase: " + uploadedFile.getId());
                    // Both branches stop the service and run the callback; they differ only in the
                    // order of clearing isBackupRunning and dismissing the dialog. A failed
                    // upload clears isBackupRunning but runs no callback.
                    boolean isVerified = DriveHelper.verifyUpload(this, driveService);

                    if (isVerified) {
                        Intent intent = new Intent(MyApplication.appContext, BackupService.class);
                        MyApplication.appContext.stopService(intent);
                        // Posted before the finally block's dismiss, so the callback runs first on
                        // the UI thread.
                        runOnUiThread(() -> onBackupComplete(callback));
                    } else {
                        Intent intent = new Intent(MyApplication.appContext, BackupService.class);
                        MyApplication.appContext.stopService(intent);
                        runOnUiThread(() -> onBackupFinished(callback));
                    }

                } catch (IOException e) {
                    // ✅ Stop the service if upload fails
                    Intent intent = new Intent(this, BackupService.class);
                    stopService(intent);

                    Log.e("001_data", "Error during file upload: " + e.getMessage());
                    PrefUtil.isBackupRunning = false;
                    runOnUiThread(BackupAndSyncActivity::dismissDialog);
                }
            }

        } catch (IOException e) {
            // ✅ Stop the service if any earlier error happened
            Intent intent = new Intent(this, BackupService.class);
            stopService(intent);

            Log.e("001_data", "File write failed: " + e.getMessage());
            PrefUtil.isBackupRunning = false;
            runOnUiThread(BackupAndSyncActivity::dismissDialogOnFailure);
        } finally {
            // ✅ Clean up local file
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Deleted whatever the outcome, since the upload has already read the file.
            if (this.backupFile != null && this.backupFile.exists()) {
                this.backupFile.delete();
            }

            // These repeat the dismiss and service stop done on the paths above; dismiss is
            // guarded by isShowing, and stopping a stopped service does nothing.
            runOnUiThread(BackupAndSyncActivity::dismissDialogOnDone);
            Intent intent = new Intent(this, BackupService.class);
            stopService(intent);
        }
    }

    private void backupNotesToDrive(DriveHelper.DoneCallback callback) {
        // Room query on the calling thread; runBackup makes that a worker thread.
        List<Note> notes = NoteDatabase.getDatabase(this).noteDao().getAllNotes();
        if (notes != null && !notes.isEmpty()) {
            // Raised before any upload work so startBackup and onRestoreClicked refuse a second
            // action while this one runs; the result and failure paths of writeAndUploadBackup
            // clear it.
            PrefUtil.isBackupRunning = true;
            runOnUiThread(BackupAndSyncActivity::showProgressDialog);

            // Each manual backup that has notes shows the progress notification (BackupService,
            // stopped after the upload).
            NoteUtils.scheduleBackup(MyApplication.appContext);

            // Group notes by ID
            List<List<Note>> groupedNotes = new ArrayList<>();
            // Each note yields one group holding every note with the same id. For example, ids
            // [1,2,1] give [[1,1],[2],[1,1]], and unique ids give one single-note group per note.
            for (Note note : notes) {
                List<Note> group = new ArrayList<>();
                for (Note n : notes) {
                    if (n.getId() == note.getId()) {
                        group.add(n);
                    }
                }
                groupedNotes.add(new ArrayList<>(group));
            }

            // Convert to JSON
            String json = new Gson().toJson(groupedNotes);

            // A fresh single-thread executor per backup runs the upload, so this thread returns
            // once the task is queued; submit keeps any RuntimeException inside the returned
            // Future, which is not read.
            ExecutorService backupExecutor = Executors.newSingleThreadExecutor();
            backupExecutor.submit(() -> writeAndUploadBackup(json, callback));

        } else {
            // With no notes nothing is scheduled, and isBackupRunning keeps its value.
            runOnUiThread(BackupAndSyncActivity.this::showNoNotesToBackup);
        }
    }




    private void onCloseClicked(View v) {
        finish();
    }

    private void onMoreClicked(View v) {

        showMoreMenu();
    }

    private void onSignInClicked(View v) {
        NoteUtils.disableTemporarily(binding.tagLayout);
        if (NoteUtils.isConnected(this)) {
            launchSignIn();
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs both on taps and when code calls setChecked. Unchecking the switch from code re-enters
     * here with false, which cancels the alarm and clears the auto-backup preference.
     */
    private void onExactAlarmToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // From Android 12 the exact-alarm permission is needed. Without it the switch is
                // reset and the settings page opened; checkExactAlarmPermission later re-checks
                // and, if granted, re-enters here with true to schedule.
                if (!alarmManager.canScheduleExactAlarms()) {
                    binding.reminderSwitch.setChecked(false);
                    requestExactAlarmPermission();
                }
                else {
                    scheduleBackupAlarm();
                }
            }
            else {
                // Before Android 12 no permission is checked and the alarm is set at once.
                scheduleBackupAlarm();
            }
        } else {
            cancelBackupAlarm();
            AppPreferences.getInstance(this).setAutoBackup(false);
        }
    }

    private void onBackupClicked(View v) {
        Bundle backupBundle = new Bundle();
        backupBundle.putString("Button", "Backup");
        analytics.logEvent("Setting", backupBundle);
        NoteUtils.disableTemporarily(binding.titleText);
        startBackup();
    }

    private void onRestoreClicked(View v) {
        Bundle restoreBundle = new Bundle();
        restoreBundle.putString("Button", "Restore");
        analytics.logEvent("Setting", restoreBundle);
        NoteUtils.disableTemporarily(binding.tagText);
        if (NoteUtils.isConnected(this)) {
            // The backup state is read back from the label text: updateBackupInfo and onCreate put
            // the no_backup_available string there when Drive holds no backup or a backup is
            // running.
            if (binding.priorityLabel.getText().toString().equals(getString(R.string.no_backup_available))) {
                Toast.makeText(this, getString(R.string.nothing_to_restore), Toast.LENGTH_LONG).show();
            } else {
                // A restore is refused while the static backup flag is set, so it does not read
                // the folder while writeAndUploadBackup is replacing its files.
                if(PrefUtil.isBackupRunning)
                {
                    Toast.makeText(this, getResources().getString(R.string.backup_in_progress), Toast.LENGTH_SHORT).show();
                }else
                    startRestore();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Also fires from setChecked in onCreate and onSignOutResult, not only from taps.
     */
    private void onSyncToggled(CompoundButton buttonView, boolean isChecked) {
        if (AppPreferences.getInstance(this).isGoogleSignIn()) {
            // The sign-in preference is set but no account is cached, so only dateLayout is
            // toggled and no preference changes.
            if (signedInAccount == null) {
                if (isChecked) {
                    binding.dateLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.dateLayout.setVisibility(View.GONE);
                }
            }
            else {
                binding.dateLayout.setVisibility(View.GONE);

                if (!isChecked) {
                    binding.pinCard.setVisibility(View.GONE);
                    binding.headerLayout.setVisibility(View.GONE);
                    // Unchecking reminderSwitch fires onExactAlarmToggled with false, which also
                    // cancels the alarm and clears the auto-backup preference.
                    binding.reminderSwitch.setChecked(false);
                    binding.footerLayout.setVisibility(View.GONE);
                    binding.deleteIcon.setVisibility(View.GONE);
                    AppPreferences.getInstance(this).setAutoBackup(false);
                    AppPreferences.getInstance(this).setDriveBackupEnabled(false);
                } else {
                    // While a backup runs the labels are left as they are; the receiver refreshes
                    // them on BACKUP_COMPLETED.
                    if(!PrefUtil.isBackupRunning)
                    {
                        refreshBackupStatus();
                    }
                    binding.pinCard.setVisibility(View.VISIBLE);
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.footerLayout.setVisibility(View.VISIBLE);
                    binding.deleteIcon.setVisibility(View.GONE);
                    AppPreferences.getInstance(this).setDriveBackupEnabled(true);
                }
            }
        } else {
            // Not signed in: checking only reveals dateLayout, and Drive backup is enabled later
            // by onSignedIn.
            if (isChecked) {
                binding.dateLayout.setVisibility(View.VISIBLE);
            } else {
                binding.dateLayout.setVisibility(View.GONE);
                AppPreferences.getInstance(this).setDriveBackupEnabled(false);
            }
        }
    }

    private void showRestoreListFailed() {
        Toast.makeText(this, getString(R.string.nothing_to_restore), Toast.LENGTH_LONG).show();
        restoreDialog.dismiss();
    }

    /**
     * Runs on executor. Each Drive entry becomes a RestoreNotes with its id, a formatted date
     * (empty when the time doesn't parse) and a size string. A null folder id, a size above
     * Integer.MAX_VALUE or any other runtime error lands in the catch and shows the failure toast.
     */
    private void loadRestoreList(BackupAndSyncActivity.RestoreListCallback callback) {
        try {
            String folderId = DriveHelper.findFolderId(driveService, "jsonBackup");
            // An empty folder id means there is no backup folder, which ends the restore with the
            // no-backups toast.
            if (!folderId.isEmpty()) {
                List<JsonFileInfo> files = listBackupFiles(folderId);
                List<RestoreNotes> restoreList = new ArrayList<>();

                for (JsonFileInfo info : files) {
                    Date parsedDate = parseDate(info.getCreatedTime());
                    String formattedDate = formatDate(parsedDate);
                    String formattedSize = formatSize(info.getSize());
                    restoreList.add(new RestoreNotes(info.getId(), formattedDate, formattedSize));
                }
                // The list, possibly empty, is handed over on the UI thread, where
                // onRestoreSelected handles the empty case.
                runOnUiThread(() -> deliverRestoreList(callback, restoreList));
            } else {
                runOnUiThread(BackupAndSyncActivity.this::showNoBackups);
            }
        } catch (Exception e) {
            runOnUiThread(BackupAndSyncActivity.this::showRestoreListFailed);
        }
    }

    private static void deliverRestoreList(
            BackupAndSyncActivity.RestoreListCallback callback,
            List<RestoreNotes> restoreList) {
        callback.onLoaded(restoreList);
    }

    private void showNoBackups() {
        Toast.makeText(this, getString(R.string.no_backups_found), Toast.LENGTH_LONG).show();
        restoreDialog.dismiss();
    }

    /**
     * When both are empty there is no backup: both labels get the placeholder string and the count
     * is hidden. onRestoreClicked tests for that placeholder.
     */
    private void updateBackupInfo(String deviceName, String lastBackup, String totalBackups) {
        binding.priorityText.setVisibility(View.GONE);
        binding.timeLayout.setVisibility(View.VISIBLE);
        if (deviceName.isEmpty() && lastBackup.isEmpty()) {
            binding.tagIcon.setVisibility(View.INVISIBLE);
            binding.timeLabel.setVisibility(View.GONE);
            binding.priorityLabel.setText(getString(R.string.no_backup_available));
            binding.repeatLabel.setText(getString(R.string.no_backup_available));
        } else {
            binding.tagIcon.setVisibility(View.VISIBLE);
            binding.priorityLabel.setText(deviceName);
            binding.repeatLabel.setText(lastBackup);
            binding.timeLabel.setVisibility(View.VISIBLE);
            // totalBackups must be a decimal integer string; for example, "12" shows a count of
            // 12, and refreshDriveBackups passes "0" when the summary has no count.
            int number = Integer.parseInt(totalBackups);
            binding.timeLabel.setText(getString(R.string.backup_notes_count, number));
        }
    }

    private void refreshDriveBackups() {
        try {
            // Blocking Drive call on a worker started by refreshBackupStatus. Any exception,
            // including a null summary or non-String values, is only logged and the labels keep
            // their old text.
            DriveBackupManager.BackupSummary backupInfo = DriveBackupManager.getLatestBackupInfo(this, driveService);

            // The summary's first value is "time ago - note count", split on " - "; without a
            // separator the count defaults to "0". The second is the device name.
            String[] backupParts = ((String) backupInfo.first).split(" - ");
            String deviceName = (String) backupInfo.second;
            String lastBackup = backupParts[0];
            // For example, "5 minutes ago - 12" gives lastBackup "5 minutes ago" and totalBackups
            // "12", and "5 minutes ago" alone gives totalBackups "0".
            String totalBackups = backupParts.length > 1 ? backupParts[1] : "0";

            runOnUiThread(() -> updateBackupInfo(deviceName, lastBackup, totalBackups));
        } catch (Exception e) {
            Log.e("001_data", "getDriveBackups: Error = " + e);
        }
    }

    /**
     * Replaces any Drive client built by refreshAccount with the one from DriveBackupManager. It
     * reads the account back from GoogleSignIn rather than using the argument, then fetches the
     * backup summary in the background.
     */
    private void onSignedIn(GoogleSignInAccount account) {
        binding.dateLayout.setVisibility(View.GONE);
        binding.deleteIcon.setVisibility(View.GONE);
        binding.pinCard.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.footerLayout.setVisibility(View.VISIBLE);
        AppPreferences.getInstance(this).setDriveBackupEnabled(true);
        driveService = DriveBackupManager.getDriveService(this);
        signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signedInAccount != null) {
            binding.categoryText.setText(signedInAccount.getEmail());
        }
        AppPreferences.getInstance(this).setGoogleSignIn(true);
        refreshBackupStatus();

    }

    /**
     * Only the preference is cleared and the error message shown; the switch keeps its state.
     */
    private void onSignInFailed(Exception e) {
        AppPreferences.getInstance(this).setDriveBackupEnabled(false);
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void showBackupStatusIfOpen() {
        // Skipped when the activity is finishing, because the backup callback can arrive after the
        // screen is closing.
        if (!isFinishing())
            DriveHelper.showStatus(this, "backup");
    }

    /**
     * Undoes the 0.7 dimming that showMoreMenu applies while the popup is open.
     */
    private void resetWindowAlpha() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * On failure nothing changes and the popup stays open.
     */
    private void onSignOutResult(PopupWindow popup, Task<Void> task) {
        if (task.isSuccessful()) {
            // If the switch was on, this runs onSyncToggled while the sign-in preference is still
            // true. With signedInAccount set, that branch also unchecks reminderSwitch, which
            // cancels the alarm.
            binding.repeatSwitch.setChecked(false);
            binding.pinCard.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.GONE);
            binding.dateLayout.setVisibility(View.GONE);
            binding.deleteIcon.setVisibility(View.VISIBLE);
            binding.noteCard.setVisibility(View.VISIBLE);
            Toast.makeText(this, getResources().getString(R.string.signed_out), Toast.LENGTH_SHORT).show();
            AppPreferences.getInstance(this).setGoogleSignIn(false);
            AppPreferences.getInstance(this).setDriveBackupEnabled(false);
            AppPreferences.getInstance(this).setAutoBackup(false);
            popup.dismiss();
        }
    }

    private void onSignOutClicked(PopupWindow popup, View v) {
        // The client is built with the same options as for sign-in.
        getSignInClient(this).signOut().addOnCompleteListener(task -> onSignOutResult(popup, task));
    }

    /**
     * Only the first entry is restored, in the order Drive's list returned; an empty list closes
     * the dialog with the no-backups toast.
     */
    private void onRestoreSelected(List<RestoreNotes> list) {
        if (list.isEmpty()) {
            restoreDialog.dismiss();
            showNoBackups();
            return;
        }
        restoreFromId(list.get(0).getRestoreId());
    }

    /**
     * Any result other than "success" shows the folder_not_found status.
     */
    private void onRestoreResult(String result) {
        restoreDialog.dismiss();
        if ("success".equals(result)) {
            DriveHelper.showStatus(this, "restore");
        } else {
            DriveHelper.showStatus(this, "folder_not_found");
        }
    }

    private void postRestoreResult(String result) {
        runOnUiThread(() -> onRestoreResult(result));
    }

    private void showRestoreFailed() {
        Toast.makeText(this, getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on executor. It starts DriveRestoreHelper's background restore, whose result closes the
     * dialog through postRestoreResult, and also downloads the chosen file itself and inserts its
     * notes. Any failure in download, parse or insert closes the dialog and posts the
     * restore_failed toast to the main looper.
     */
    private void restoreFromDrive(String driveFileId) {
        try {
            DriveRestoreHelper.restoreInBackground(driveService, this,
                    result -> postRestoreResult(result));

            File localJson = downloadBackupFile(driveFileId);

            FileInputStream fis = new FileInputStream(localJson);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            fis.close();

            // The whole file is buffered in memory and decoded as UTF-8, the encoding the backup
            // was written in.
            String json = bos.toString("UTF-8");

            // NoteListTypeToken carries the List<List<Note>> type Gson needs to build Note objects
            // inside nested lists.
            List<List<Note>> notes = new Gson().fromJson(json, new NoteListTypeToken(this).getType());

            List<Note> restoredNotes = new ArrayList<>();
            for (List<Note> nestedList : notes) {
                // Flattening: [[a],[b,c]] becomes [a,b,c].
                restoredNotes.addAll(nestedList);
            }

            NoteDatabase.getDatabase(getApplicationContext()).noteDao().insertNotes(restoredNotes);

        } catch (Exception e) {
            Log.e("TAG", "Restore failed: " + e.getMessage());
            restoreDialog.dismiss();
            new Handler(Looper.getMainLooper()).post(BackupAndSyncActivity.this::showRestoreFailed);
        }
    }

    // ---- Helper Methods ----
    private void createProgressDialog() {
        // Built once per instance in initialize; the static field lets the static helpers show and
        // dismiss it.
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_custom);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialogbackground);
        }
        // 90% of the screen width, e.g. 1080 px gives 972 px; the height wraps the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        TextView dialogMessage = progressDialog.findViewById(R.id.dialog_message);
        // The format argument is an empty string, so the message shows with nothing filled in.
        dialogMessage.setText(getString(R.string.backup_progress_message, ""));
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Not cancelable, so only code closes it: the backup result paths, the finally block and
        // onDestroy.
        progressDialog.setCancelable(false);

    }

    private void showMoreMenu() {
        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_sign_out, null);
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed while the popup shows; the dismiss listener restores alpha 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popup.setOnDismissListener(BackupAndSyncActivity.this::resetWindowAlpha);
        MaterialCardView btnLogout = popupView.findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(v -> onSignOutClicked(popup, v));
        popup.showAsDropDown(binding.moreIcon, 0, 0, Gravity.START);
    }

    private void showRestoreDialog() {
        restoreDialog = new Dialog(this);
        restoreDialog.setContentView(R.layout.dialog_restore);
        restoreDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialogbackground);
        // 85% of the screen width, e.g. 1080 px gives 918 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        // Not cancelable, so each restore outcome must dismiss it.
        restoreDialog.setCancelable(false);
        restoreDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        restoreDialog.show();
    }

    private void createBackupReceiver() {
        backupCompletedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registered in onStart and removed in onStop, so it only refreshes the labels
                // while the screen is started.
                if ("BACKUP_COMPLETED".equals(intent.getAction())) {
                    refreshBackupStatus();
                }
            }
        };
    }

    /**
     * Expects millisecond ISO strings ending in a literal Z, read as UTC; any other form returns
     * null, which formatDate turns into an empty string.
     */
    private Date parseDate(String isoDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return inputFormat.parse(isoDate);
        } catch (ParseException e) {
            return null;
        }
    }

    private void requestExactAlarmPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

        // The listener removes itself after the first change for this package, then re-reads the
        // permission on the UI thread. It watches the exact-alarm op (AppOpsManager's constant for
        // it is hidden).
        AppOpsManager.OnOpChangedListener listener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                if (packageName.equals(getPackageName())) {
                    // Stop listening
                    appOps.stopWatchingMode(this);
                    // Trigger permission re-check
                    runOnUiThread(() -> checkExactAlarmPermission());
                }
            }
        };

        appOps.startWatchingMode(
                "android:schedule_exact_alarm",
                getPackageName(),
                listener
        );

        try {
            // Opens the exact-alarm settings page for this package; if it can't start, the stack
            // trace is printed and the watcher stays registered until the op next changes.
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the app's Drive scope plus email and profile; both sign-in and sign-out build their
     * client here.
     */
    private GoogleSignInClient getSignInClient(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(FileHelper.AppDriveScopes))
                .requestEmail()
                .requestProfile()
                .build();
        return GoogleSignIn.getClient(activity, gso);
    }

    /**
     * The dialog is shown before the list loads on executor, and each outcome of loading and
     * restoring dismisses it.
     */
    private void startRestore() {
        showRestoreDialog();
        loadRestoreListAsync(list -> onRestoreSelected(list));
    }

    private void cancelBackupAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, BackupReceiver.class);
        // Same component, request code 0 and flags as scheduleBackupAlarm, so this PendingIntent
        // matches the scheduled one and cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }


    private void restoreFromId(String driveFileId) {
        // Queued on the same executor as the list load, so it runs after any task queued there
        // earlier.
        executor.execute(() -> restoreFromDrive(driveFileId));
    }

    private void checkExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Reached from the app-op watcher after settings. Setting the switch re-enters
            // onExactAlarmToggled, which schedules the alarm when the value is true.
            if (alarmManager.canScheduleExactAlarms()) {
                binding.reminderSwitch.setChecked(true);
            } else {
                binding.reminderSwitch.setChecked(false);
                Toast.makeText(this, getResources().getString(R.string.exact_alarm_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void scheduleBackupAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, BackupReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Next 09:00 local time: at 08:00 it is today at 09:00, and at 10:30 today's 09:00 has
        // passed, so a day is added. Milliseconds are not cleared, so the trigger keeps the
        // current millisecond value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long triggerTime = calendar.getTimeInMillis();

        if (System.currentTimeMillis() > triggerTime) {
            triggerTime += TimeUnit.DAYS.toMillis(1);
        }

        // From Android 8 an alarm clock is set, which fires exactly; older versions use set(),
        // which the system may defer. Either way the alarm fires once, and nothing here schedules
        // it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        Log.d("001_data", "AlarmManager: " + new Date(triggerTime));
        // The preference follows the alarm, so setListeners restores the switch from it the next
        // time the screen opens.
        AppPreferences.getInstance(this).setAutoBackup(true);
    }

    private void setListeners() {
        binding.closeIcon.setOnClickListener(this::onCloseClicked);
        binding.moreIcon.setOnClickListener(this::onMoreClicked);
        binding.tagLayout.setOnClickListener(this::onSignInClicked);
        // The saved state is applied before the listener is attached, so restoring it doesn't
        // schedule or cancel an alarm. repeatSwitch gets its listener here, before onCreate sets
        // its state, so those setChecked calls reach onSyncToggled.
        binding.reminderSwitch.setChecked(AppPreferences.getInstance(this).isAutoBackup());
        binding.reminderSwitch.setOnCheckedChangeListener(this::onExactAlarmToggled);
        binding.titleText.setOnClickListener(this::onBackupClicked);
        binding.tagText.setOnClickListener(this::onRestoreClicked);
        binding.repeatSwitch.setOnCheckedChangeListener(this::onSyncToggled);
    }

    private void launchSignIn() {
        Intent signInIntent = getSignInClient(this).getSignInIntent();
        // signInLauncher is registered in onCreate; the result arrives in onSignInActivityResult.
        signInLauncher.launch(signInIntent);
    }

    private File downloadBackupFile(String driveFileId) throws IOException {
        // The file name never changes, so each restore overwrites the previous download;
        // executeMediaAndDownloadTo blocks, so this must run off the UI thread.
        File outFile = new File(getFilesDir(), "backup_notes.json");
        FileOutputStream outputStream = new FileOutputStream(outFile);
        driveService.files().get(driveFileId).executeMediaAndDownloadTo(outputStream);
        outputStream.close();
        return outFile;
    }

    private void initialize() {
        // Order matters: binding must exist before refreshAccount sets the email label, and the
        // progress dialog must exist before the listeners can start a backup.
        credential = GoogleAccountCredential.usingOAuth2(
                this, Collections.singleton(FileHelper.AppDriveScopes)
        );
        refreshAccount();
        createProgressDialog();
        setListeners();
        // Opened only when no earlier caller has set the preferences.
        if (PrefUtil.preferences == null) {
            PrefUtil.preferences = getSharedPreferences(PrefUtil.sharedPrefName, MODE_PRIVATE);
        }
    }

    private String formatDate(Date date) {
        // Shows the time in the fixed Asia/Kolkata zone with a 12-hour clock and AM/PM marker,
        // whatever the device's own zone.
        if (date == null) return "";
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return outputFormat.format(date);
    }

    /**
     * Units are powers of two: 1536 gives "1.50 KB", 5242880 gives "5.00 MB" and 512 gives "512
     * bytes". Because the input is an int, it can't exceed about 2 GB.
     */
    private String formatSize(int sizeInBytes) {
        if (sizeInBytes >= (1 << 30)) {
            return String.format(Locale.getDefault(), "%.2f GB", sizeInBytes / (float) (1 << 30));
        } else if (sizeInBytes >= (1 << 20)) {
            return String.format(Locale.getDefault(), "%.2f MB", sizeInBytes / (float) (1 << 20));
        } else if (sizeInBytes >= (1 << 10)) {
            return String.format(Locale.getDefault(), "%.2f KB", sizeInBytes / (float) (1 << 10));
        } else {
            return sizeInBytes + " bytes";
        }
    }

    private void loadRestoreListAsync(BackupAndSyncActivity.RestoreListCallback callback) {
        executor.execute(() -> loadRestoreList(callback));
    }

    private void refreshBackupStatus() {
        // A new executor per refresh, so status lookups never wait behind a restore queued on
        // executor.
        ExecutorService backupExecutor = Executors.newSingleThreadExecutor();
        backupExecutor.execute(BackupAndSyncActivity.this::refreshDriveBackups);
    }

    private List<JsonFileInfo> listBackupFiles(String folderId) {
        List<JsonFileInfo> all = new ArrayList<>();
        // Matches only JSON files whose parent is the given folder, in the appDataFolder space.
        String query = "mimeType='application/json' and '" + folderId + "' in parents";
        com.google.api.services.drive.model.FileList result;
        try {
            // One list call with no page-token loop, so only the first page of results is read,
            // and only id, createdTime and size are fetched.
            result = driveService.files().list()
                    .setQ(query)
                    .setSpaces("appDataFolder")
                    .setFields("files(id, createdTime, size)")
                    .execute();

            // No file list yields an empty result, which onRestoreSelected reports as no backups.
            if (result.getFiles() == null) return new ArrayList<>();

            for (com.google.api.services.drive.model.File gFile : result.getFiles()) {
                // Math.toIntExact throws ArithmeticException for sizes above Integer.MAX_VALUE; it
                // isn't an IOException, so it reaches loadRestoreList's catch.
                all.add(new JsonFileInfo(gFile.getId(), gFile.getCreatedTime().toString(), Math.toIntExact(gFile.getSize())));
            }
        } catch (IOException e) {
            // A Drive error gives an empty list, so the user sees "no backups" instead of a
            // failure message.
            return new ArrayList<>();
        }
        return all;
    }

    /**
     * Success goes to onSignedIn and failure to onSignInFailed, both on the main thread; an
     * exception thrown while reading the intent disables Drive backup.
     */
    private void handleSignInResult(Intent data) {
        try {
            GoogleSignIn
                    .getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(this::onSignedIn)
                    .addOnFailureListener(BackupAndSyncActivity.this::onSignInFailed);
        } catch (Exception e) {
            AppPreferences.getInstance(this).setDriveBackupEnabled(false);
            e.printStackTrace();
        }
    }

    private void onSignInActivityResult(ActivityResult result) {
        // RESULT_OK without data, and result codes other than OK or CANCELED, do nothing.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                handleSignInResult(result.getData());
            }
        }else if(result.getResultCode() == Activity.RESULT_CANCELED)
        {
            Toast.makeText(this, getResources().getString(R.string.sign_in_cancelled), Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshAccount() {
        // This local credential hides the field and only serves to build the Drive client; with no
        // cached account, driveService keeps its previous value.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                this,
                Collections.singleton(FileHelper.AppDriveScopes)
        );
        if (account != null) {
            binding.categoryText.setText(account.getEmail());
            credential.setSelectedAccount(account.getAccount());
            driveService = new Drive.Builder(
                    new NetHttpTransport(),
                    new GsonFactory(),
                    credential)
                    .setRootUrl(AppPreferences.getInstance(this).getDriveRootUrl())
                    .setApplicationName(getString(R.string.app_name))
                    .build();
        }
    }

    private void showNoNotesToBackup() {
        Toast.makeText(this, getString(R.string.no_notes_to_backup), Toast.LENGTH_LONG).show();
    }

    /**
     * Relies on createProgressDialog, which initialize runs in onCreate.
     */
    private static void showProgressDialog() {
        progressDialog.show();
    }

    /**
     * Runs on the UI thread; the callback is whatever runBackup received, such as
     * showBackupStatusIfOpen from startBackup.
     */
    private static void onBackupComplete(DriveHelper.DoneCallback callback) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onDone();
        PrefUtil.isBackupRunning=false;
    }


    private static void onBackupFinished(DriveHelper.DoneCallback callback) {
        PrefUtil.isBackupRunning=false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onDone();
    }




    /**
     * A manual backup needs connectivity and no running backup; the flag is static, so it also
     * covers backups started by other instances in this process.
     */
    public void startBackup() {
        if (NoteUtils.isConnected(this)) {
            if(PrefUtil.isBackupRunning)
            {
                Toast.makeText(this, getResources().getString(R.string.backup_in_progress), Toast.LENGTH_SHORT).show();
            }else
                runBackup(this::showBackupStatusIfOpen);
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The callback runs on the UI thread only after an upload completes, whether verification
     * passed or not.
     */
    public void runBackup(DriveHelper.DoneCallback callback) {
        ExecutorService backupExecutor = Executors.newSingleThreadExecutor();
        backupExecutor.execute(() -> backupNotesToDrive(callback));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 1 with an authAccount extra: the email goes to the field
        // credential, then the Drive client is rebuilt from the last signed-in account.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String email = data.getStringExtra("authAccount");
            if (email != null) {
                credential.setSelectedAccountName(email);
                refreshAccount();
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView", "Backup & Sync");
        Bundle event = new Bundle();
        event.putString("Page", "Backup & Sync");
        analytics.logEvent("PageView", event);
        initialize();
        binding.infoText.setSelected(true);
        binding.subtitleText.setSelected(true);
        // Registered during onCreate, as the activity result API requires before the activity
        // starts.
        signInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onSignInActivityResult(result)
        );
        signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // The backup controls need both a cached account and the enabled preference; otherwise the
        // signed-out layout is shown.
        if (signedInAccount != null && AppPreferences.getInstance(this).isDriveBackupEnabled()) {
            binding.dateLayout.setVisibility(View.GONE);
            binding.deleteIcon.setVisibility(View.GONE);
            binding.pinCard.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.repeatSwitch.setChecked(true);
            // Re-reads the flag from whether BackupService is running, so a backup still running
            // blocks new ones; while it runs, the labels show the placeholder.
            PrefUtil.isBackupRunning = NoteUtils.isServiceRunning(this, BackupService.class);
            if (PrefUtil.isBackupRunning) {
                binding.tagIcon.setVisibility(View.INVISIBLE);
                binding.timeLabel.setVisibility(View.GONE);
                binding.priorityLabel.setText(getString(R.string.no_backup_available));
                binding.repeatLabel.setText(getString(R.string.no_backup_available));
            }
        } else {
            binding.repeatSwitch.setChecked(false);
            binding.dateLayout.setVisibility(View.GONE);
            binding.deleteIcon.setVisibility(View.VISIBLE);
            binding.pinCard.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.GONE);
        }
        // Built here so the receiver exists before onStart registers it.
        createBackupReceiver();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from leaking when the screen
        // closes during a backup.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backupCompletedReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("BACKUP_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(backupCompletedReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backupCompletedReceiver);
    }

}
