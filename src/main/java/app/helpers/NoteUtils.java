package app.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.LiveData;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.services.BackupNotificationWorker;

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

    /** The notes that the lists show, kept current by Room. */
    public static LiveData<List<Note>> getAllNotesLiveData(Context context) {
        return NoteDatabase.getDatabase(context).noteDao().getTrashedNotesLive();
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
        return new SpannableString(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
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
}
