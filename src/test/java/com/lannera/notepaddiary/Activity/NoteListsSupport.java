package com.lannera.notepaddiary.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.adapter.NoteFragmentAdapter;
import app.helpers.AppPreferences;
import app.notes.NoteDao;

/** Stored notes, waits and the popups and dialogs of the list screens, for their tests. */
final class NoteListsSupport {
    private NoteListsSupport() {
    }

    /** Fresh singletons and selection, and no notes left by an earlier test. */
    static void reset() throws Exception {
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        HomeActivity.selectedNotes = new ArrayList<>();
        HomeActivity.selectedNotesCount = 0;
        background(() -> {
            dao().deleteAllNotes();
            return null;
        });
    }

    /** A text note in the personal list (category 1) with the given flags. */
    static Note note(String id, boolean archived, boolean trashed, boolean favourite, boolean reminder) {
        List<Note.ContentList> content = new ArrayList<>();
        content.add(new Note.ContentList(Note.ContentType.TEXT, null, "text of " + id, null));
        return new Note(id, "title " + id, 1, false, 0, "1700000000000", favourite, reminder,
                reminder ? "1900000000000" : null, null, trashed ? 1 : 0, archived ? 1 : 0, null, content);
    }

    static NoteDao dao() {
        return NoteDatabase.getDatabase(RuntimeEnvironment.getApplication()).noteDao();
    }

    static void store(Note... notes) throws Exception {
        background(() -> {
            for (Note note : notes) {
                dao().insertNoteEntity(note);
            }
            return null;
        });
    }

    static Note stored(String id) throws Exception {
        return background(() -> dao().getNoteById(id));
    }

    static <T> T background(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** Runs the main looper until the condition holds, while Room and the view model work on their threads. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            // The clock moves on too, for the cards' delayed actions.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition never held");
    }

    /** The item view at that position, laid out first. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The list of the pager's page that shows, once it has held that many cards for 20 looks in a
     * row, as the lists the store sends reach the page.
     */
    static RecyclerView pageList(FragmentActivity activity, ViewPager2 pager, int cards) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        int[] steady = new int[1];
        waitUntil(() -> {
            NoteFragmentAdapter pages = ReflectionHelpers.getField(activity, "pagerAdapter");
            Fragment page = pages == null ? null : pages.getFragmentAt(pager.getCurrentItem());
            RecyclerView shown = page == null || page.getView() == null ? null
                    : ReflectionHelpers.getField(ReflectionHelpers.getField(page, "binding"), "recyclerView");
            boolean same = shown != null && shown == list[0] && shown.getAdapter() != null && shown.getAdapter().getItemCount() == cards;
            list[0] = shown;
            steady[0] = same ? steady[0] + 1 : 0;
            return steady[0] >= 20;
        });
        return list[0];
    }

    /** Long-presses the card at that position of the page that shows and picks the menu item. */
    static void cardMenu(FragmentActivity activity, ViewPager2 pager, int cards, int position, int item) throws Exception {
        row(pageList(activity, pager, cards), position).performLongClick();
        clickInPopup(item);
    }

    static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = popup.getContentView().findViewById(id);
        if (item.getVisibility() != View.VISIBLE || !item.performClick()) {
            throw new AssertionError("popup item not shown or not clickable");
        }
        ShadowLooper.idleMainLooper();
    }

    /** Whether the laid-out view shows on the screen, or inside a container that scrolls it into sight. */
    static boolean reachable(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.isShown()) {
            return false;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            boolean scrolls = v.canScrollVertically(1) || v.canScrollHorizontally(1);
            if ((v == view || scrolls) && v.getGlobalVisibleRect(new Rect())) {
                return true;
            }
        }
        return false;
    }

    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
