package app.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.resources.AppStringsRes;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.services.NotificationService;
import com.lannera.notepaddiary.services.BackupNotificationWorker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Static helpers shared by the screens: locale, window and view state, date formats, note text and
 * sharing.
 */
public abstract class NoteUtils {
    private static final long CLICK_GUARD_MILLIS = 500;

    /** A context whose resources use the language with the given code. */
    public static Context wrapWithLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /** Restarts the sticky notification so that it shows the current settings; stops it when it is off. */
    public static void restartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        context.stopService(intent);
        if (AppPreferences.getInstance(context).getStickyNotification()) {
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * Puts the reminder that ReminderActivity returned (date "d/M/yyyy", time "H:m", repeat) on the
     * note and sets its alarm; false when no date and time came back.
     */
    public static boolean setReminderFromResult(Context context, Note note, Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra("remindDate")) || TextUtils.isEmpty(data.getStringExtra("remindTime"))) {
            return false;
        }
        long triggerMillis;
        try {
            triggerMillis = new SimpleDateFormat("d/M/yyyy H:m", Locale.US)
                    .parse(data.getStringExtra("remindDate") + " " + data.getStringExtra("remindTime")).getTime();
        } catch (ParseException e) {
            return false;
        }
        note.setReminder(true);
        note.setReminderDateTime(String.valueOf(triggerMillis));
        note.setRemindRepeat(data.getStringExtra("remindRepeat"));
        new AlarmScheduler(context).scheduleAlarm(triggerMillis, note.getId(), note.getTitle(), formatDate(triggerMillis) + " " + formatTime(triggerMillis), note.getRemindRepeat());
        return true;
    }

    public static void setWindowBackground(Activity activity, Drawable background) {
        activity.getWindow().setBackgroundDrawable(background);
    }

    /** Disables the view for a moment, so that a double tap acts once. */
    public static void disableTemporarily(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), CLICK_GUARD_MILLIS);
    }

    /** The time for today's dates, else day and month. */
    public static String formatTimeOrDayMonth(long millis) {
        return format(DateUtils.isToday(millis) ? "hh:mm a" : "dd MMM", millis);
    }

    /** The time for today's dates, else the short date. */
    public static String formatTimeOrShortDate(long millis) {
        return format(DateUtils.isToday(millis) ? "hh:mm a" : "dd/MM/yy", millis);
    }

    public static String formatDate(long millis) {
        return format("dd MMM yyyy", millis);
    }

    public static String formatTime(long millis) {
        return format("hh:mm a", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Every note, archived and trashed too, kept current by Room: the cards read their text from it. */
    public static LiveData<List<Note>> getAllNotesLiveData(Context context) {
        return NoteDatabase.getDatabase(context).noteDao().getEveryNoteLive();
    }

    /** The text blocks of the note with that id, one paragraph each, as stored (HTML). */
    public static String getNoteContentById(String id, List<Note> notes) {
        StringBuilder html = new StringBuilder();
        for (Note note : notes) {
            if (note.getId().equals(id) && note.getContentList() != null) {
                for (Note.ContentList content : note.getContentList()) {
                    if (content.getContentType() == Note.ContentType.TEXT && content.getContentDescription() != null) {
                        html.append(html.length() > 0 ? "<br>" : "").append(content.getContentDescription());
                    }
                }
            }
        }
        return html.toString();
    }

    public static Spannable htmlToSpannable(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
        // fromHtml ends the last paragraph with newlines that the stored text does not have
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        return new SpannableString(text.delete(end, text.length()));
    }

    /** Shows the popup just above the card, or below it where there is no room above. */
    public static void showPopupAboveCard(PopupWindow popupWindow, View card, View popupView) {
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        card.getLocationOnScreen(location);
        int y = location[1] - popupView.getMeasuredHeight();
        popupWindow.showAtLocation(card, Gravity.NO_GRAVITY, location[0], y < 0 ? location[1] + card.getHeight() : y);
    }

    /** Shares the note's title and text through the system's share sheet. */
    public static void showNoteOptionsSheet(Activity activity, String noteId) {
        Executors.newSingleThreadExecutor().execute(() -> {
            Note note = NoteDatabase.getDatabase(activity).noteDao().getNoteById(noteId);
            if (note == null) {
                return;
            }
            String text = htmlToSpannable(getNoteContentById(noteId, List.of(note))).toString().trim();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, note.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, note.getTitle() == null ? text : note.getTitle() + "\n\n" + text);
            activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(send, note.getTitle())));
        });
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** How long ago the time was, e.g. "5 minutes ago". */
    public static String getTimeAgo(Context context, Long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Shows the backup's progress notification: BackupNotificationWorker starts BackupService. */
    public static void scheduleBackup(Context context) {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(BackupNotificationWorker.class));
    }

    /** Whether a service of this class is running in the app. */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Name and size (as text, e.g. "1.2 MB") of the file behind the uri; the callers cast both to String. */
    public static FileInfo getFileInfo(Context context, Uri uri) {
        FileInfo info = new FileInfo();
        info.name = uri.getLastPathSegment();
        info.size = Formatter.formatShortFileSize(context, 0);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            info.name = file.getName();
            info.size = Formatter.formatShortFileSize(context, file.length());
        } else {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    info.name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                    info.size = Formatter.formatShortFileSize(context, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
                }
            } catch (RuntimeException ignored) {
                // keeps the name from the uri
            }
        }
        return info;
    }

    /** A file's name and size; Object-typed as the callers read them. */
    public static class FileInfo {
        public Object name;
        public Object size;
    }

    /** Opens the file in an app that views its type. */
    public static void openFile(Context context, Uri uri, String name) {
        Uri shared = fileProviderUri(context, uri);
        String type = context.getContentResolver().getType(shared);
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(name == null ? uri.toString() : name);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(shared, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(view, name));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(AppStringsRes.dstr_file_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /** Offers the file to other apps through the share sheet. */
    public static void shareFile(Context context, Uri uri) {
        Uri shared = fileProviderUri(context, uri);
        String type = context.getContentResolver().getType(shared);
        Intent send = new Intent(Intent.ACTION_SEND).setType(type == null ? "*/*" : type)
                .putExtra(Intent.EXTRA_STREAM, shared).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, null));
    }

    /** Files the app keeps for a note are file uris; others are shared as they are. */
    private static Uri fileProviderUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
        }
        return uri;
    }

    /** Deletes a file the app stored for a note (a file uri); other uris are left alone. */
    public static void deleteNoteFile(Context context, String contentUri) {
        Uri uri = Uri.parse(contentUri);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            new File(uri.getPath()).delete();
        }
    }

    private static final long FILE_SIZE_LIMIT_BYTES = 10L * 1024 * 1024;

    /** True when the file at the path is no bigger than the app's 10 MB limit. */
    public static boolean isFileSizeWithinLimit(Context context, String path) {
        return new File(path).length() <= FILE_SIZE_LIMIT_BYTES;
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The text with its styles as HTML, the form the text blocks are stored in. */
    public static String spannableToHtml(Spanned text) {
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    /** Draws the view, as laid out, onto a new bitmap. */
    public static Bitmap drawViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Today's date, e.g. "18 December 2026". */
    public static String currentDateLong() {
        return format("dd MMMM yyyy", System.currentTimeMillis());
    }

    /** The time now on the 24-hour clock, e.g. "14:05". */
    public static String currentTime24() {
        return format("HH:mm", System.currentTimeMillis());
    }
}
