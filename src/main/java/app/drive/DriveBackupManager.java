/*
 * Backs up the note database to the signed-in account's Drive app data space, and reads back a
 * summary of the newest backup. getDriveService builds the Drive client once and caches it in
 * static fields that startSync and isDriveReady then rely on, so it has to succeed before a sync
 * can reach Drive. startSync checks the network and hands uploadNotes to DriveHelper with that
 * cached client. uploadNotes writes all notes to a timestamped JSON file, uploads it to the
 * jsonBackup folder and then sends the media. getLatestBackupInfo works from the client it is
 * given and picks the newest file by the timestamp in its name.
 */
package app.drive;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.backupRestore.FileHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;

import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import app.resources.StyleIds;

public abstract class DriveBackupManager {
    /**
     * Shared by every static method here and assigned only in getDriveService, so it stays null
     * until that method runs with a signed-in account.
     */
    private static Drive driveService;
    /**
     * Held in memory only, so it is false again in a new process until getDriveService succeeds;
     * isDriveReady needs it as well as the stored preference.
     */
    private static boolean initialized = false;

    /**
     * Uses the cached static client rather than building one, so getDriveService must have run
     * first for the upload to reach an account; with no network it shows a toast and uploads
     * nothing.
     */
    public static void startSync(Context context) {
        if (NoteUtils.isNetworkAvailable(context)) {
            DriveHelper.runWithDrive(driveService, context, () -> uploadNotes(context));
        } else {
            Toast.makeText(context, context.getString(StyleIds.network_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes blocking Drive calls. It returns first as "<time ago> - <note count>" and second as
     * the device part of the newest backup's name. With nothing in appDataFolder both keep their
     * defaults, giving " - 0" and "". An IOException yields two empty strings, while parse errors
     * such as a non-numeric timestamp or invalid JSON are rethrown unchecked.
     */
    public static BackupSummary getLatestBackupInfo(Context context, Drive driveService) {
        String latestTimeAgo = "";
        StringBuilder latestPreview = new StringBuilder();
        int dataCount = 0;
        try {
            FileList result = driveService.files().list().setSpaces("appDataFolder").execute();
            List<com.google.api.services.drive.model.File> files = result.getFiles();

            // The first listing only checks that the app data space holds anything before the
            // jsonBackup folder is looked up.
            if (files != null && files.size() > 0) {
                String notesFolderId = DriveHelper.findFolderId(driveService, "jsonBackup");

                // Restricts the second listing to JSON files whose parent is the jsonBackup
                // folder.
                String query = "'" + notesFolderId + "' in parents and mimeType='application/json'";
                result = driveService.files().list().setQ(query).setSpaces("appDataFolder").execute();
                files = result.getFiles();

                List<String> fileNames = new ArrayList<>();
                for (com.google.api.services.drive.model.File file : files) {
                    fileNames.add(file.getName());
                }

                // Newest first: the comparator is ascending by trailing timestamp, so it is given
                // the names the other way round and index 0 is the latest backup.
                Collections.sort(fileNames, (name1, name2) -> compareBackupNames(name2, name1));


                if (!fileNames.isEmpty()) {
                    String latestFileName = fileNames.get(0);
                    // Names follow <model>_<millis>.json. For SM_G991B_1700000000000.json the
                    // parts are SM, G991B and 1700000000000, so the timestamp is the last part and
                    // the preview rebuilt below is "SM G991B".
                    String[] parts = latestFileName.replace(".json", "").split("_");

                    Long latestFileDate = Long.parseLong(parts[parts.length - 1]);
                    latestTimeAgo = NoteUtils.getTimeAgo(context, latestFileDate);

                    for (var i = 0; i < parts.length - 1; i++) {
                        latestPreview.append(parts[i]).append(" ");
                    }

                    // Names are matched back to ids; if two files share the newest name, the first
                    // one in the listing is read.
                    String fileId = null;
                    for (com.google.api.services.drive.model.File file : files) {
                        if (file.getName().equals(latestFileName)) {
                            fileId = file.getId();
                            break;
                        }
                    }
                    if (fileId != null) {
                        InputStream inputStream = driveService.files().get(fileId).executeMediaAsInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder fileContent = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            fileContent.append(line);
                        }
                        String jsonString = fileContent.toString();
                        // The count is the length of the top-level array, which uploadNotes fills
                        // with one entry per note, so it equals the number of notes backed up.
                        JSONArray jsonArray = new JSONArray(jsonString);
                        dataCount = jsonArray.length();
                        Log.d("DriveBackupManager", "Number of notes: " + dataCount);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("DriveBackupManager", "Error = " + e.getMessage());
            return new BackupSummary("", "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return new BackupSummary(latestTimeAgo + " - " + dataCount, latestPreview.toString().trim());
    }

    /**
     * The auto backup's upload, as the backup screen writes it: every note, one list each, as JSON
     * in a file named after the device and the time, which replaces the files in jsonBackup, and
     * the notes' files as the zip in NotesMedia.
     */
    private static void uploadNotes(Context context) {
        List<Note> notes = NoteDatabase.getDatabase(context).noteDao().getAllNotes();
        List<List<Note>> groupedNotes = new ArrayList<>();
        for (Note note : notes) {
            groupedNotes.add(Collections.singletonList(note));
        }
        // The local copy exists only for the upload, and the finally block deletes it whether or
        // not Drive accepted it.
        File backupFile = new File(context.getFilesDir(), Build.MODEL + "_" + System.currentTimeMillis() + ".json");
        try {
            try (FileOutputStream outputStream = new FileOutputStream(backupFile)) {
                outputStream.write(new Gson().toJson(groupedNotes).getBytes(StandardCharsets.UTF_8));
            }
            // Called before create, and the id it returns is used as the new file's parent.
            String folderId = DriveHelper.emptyFolder(driveService, "jsonBackup");
            com.google.api.services.drive.model.File gFile = new com.google.api.services.drive.model.File()
                    .setName(backupFile.getName())
                    .setDescription(Build.MODEL)
                    .setParents(Collections.singletonList(folderId));
            driveService.files().create(gFile, new FileContent("application/json", backupFile)).setFields("id").execute();
            // Reached only after the JSON create returns; an IOException at any step is logged,
            // not rethrown.
            DriveHelper.uploadMedia(context, driveService);
        } catch (IOException e) {
            Log.e("DriveBackupManager", "Auto backup failed: " + e.getMessage());
        } finally {
            backupFile.delete();
        }
    }

    /**
     * Compares the digits after the last underscore, so "a_5.json" against "b_12.json" gives -1.
     * If either name fails to parse it returns 0, and that name compares equal to the other.
     */
    private static int compareBackupNames(String name1, String name2) {

        try {
            int index1 = name1.lastIndexOf("_") + 1;
            int index2 = name2.lastIndexOf("_") + 1;

            long timestamp1 = Long.parseLong(name1.substring(index1).replace(".json", ""));
            long timestamp2 = Long.parseLong(name2.substring(index2).replace(".json", ""));

            // Ascending by the timestamp at the end of the file name
            return Long.compare(timestamp1, timestamp2);
        } catch (Exception e) {
            Log.e("DriveBackupManager", "Error parsing date from file name: " + e.getMessage());
        }

        return 0;
    }

    /**
     * Builds the client once from the last signed-in account, using the app's Drive scope and the
     * root URL from preferences, and marks Drive backup enabled. Later calls return the cached
     * client whatever account is signed in now. With no account and nothing cached it returns null
     * and leaves initialized false, so a later call can try again.
     */
    public static Drive getDriveService(Context context) {
        if (!initialized) {
            var account = GoogleSignIn.getLastSignedInAccount(context);
            Set<String> scopes = Collections.singleton(FileHelper.AppDriveScopes);
            if (account != null) {
                GoogleAccountCredential driveCredential = GoogleAccountCredential.usingOAuth2(context, scopes);
                driveCredential.setSelectedAccount(account.getAccount());
                driveService = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), driveCredential)
                        .setRootUrl(AppPreferences.getInstance(context).getDriveRootUrl())
                        .setApplicationName(context.getString(StyleIds.app_name))
                        .build();
                initialized = true;
                AppPreferences.getInstance(context).setDriveBackupEnabled(true);
            } else
                return driveService;
        }

        return driveService;
    }

    /**
     * True only when the stored preference is on and the client has been built in this process.
     */
    public static boolean isDriveReady(Context context) {
        return AppPreferences.getInstance(context).isDriveBackupEnabled() && initialized;
    }

    /**
     * Pair returned by getLatestBackupInfo: first holds the time-ago and count text, second the
     * device-name preview.
     */
    public static class BackupSummary {
        public final Object first;
        public final Object second;

        public BackupSummary(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }


}
