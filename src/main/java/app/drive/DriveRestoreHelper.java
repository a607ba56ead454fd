/*
 * Restores note media from the Drive app data space into internal storage. restoreInBackground
 * runs restoreFolder on a new single-thread executor and posts the outcome through a main-looper
 * Handler, so the callback runs on the main thread with "success" or "failure". restoreFolder
 * finds the NotesMedia folder and lists it. For each file, downloadFile saves the archive into the
 * Notes directory, unzips it into the app's files directory and deletes it. unzip passes each
 * entry through sanitizeEntryPath and a canonical-path check, skips entries whose file already
 * exists, and asks the media scanner to index each file it writes.
 */
package app.drive;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannera.notepaddiary.Activity.BackupAndSyncActivity.ResultCallback;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class DriveRestoreHelper {

    /**
     * Finds a folder by exact name directly under the app data root and returns the id of the
     * first match. No match, or any error, gives null. The name is put between single quotes in
     * the query exactly as given.
     */
    public static String findFolderId(Drive driveService, String folderName) {
        String query = "name='" + folderName + "' and mimeType='application/vnd.google-apps.folder' and 'appDataFolder' in parents";
        try {
            FileList result = driveService.files().list()
                    .setQ(query)
                    .setSpaces("appDataFolder")
                    .setFields("files(id, name)")
                    .execute();

            if (!result.getFiles().isEmpty()) {
                return result.getFiles().get(0).getId();
            }
        } catch (GoogleJsonResponseException e) {
            Log.e("001_data", "Error fetching folder ID: " + e.getMessage());
        } catch (Exception e) {
            Log.e("001_data", "Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Uses two requests, one for metadata to get the name and one for the content. Any error is
     * logged and swallowed, so the caller's loop moves on and a failed file does not change the
     * reported result.
     */
    private static void downloadFile(Context context, Drive driveService, String fileId, File targetDir) {
        try {
            com.google.api.services.drive.model.File file = driveService.files().get(fileId)
                    .setFields("name, mimeType")
                    .execute();

            File targetFile = new File(targetDir, file.getName());

            try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
                driveService.files().get(fileId)
                        .executeMediaAndDownloadTo(fileOutputStream);
            }

            // Extracts into the files directory itself rather than into targetDir, then removes
            // the downloaded archive.
            unzip(context, targetFile, context.getFilesDir());
            targetFile.delete();

            Log.d("001_data", "Downloaded file: " + file.getName() + " to " + targetFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e("001_data", "Error downloading file: " + e.getMessage());
        }
    }

    private static void onMediaScanned(String path, Uri uri) {
        Log.i("RenameFile", "Media scanned: " + path);
    }

    private static void notifySuccess(ResultCallback callback) {
        callback.onResult("success");
    }

    /**
     * Also reports "success" to the callback, so the caller sees no difference when the folder is
     * absent; only the log records it.
     */
    private static void notifyBackupFolderMissing(ResultCallback callback) {
        callback.onResult("success");
        Log.e("001_data", "Backup folder not found.");
    }

    private static void notifyRestoreFailure(ResultCallback callback, Exception e) {
        callback.onResult("failure");
        Log.e("001_data", "Error restoring folder: " + e.getMessage());
    }

    /**
     * Runs on the executor thread; each outcome is posted to the handler so the callback methods
     * run on the main thread.
     */
    private static void restoreFolder(Context context, Drive driveService, Handler handler, ResultCallback callback) {
        try {
            File notesDir = new File(context.getFilesDir(), "Notes");
            if (!notesDir.exists()) notesDir.mkdirs();

            String backupFolderId = findFolderId(driveService, "NotesMedia");
            Log.d("001_data", "restoreFolder: " + backupFolderId);

            if (backupFolderId != null) {
                // A null list from listFolderFiles makes this loop throw, and the catch below
                // turns that into a failure result.
                List<com.google.api.services.drive.model.File> files = listFolderFiles(driveService, backupFolderId);
                for (com.google.api.services.drive.model.File file : files) {
                    downloadFile(context, driveService, file.getId(), notesDir);
                }
                handler.post(() -> notifySuccess(callback));
            } else {
                handler.post(() -> notifyBackupFolderMissing(callback));
            }
        } catch (Exception e) {
            handler.post(() -> notifyRestoreFailure(callback, e));
        }
    }

    /**
     * Lists the direct children of the folder in the app data space with id, name and MIME type;
     * an IOException is logged and gives null.
     */
    public static List<com.google.api.services.drive.model.File> listFolderFiles(Drive driveService, String folderId) {
        String query = "'" + folderId + "' in parents";
        try {
            FileList result = driveService.files().list()
                    .setQ(query)
                    .setSpaces("appDataFolder")
                    .setFields("files(id, name, mimeType)")
                    .execute();

            return result.getFiles();

        } catch (IOException e) {
            Log.e("001_data", "Error listing files in folder: " + e.getMessage());
            return null;
        }
    }

    /**
     * Removes one leading "/" or "../", turns backslashes into slashes and collapses repeated
     * slashes, so "../a\b//c.jpg" becomes "a/b/c.jpg". Any ".." segments left over are judged by
     * the canonical-path check in unzip.
     */
    public static String sanitizeEntryPath(String entryName) {
        return entryName.replaceAll("^(/|\\.\\./|\\.\\./)", "").replace('\\', '/').replaceAll("//+", "/");
    }

    /**
     * Returns at once, and each call creates its own single-thread executor for the restore.
     */
    public static void restoreInBackground(Drive driveService, Context context, ResultCallback callback) {
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> restoreFolder(context, driveService, handler, callback));
    }

    /**
     * Extracts into destDir without overwriting: an entry whose target already exists is skipped,
     * as is an entry that resolves outside destDir. A failure inside one entry is logged and the
     * loop goes on; only errors reading the archive itself reach the caller.
     */
    public static void unzip(Context context, File zipFile, File destDir) throws IOException {
        Log.d("001_data", "Starting unzip process. Destination: " + destDir.getAbsolutePath());
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null) {
                String relativePath = sanitizeEntryPath(entry.getName());
                File entryDestination = new File(destDir, relativePath);

                Log.d("001_data", "Processing zip entry: " + relativePath);
                Log.d("001_data", "Output file path: " + entryDestination.getAbsolutePath());

                // Entries must stay inside the destination directory
                if (!entryDestination.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    Log.w("001_data", "Skipping entry outside destination: " + relativePath);
                    zis.closeEntry();
                    continue;
                }

                if (entry.isDirectory()) {
                    if (!entryDestination.exists() && !entryDestination.mkdirs()) {
                        Log.e("001_data", "Failed to create directory: " + entryDestination.getAbsolutePath());
                    }
                    continue;
                }

                File parentDir = entryDestination.getParentFile();
                if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                    Log.e("001_data", "Failed to create parent directory: " + parentDir.getAbsolutePath());
                    // Moving on without closeEntry still works, because getNextEntry closes the
                    // current entry before reading the next one.
                    continue;
                }

                if (entryDestination.exists()) {
                    Log.w("001_data", "File already exists, skipping: " + entryDestination.getAbsolutePath());
                    zis.closeEntry();
                    continue;
                }

                try {
                    if (!entryDestination.createNewFile()) {
                        Log.w("001_data", "Unable to create file: " + entryDestination.getAbsolutePath());
                        continue;
                    }

                    // Readable and writable by all users, not just the owner, because ownerOnly is
                    // false.
                    entryDestination.setReadable(true, false);
                    entryDestination.setWritable(true, false);

                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(entryDestination))) {
                        byte[] buffer = new byte[4096];
                        int read;
                        // Reading stops at the end of the current entry, where read returns -1.
                        while ((read = zis.read(buffer)) > 0) {
                            bos.write(buffer, 0, read);
                        }
                        bos.flush();

                        // Each written file is passed to the media scanner, and the scan result
                        // only reaches onMediaScanned's log.
                        MediaScannerConnection.scanFile(context, new String[]{entryDestination.getAbsolutePath()}, null, DriveRestoreHelper::onMediaScanned);
                    } catch (IOException e) {
                        Log.e("001_data", "Error writing file: " + entryDestination.getAbsolutePath(), e);
                        // Removes the partial file so that a later restore does not skip it as
                        // already existing.
                        entryDestination.delete();
                    }
                } catch (IOException e) {
                    Log.e("001_data", "Error creating file: " + entryDestination.getAbsolutePath(), e);
                    continue;
                }

                zis.closeEntry();
            }

        } catch (IOException e) {
            Log.e("001_data", "Error during unzip process", e);
            // Rethrown after logging; in downloadFile this lands in its catch and skips the
            // archive's deletion.
            throw e;
        }
    }

}
