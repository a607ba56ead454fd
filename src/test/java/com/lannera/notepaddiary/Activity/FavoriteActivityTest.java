/*
 * Robolectric tests for the favourites screen, built on the shared NoteListsSupport helpers. Those
 * helpers store notes, open a card's menu, press a view in the latest dialog, fetch a page's list
 * once it holds a given count, and poll until a condition holds. Notes made with favourite() carry
 * a category. The first page lists every favourite, and pages 1 and 2 list categories 1 and 2. The
 * tests check the lists per tab and that card-menu actions change the stored note. They also cover
 * where a chosen reminder lands, sharing and opening, bulk actions in selection mode, the order in
 * which back is handled, and page contents after the screen is recreated.
 */
package com.lannera.notepaddiary.Activity;

import static com.lannera.notepaddiary.Activity.NoteListsSupport.cardMenu;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.clickInDialog;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.note;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.pageList;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.row;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.store;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.stored;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import app.binding.PageDetailBinding;
import app.resources.ViewIds;
import app.ui.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private FavoriteActivity activity;
    private PageDetailBinding binding;

    @Before
    public void setUp() throws Exception {
        // Clears the shared support state before each test, so notes and selections from an
        // earlier test don't leak in.
        NoteListsSupport.reset();
    }

    private void open() {
        // Builds and starts the screen, then takes its private binding so the tests can click and
        // inspect its views.
        activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        binding = ReflectionHelpers.getField(activity, "binding");
    }

    private void menu(int cards, int position, int item) throws Exception {
        // Callers pass the number of cards on the shown page, the position of the card whose menu
        // to open, and the menu item to click. Every call uses the screen's view pager.
        cardMenu(activity, binding.toolbar.viewPager, cards, position, item);
    }

    private static Note favourite(String id, int category, boolean reminder) {
        // The test checks the stored flag through isFavourite and the reminder flag through
        // isReminder. A non-favourite note never reaches any page.
        Note note = note(id, false, false, true, reminder);
        note.setCategory(category);
        return note;
    }

    @Test
    public void listsFavouritesByTabAfterTheEmptyState() throws Exception {
        open();
        // With nothing stored, the footer shows. After favourites are stored, emptyLayout shows
        // and the footer is hidden.
        waitUntil(() -> binding.footerLayout.getVisibility() == View.VISIBLE);
        store(favourite("p1", 1, false), favourite("w1", 2, false), note("n1", false, false, false, false));
        waitUntil(() -> binding.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.footerLayout.getVisibility());
        // Page 0 holds both favourites (2 cards). n1 is not a favourite, so it is left out.
        onlyTheListShows(pageList(activity, binding.toolbar.viewPager, 2));
        // Passing false switches tabs without a smooth scroll, so the page is current at once.
        binding.toolbar.viewPager.setCurrentItem(1, false);
        onlyTheListShows(pageList(activity, binding.toolbar.viewPager, 1));
        binding.toolbar.viewPager.setCurrentItem(2, false);
        onlyTheListShows(pageList(activity, binding.toolbar.viewPager, 1));
    }

    @Test
    public void aChangeToTheNotesKeepsTheTabThatShows() throws Exception {
        store(favourite("p1", 1, false), favourite("w1", 2, false));
        open();
        pageList(activity, binding.toolbar.viewPager, 2);
        binding.toolbar.viewPager.setCurrentItem(2, false);
        pageList(activity, binding.toolbar.viewPager, 1);
        store(favourite("w2", 2, false));
        // Storing a second category-2 favourite must refresh page 2 to two cards without moving
        // the pager off tab 2.
        pageList(activity, binding.toolbar.viewPager, 2);
        assertEquals(2, binding.toolbar.viewPager.getCurrentItem());
    }

    /** No empty-state text or image of the page shows beside its list of cards. */
    private static void onlyTheListShows(RecyclerView list) {
        // A sibling of the list passes if it is the list itself, if it is not shown, or if it is a
        // ViewGroup with no children.
        ViewGroup page = (ViewGroup) list.getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            assertTrue(child == list || !child.isShown() || child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 0);
        }
    }

    @Test
    public void cardMenuPinsRemovesTheReminderAndUnfavourites() throws Exception {
        store(favourite("f1", 1, true));
        open();
        menu(1, 0, R.id.pinMenu);
        // Each menu action is checked on the stored note, not on the card. Unfavouriting the only
        // favourite empties the screen, so the footer shows again.
        waitUntil(() -> stored("f1").isPinned());
        menu(1, 0, R.id.reminderMenu);
        waitUntil(() -> !stored("f1").isReminder());
        menu(1, 0, R.id.favMenu);
        waitUntil(() -> !stored("f1").isFavourite() && binding.footerLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void archiveAndTrashAskFirst() throws Exception {
        store(favourite("f1", 1, false));
        open();
        menu(1, 0, R.id.archiveMenu);
        // Archive and delete each open a confirmation dialog, and pressing yesLayout carries the
        // action out. Archive sets archive to 1, and delete sets moveTrash to 1.
        clickInDialog(R.id.yesLayout);
        waitUntil(() -> stored("f1").getArchive() == 1);

        store(favourite("f2", 1, false));
        menu(1, 0, R.id.deleteMenu);
        clickInDialog(R.id.yesLayout);
        waitUntil(() -> stored("f2").getMoveTrash() == 1);
    }

    @Test
    public void chosenReminderLandsOnTheNoteItWasAskedFor() throws Exception {
        // Allows exact alarms so that scheduling the reminder is not refused.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        store(favourite("f1", 1, false), favourite("f2", 1, false));
        open();
        // Asks for a reminder on the second of two cards. The picker's result must then be applied
        // to that card's note, not to another one.
        menu(2, 1, R.id.reminderMenu);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ReminderActivity.class.getName(), asked.getComponent().getClassName());
        // The date and time are plain strings in the extras the reminder screen would return, such
        // as "9:5" with no zero padding.
        Intent chosen = new Intent().putExtra("remindDate", "5/3/2030").putExtra("remindTime", "9:5").putExtra("remindRepeat", "daily");
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, chosen);
        // Exactly one of the two notes must get the reminder. The card order is not fixed by the
        // test, so the test finds which note it was.
        waitUntil(() -> stored("f1").isReminder() != stored("f2").isReminder());
        String asking = stored("f1").isReminder() ? "f1" : "f2";
        assertEquals("daily", stored(asking).getRemindRepeat());
        assertTrue(Long.parseLong(stored(asking).getReminderDateTime()) > 0);
        // The card at position 1 of the all-favourites page must be the note that received the
        // reminder.
        Note shown = ((java.util.List<Note>) ReflectionHelpers.getField(pageList(activity, binding.toolbar.viewPager, 2).getAdapter(), "notes")).get(1);
        assertEquals(shown.getId(), asking);
    }

    @Test
    public void shareAndOpenANote() throws Exception {
        store(favourite("f1", 1, false));
        open();
        menu(1, 0, R.id.shareMenu);
        // The chooser may start after other work has run, so the test polls with peek, which
        // leaves the intent queued, before taking it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        row(pageList(activity, binding.toolbar.viewPager, 1), 0).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Tapping a card opens the editor with that note's id in "note_id".
        assertEquals("f1", editor.getStringExtra("note_id"));
    }

    @Test
    public void multiSelectCountsSelectsAllActsInBulkAndBackLeavesItFirst() throws Exception {
        store(favourite("f1", 1, false), favourite("f2", 1, false), favourite("f3", 1, false));
        open();
        menu(3, 0, R.id.selectMenu);
        // Choosing select from a card's menu enters selection mode with that one card already
        // selected. selectedNotes is a static list on HomeActivity.
        waitUntil(() -> binding.buttonLayout.getVisibility() == View.VISIBLE && HomeActivity.selectedNotes.size() == 1);
        assertEquals("1 " + activity.getString(app.resources.StyleIds.H1), binding.titleView.getText().toString());

        // iconView selects every card on the page, here all three.
        binding.iconView.performClick();
        assertEquals(3, HomeActivity.selectedNotes.size());
        // progressLayout unfavourites all selected notes in one step, and then the selection bar
        // closes.
        binding.progressLayout.performClick();
        waitUntil(() -> !stored("f1").isFavourite() && !stored("f2").isFavourite() && !stored("f3").isFavourite());
        assertEquals(View.GONE, binding.buttonLayout.getVisibility());

        store(favourite("f4", 1, false), favourite("f5", 1, false));
        // Only f4 and f5 are favourites now, so the page holds two cards.
        menu(2, 0, R.id.selectMenu);
        waitUntil(() -> HomeActivity.selectedNotes.size() == 1);
        // The test reads which note is selected rather than assuming the card order.
        String first = HomeActivity.selectedNotes.get(0).getId();
        binding.actionsLayout.performClick();
        // actionsLayout opens a dialog whose m0 entry moves the selected note to trash.
        clickInDialog(ViewIds.m0);
        waitUntil(() -> stored(first).getMoveTrash() == 1);

        menu(1, 0, R.id.selectMenu);
        waitUntil(() -> HomeActivity.selectedNotes.size() == 1);
        binding.listLayout.performClick();
        // listLayout opens a dialog whose m0 entry archives the selected note, here the one left
        // over from the trash step.
        clickInDialog(ViewIds.m0);
        String second = first.equals("f4") ? "f5" : "f4";
        waitUntil(() -> stored(second).getArchive() == 1);

        store(favourite("f6", 1, false));
        menu(1, 0, R.id.selectMenu);
        waitUntil(() -> binding.buttonLayout.getVisibility() == View.VISIBLE);
        // The first back only leaves selection mode and keeps the screen open. The second back
        // finishes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, binding.buttonLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesStillListOnlyFavouritesAfterTheScreenIsRecreated() throws Exception {
        // w2 is in category 2 but is not a favourite, so it must appear on no page. Page 0 gets 2
        // cards and pages 1 and 2 get 1 each.
        Note work = note("w2", false, false, false, false);
        work.setCategory(2);
        store(favourite("p1", 1, false), favourite("w1", 2, false), note("n1", false, false, false, false), work);
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class).setup();
        activity = screen.get();
        binding = ReflectionHelpers.getField(activity, "binding");
        for (int page = 0; page < 3; page++) {
            binding.toolbar.viewPager.setCurrentItem(page, false);
            pageList(activity, binding.toolbar.viewPager, page == 0 ? 2 : 1);
        }

        // as on a rotation: the system makes the pages anew through their no-argument constructors
        FragmentManager pages = screen.recreate().get().getSupportFragmentManager();
        // Waits until all three pages exist again and each has a view, before their lists are
        // read.
        waitUntil(() -> pages.getFragments().size() == 3 && pages.getFragments().stream().allMatch(f -> f.getView() != null));
        for (Fragment page : pages.getFragments()) {
            // Reads each recreated page's private binding and its recyclerView by reflection.
            RecyclerView list = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "binding"), "recyclerView");
            // A HomeFragment page must list both favourites again, and every other page lists one.
            // A recreated page must not fall back to listing every note.
            waitUntil(() -> list.getAdapter().getItemCount() == (page instanceof HomeFragment ? 2 : 1));
        }
    }
}
