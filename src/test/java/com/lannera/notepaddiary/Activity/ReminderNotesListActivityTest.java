/*
 * Exercises the reminder notes screen against stored notes. NoteListsSupport.reset clears state
 * before each test, store writes notes, and open builds the activity and reads its private
 * binding. Tests check which reminders each tab lists, that the selected tab survives data
 * changes, the overflow's two delete modes, per-card menu actions, adding a reminder through
 * ReminderActivity's result, and multi-select bulk actions. Checks that depend on background
 * writes poll with waitUntil, and list sizes are checked through pageList on the pager's current
 * page.
 */
package com.lannera.notepaddiary.Activity;

import static com.lannera.notepaddiary.Activity.NoteListsSupport.cardMenu;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.clickInDialog;
import static com.lannera.notepaddiary.Activity.NoteListsSupport.clickInPopup;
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

import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import app.binding.DetailPanelBinding;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotesListActivityTest {
    private ReminderNotesListActivity activity;
    private DetailPanelBinding binding;

    @Before
    public void setUp() throws Exception {
        // This runs before each test so notes and state left by the previous test cannot change
        // the counts.
        NoteListsSupport.reset();
    }

    private void open() {
        activity = Robolectric.buildActivity(ReminderNotesListActivity.class).setup().get();
        binding = ReflectionHelpers.getField(activity, "binding");
    }

    private void menu(int cards, int position, int item) throws Exception {
        // Routes a card menu choice through the pager, given how many cards the current page
        // shows, the card's position and the menu item id.
        cardMenu(activity, binding.includedRow.viewPager, cards, position, item);
    }

    private static Note reminder(String id, int category) {
        // The note is built with only its last flag set and then placed in the given category; the
        // tests use categories 1 and 2 to tell the tabs apart.
        Note note = note(id, false, false, false, true);
        note.setCategory(category);
        return note;
    }

    @Test
    public void listsRemindersByTabAfterTheEmptyState() throws Exception {
        open();
        // With nothing stored the screen shows the side row first, and the bottom row appears only
        // after reminders are stored.
        waitUntil(() -> binding.sideRow.getVisibility() == View.VISIBLE);
        store(reminder("p1", 1), reminder("w1", 2), note("n1", false, false, false, false));
        waitUntil(() -> binding.bottomRow.getVisibility() == View.VISIBLE);
        // The first tab lists both reminders but not the plain note n1, while tab 2 lists only the
        // category-2 reminder.
        pageList(activity, binding.includedRow.viewPager, 2);
        binding.includedRow.viewPager.setCurrentItem(2, false);
        pageList(activity, binding.includedRow.viewPager, 1);
    }

    @Test
    public void aChangeToTheNotesKeepsTheTabThatShows() throws Exception {
        store(reminder("p1", 1), reminder("w1", 2));
        open();
        pageList(activity, binding.includedRow.viewPager, 2);
        binding.includedRow.viewPager.setCurrentItem(2, false);
        pageList(activity, binding.includedRow.viewPager, 1);
        // Adding a category-2 reminder refreshes the list in place: tab 2 stays selected and now
        // shows two notes.
        store(reminder("w2", 2));
        pageList(activity, binding.includedRow.viewPager, 2);
        assertEquals(2, binding.includedRow.viewPager.getCurrentItem());
    }

    @Test
    public void overflowDeletesAllReminderNotesOrJustTheReminders() throws Exception {
        store(reminder("r1", 1), reminder("r2", 1), note("n1", false, false, false, false));
        open();
        pageList(activity, binding.includedRow.viewPager, 2);
        // perm_delete keeps the notes but clears their reminder flag, after which the empty state
        // returns. delete_all then moves reminder notes to the trash and leaves the plain note n1
        // alone.
        binding.middleRow.performClick();
        clickInPopup(R.id.perm_delete_text);
        clickInDialog(R.id.clear);
        waitUntil(() -> !stored("r1").isReminder() && !stored("r2").isReminder() && binding.sideRow.getVisibility() == View.VISIBLE);

        store(reminder("r3", 1));
        pageList(activity, binding.includedRow.viewPager, 1);
        binding.middleRow.performClick();
        clickInPopup(R.id.delete_all_text);
        clickInDialog(R.id.clear);
        waitUntil(() -> stored("r3").getMoveTrash() == 1);
        assertEquals(0, stored("n1").getMoveTrash());
    }

    @Test
    public void cardActionsChangeTheStoredNote() throws Exception {
        store(reminder("r1", 1));
        open();
        // Each menu action is written asynchronously, so each check polls the stored note.
        menu(1, 0, R.id.favMenu);
        waitUntil(() -> stored("r1").isFavourite());
        menu(1, 0, R.id.pinMenu);
        waitUntil(() -> stored("r1").isPinned());
        menu(1, 0, R.id.shareMenu);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Tapping the row opens the note, with its id in note_id.
        row(pageList(activity, binding.includedRow.viewPager, 1), 0).performClick();
        assertEquals("r1", shadowOf(activity).getNextStartedActivity().getStringExtra("note_id"));
        menu(1, 0, R.id.archiveMenu);
        clickInDialog(R.id.yesLayout);
        waitUntil(() -> stored("r1").getArchive() == 1);

        // r1 is archived by now, so two cards remain. Which of r2 and r3 comes first is not fixed,
        // so the checks accept either one being trashed and either one losing its reminder.
        store(reminder("r2", 1), reminder("r3", 1));
        menu(2, 0, R.id.deleteMenu);
        clickInDialog(R.id.yesLayout);
        waitUntil(() -> stored("r2").getMoveTrash() + stored("r3").getMoveTrash() == 1);
        menu(1, 0, R.id.reminderMenu);
        waitUntil(() -> !stored("r2").isReminder() || !stored("r3").isReminder());
    }

    @Test
    public void chosenReminderLandsOnTheNoteItWasAskedFor() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        store(reminder("r1", 1), note("n1", false, false, false, false));
        open();
        // Asking for a reminder on a plain note starts ReminderActivity for a result. Feeding back
        // RESULT_OK with a date, time and repeat turns n1 into a reminder, so the first tab lists
        // two notes and the stored repeat is daily.
        activity.onNoteAction(stored("n1"), "add_reminder");
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ReminderActivity.class.getName(), asked.getComponent().getClassName());
        Intent chosen = new Intent().putExtra("remindDate", "5/3/2030").putExtra("remindTime", "9:5").putExtra("remindRepeat", "daily");
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, chosen);
        pageList(activity, binding.includedRow.viewPager, 2);
        assertEquals("daily", stored("n1").getRemindRepeat());
    }

    @Test
    public void multiSelectActsInBulkAndBackLeavesItFirst() throws Exception {
        store(reminder("r1", 1), reminder("r2", 1), reminder("r3", 1));
        open();
        menu(3, 0, R.id.selectMenu);
        // Choosing select from the menu enters selection mode with that one note in the static
        // HomeActivity.selectedNotes, and the title shows the count.
        waitUntil(() -> binding.footerRowThree.getVisibility() == View.VISIBLE && HomeActivity.selectedNotes.size() == 1);
        assertEquals("1 " + activity.getString(R.string.select), binding.nameText.getText().toString());
        // Back first leaves selection mode and hides the footer, without finishing the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, binding.footerRowThree.getVisibility());
        assertFalse(activity.isFinishing());

        menu(3, 0, R.id.selectMenu);
        waitUntil(() -> HomeActivity.selectedNotes.size() == 1);
        // The logo selects all three cards, and the second footer action then trashes all of them
        // after confirmation.
        binding.logoImage.performClick();
        assertEquals(3, HomeActivity.selectedNotes.size());
        binding.footerRowTwo.performClick();
        clickInDialog(R.id.clear);
        waitUntil(() -> stored("r1").getMoveTrash() + stored("r2").getMoveTrash() + stored("r3").getMoveTrash() == 3);

        store(reminder("r4", 1));
        menu(1, 0, R.id.selectMenu);
        waitUntil(() -> HomeActivity.selectedNotes.size() == 1);
        // The first footer action archives the selection, and the top row finishes the screen.
        binding.footerRowOne.performClick();
        clickInDialog(R.id.clear);
        waitUntil(() -> stored("r4").getArchive() == 1);
        binding.topRow.performClick();
        assertTrue(activity.isFinishing());
    }
}
