/*
 * Turns a Uri into a filesystem path string by trying several sources in turn. getPathFromUri
 * builds paths from storage-volume document ids, queries the DATA column of content URIs, or takes
 * the path of file URIs, and yields null when none applies. getRealPathFromUri, also reached
 * through getPath, checks the scheme first and hands most content URIs to getDataColumn, which
 * reads the _data column and, when the provider has no such column, copies the content into app
 * storage through copyUriToFile. That path starts from an empty string rather than null.
 */
package app.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Holds only static methods, so it is used without creating instances.
 */
public abstract class FilePathHelper {
    /**
     * Returns null when no branch applies or the content query finds no row or column; unlike
     * getRealPathFromUri it never copies content into app storage.
     */
    public static String getPathFromUri(final Context context, final Uri uri) {
        String path = null;

        // Only storage volume documents name a path in their ids, as "primary:Download/a.txt"
        // (the root is "primary:"); media and download ids ("image:42", "42") go to the content
        // query below.
        if (isExternalStorageDocument(uri.getAuthority()) && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The limit of 2 keeps any further colons inside the relative part; "primary:" splits
            // into "primary" and an empty string, giving the storage root followed by a slash.
            String[] split = docId.split(":", 2);
            String type = split[0];
            if ("primary".equalsIgnoreCase(type)) {
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else {
                // Any volume other than primary is rooted at the SECONDARY_STORAGE environment
                // variable, not at the volume named in the id.
                path = System.getenv("SECONDARY_STORAGE") + "/" + split[1];
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isVideoUri(context, uri)) {
                String[] proj = {MediaStore.Video.Media.DATA};

                // Query the MediaStore to retrieve the file path
                try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
                    // A null cursor or an empty result leaves path null; only the first row is
                    // read.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }
                } catch (IllegalArgumentException e) {
                    // getColumnIndexOrThrow throws when the provider has no such column; path then
                    // stays null.
                    e.printStackTrace();
                }
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};

                // Query the MediaStore to retrieve the file path
                try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        // If the scheme is file
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Same result as getRealPathFromUri, under a shorter name.
     */
    public static String getPath(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    /**
     * Content URIs ask the resolver for their type; file URIs map their extension, lowercased
     * first, so clip.MP4 becomes mp4 and then video/mp4. Any other scheme, or a type the lookup
     * does not know, gives false.
     */
    public static boolean isVideoUri(Context context, Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else if ("file".equals(uri.getScheme())) {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (fileExtension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
            }
        }
        return (mimeType != null && mimeType.startsWith("video/"));
    }

    /**
     * Copies the content behind the URI into the app files directory under its display name and
     * returns the new file's path, or an empty string when the copy fails. A file already there
     * with the same name is overwritten, since FileOutputStream truncates it.
     */
    private static String copyUriToFile(Uri uri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // Only the first row's display name is used to name the copy.
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        String size = Long.toString(cursor.getLong(sizeIndex));
        File file = new File(context.getFilesDir(), name);
        try {
            // Rejects display names such as "../x" that would resolve outside the app files
            // directory; both sides are canonical, as the files directory may sit behind a link.
            if (!file.getCanonicalPath().startsWith(context.getFilesDir().getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException();
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read;
            int maxBufferSize = 1024 * 1024;
            int bytesAvailable = inputStream.available();
            // Caps the buffer at 1 MiB: if available() reports 4096 the buffer holds 4096 bytes,
            // if it reports 5 MiB it holds 1 MiB. The loop reads until -1 either way, so this only
            // sets the chunk size, not how much is copied.
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            // available() may report 0; an empty buffer would never advance the copy
            if (bufferSize <= 0) {
                bufferSize = maxBufferSize;
            }
            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            Log.e("File Size", "Size " + file.length());
            inputStream.close();
            outputStream.close();
            Log.e("File Path", "Path " + file.getPath());
            Log.e("File Size", "Size " + file.length());
        } catch (Exception e) {
            Log.e("Exception", "Copy failed", e);
            // No copy was made, or only part of one, so there is no path to give.
            return "";
        }
        return file.getPath();
    }

    /**
     * Reads the _data column of the first row matching the selection and returns it, or an empty
     * string when no row matches. When the provider has no _data column, the content is copied
     * into app storage and the copy's path is returned instead.
     */
    public static String getDataColumn(Context context, ContentResolver contentResolver, Uri uri, String selection) {
        String path = "";
        try {
            Cursor cursor = contentResolver.query(uri, null, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String volumeName = MediaStore.VOLUME_EXTERNAL_PRIMARY;
                    if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            || uri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            || uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
                        volumeName = MediaStore.VOLUME_EXTERNAL_PRIMARY;
                    }
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        if (columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // Falls back to a private copy so the caller still gets a readable path;
                        // this is an empty string if the copy fails as well.
                        path = copyUriToFile(uri, context);
                    }

                }
                cursor.close();
            }
        } catch (Exception e) {
            // When the query itself fails, content URIs from the photos provider return their last
            // path segment and file URIs return their path; any other URI returns the empty
            // default.
            e.printStackTrace();

            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGooglePhotosUri(uri.getAuthority())) {
                    return uri.getLastPathSegment();
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

        }
        return path;
    }

    /**
     * A null context or URI gives an empty string instead of an exception.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        String path = "";
        // Content URIs are checked first: photos-provider URIs return their last path segment as
        // is, and all others go through getDataColumn.
        if (isContentUri(uri)) {
            if (isGooglePhotosUri(uri.getAuthority())) {
                path = uri.getLastPathSegment();
            } else {
                path = getDataColumn(context, context.getContentResolver(), uri, null);
            }
        } else if (isFileUri(uri)) {
            path = uri.getPath();
        } else if (isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String documentAuthority = uri.getAuthority();
            if (isMediaDocument(documentAuthority)) {
                String[] idArray = documentId.split(":");
                if (idArray.length == 2) {
                    String idType = idArray[0];
                    String realDocId = idArray[1];
                    Uri mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if ("image".equals(idType)) {
                        mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(idType)) {
                        mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(idType)) {
                        mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    String selection = "_id = " + realDocId;
                    path = getDataColumn(context, context.getContentResolver(), mediaContentUri, selection);
                }
            } else if (isDownloadsDocument(documentAuthority)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                path = getDataColumn(context, context.getContentResolver(), contentUri, null);
            } else if (isExternalStorageDocument(documentAuthority)) {
                String[] idArray = documentId.split(":");
                if (idArray.length == 2) {
                    String type = idArray[0];
                    String relativePath = idArray[1];
                    if ("primary".equalsIgnoreCase(type)) {
                        path = Environment.getExternalStorageDirectory() + "/" + relativePath;
                    }
                }
            }
        }
        return path;
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isDocumentUri(Context context, Uri uri) {
        return context != null && uri != null && DocumentsContract.isDocumentUri(context, uri);
    }

    /**
     * Exact, case-sensitive authority match; a null authority gives false.
     */
    public static boolean isMediaDocument(String authority) {
        return "com.android.providers.media.documents".equals(authority);
    }

    public static boolean isDownloadsDocument(String authority) {
        return "com.android.providers.downloads.documents".equals(authority);
    }

    public static boolean isExternalStorageDocument(String authority) {
        return "com.android.externalstorage.documents".equals(authority);
    }

    public static boolean isGooglePhotosUri(String authority) {
        return "com.google.android.apps.photos.content".equals(authority);
    }
}
