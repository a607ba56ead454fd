package app.drive;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.resources.StringRes;

/**
 * Drive calls shared by the backup screen and the auto backup: the backup folder, its files, the
 * notes' media zip, the upload check and the status message.
 */
public abstract class DriveHelper {

    /**
     * Told when a Drive step has finished.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * Runs the callback when there is a Drive client, that is when an account is signed in.
     */
    public static void runWithDrive(Drive driveService, Context context, DoneCallback callback) {
        if (driveService != null) {
            callback.onDone();
        }
    }

    /**
     * The id of the folder with this name in appDataFolder; the folder is made there when it is
     * missing, so the first backup has somewhere to go.
     */
    public static String findFolderId(Drive driveService, String folderName) throws IOException {
        String folderId = DriveRestoreHelper.findFolderId(driveService, folderName);
        if (folderId == null) {
            File folder = new File()
                    .setName(folderName)
                    .setMimeType("application/vnd.google-apps.folder")
                    .setParents(Collections.singletonList("appDataFolder"));
            folderId = driveService.files().create(folder).setFields("id").execute().getId();
        }
        return folderId;
    }

    public static List<File> listFolderFiles(Drive driveService, String folderId) {
        return DriveRestoreHelper.listFolderFiles(driveService, folderId);
    }

    /** The id of the named folder, found or made, with the files it held deleted. */
    public static String emptyFolder(Drive driveService, String folderName) throws IOException {
        String folderId = findFolderId(driveService, folderName);
        for (File old : listFolderFiles(driveService, folderId)) {
            driveService.files().delete(old.getId()).execute();
        }
        return folderId;
    }

    /**
     * Replaces the zip in NotesMedia with one of the notes' files (files/notes/), its entries
     * named from the files directory, where the restore unzips it; none is uploaded when there
     * are no files.
     */
    public static void uploadMedia(Context context, Drive driveService) throws IOException {
        String folderId = emptyFolder(driveService, "NotesMedia");
        java.io.File[] files = new java.io.File(context.getFilesDir(), "notes").listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        java.io.File zip = new java.io.File(context.getCacheDir(), "NotesMedia.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (java.io.File file : files) {
                out.putNextEntry(new ZipEntry("notes/" + file.getName()));
                Files.copy(file.toPath(), out);
            }
        }
        File gFile = new File().setName(zip.getName()).setParents(Collections.singletonList(folderId));
        driveService.files().create(gFile, new FileContent("application/zip", zip)).setFields("id").execute();
        zip.delete();
    }

    /**
     * Whether the backup folder holds a backup after the upload.
     */
    public static boolean verifyUpload(Context context, Drive driveService) throws IOException {
        List<File> files = listFolderFiles(driveService, findFolderId(driveService, "jsonBackup"));
        return files != null && !files.isEmpty();
    }

    /**
     * Tells the user how a backup ("backup") or restore ("restore") ended, or that no backup
     * folder was found ("folder_not_found").
     */
    public static void showStatus(Activity activity, String status) {
        int message;
        if ("backup".equals(status)) {
            message = StringRes.backup_completed;
        } else if ("restore".equals(status)) {
            message = StringRes.restore_completed;
        } else {
            message = StringRes.backup_folder_not_found;
        }
        Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show();
    }
}
