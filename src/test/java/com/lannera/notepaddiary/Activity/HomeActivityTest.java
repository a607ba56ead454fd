/*
 * Robolectric tests for the launch flow and the home screen. These tests talk to the note database
 * directly through NoteDao. Before each test, setUp drops the cached database and preferences
 * instances and WorkManager's static instances, then initialises WorkManager. DAO calls run on
 * another thread through background(). await() idles the main looper until a condition holds.
 * homeList() lays the home fragment's list out at a fixed size so view holders can be fetched by
 * position. The tests cover the splash-to-languages-to-home flow, listing and opening notes,
 * card-menu changes, layout switches, selection mode, observer cleanup when a card is rebound, and
 * a search that survives recreation.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.binding.NoteCardBinding;
import app.binding.PlaceholderListBinding;
import app.helpers.AppPreferences;
import app.notes.NoteDao;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;
    private NoteDao dao;

    @Before
    public void setUp() {
        // Clears the static "instance" fields so this test does not pick up objects cached for an
        // earlier test's application.
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // What WorkManager's start-up provider does on Android (Robolectric runs no providers).
        for (String field : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, field, null);
        }
        // WorkManager.initialize throws if an instance already exists, which is why both static
        // fields are cleared just before it.
        WorkManager.initialize(app, new Configuration.Builder().build());
        dao = NoteDatabase.getDatabase(app).noteDao();
    }

    private static <T> T background(Callable<T> call) throws Exception {
        // Blocks until the call finishes on a separate thread, keeping DAO work off the test
        // thread. A failure inside the call comes back wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times. Each round idles 50 ms of main-looper time and sleeps 10 ms of
        // real time, giving background threads a chance to post results. If the condition still
        // fails, the assertion after the loop fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Note store(String id, String title) throws Exception {
        List<Note.ContentList> content = new ArrayList<>();
        // Each stored note has one TEXT content item reading "text of " plus the title. Cards show
        // this text.
        content.add(new Note.ContentList(Note.ContentType.TEXT, null, "text of " + title, null));
        Note note = new Note(id, title, 1, false, 0, String.valueOf(System.currentTimeMillis()), false, false,
                null, null, 0, 0, null, content);
        // The insert runs on a background thread and must finish before this method returns the
        // note.
        background(() -> dao.insertNoteEntity(note));
        return note;
    }

    private HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private RecyclerView homeList(HomeActivity home) {
        // The list is rebound from the fragment's current view on each call, so it reflects fresh
        // adapter data.
        RecyclerView list = PlaceholderListBinding.bind(home.homeFragment.requireView()).recyclerView;
        // Width is exactly 1080, and a height spec of 0 means unspecified. The 4000-pixel layout
        // is tall enough that the rows the tests ask for get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void firstStartGoesFromSplashThroughTheChosenLanguageToHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash screen moves on only after a delay. 1500 ms of looper time lets it start the
        // next screen.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent languages = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguagesActivity.class.getName(), languages.getComponent().getClassName());

        LanguagesActivity screen = Robolectric.buildActivity(LanguagesActivity.class, languages).setup().get();
        RecyclerView list = screen.findViewById(ViewIds.listView);
        // The language list must take up more than half the window height.
        assertTrue(list.getHeight() > screen.getWindow().getDecorView().getHeight() / 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        // The entry at position 2 is the one whose choice stores "es", as checked below.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.findViewById(ViewIds.backButton).performClick();

        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("es", AppPreferences.getInstance(app).getSelectedLanguage());
        // On a second launch, with a language already stored, the splash screen goes straight to
        // home.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListsStoredNotesAndOpensOneInTheEditor() throws Exception {
        store("h1", "Shopping");
        HomeActivity home = startHome();
        await(() -> homeList(home).getAdapter().getItemCount() == 1);
        RecyclerView list = homeList(home);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        NoteCardBinding binding = NoteCardBinding.bind(card);
        // The card shows the note's title in detailText and its text content in titleText.
        assertEquals("Shopping", binding.detailText.getText().toString());
        assertEquals("text of Shopping", binding.titleText.getText().toString());
        // no reminder time and no picture on a card of a plain text note
        assertFalse(binding.subtitleText.isShown() || binding.avatarImage.isShown());
        card.performClick();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("h1", editor.getStringExtra("note_id"));

        // The new-note card opens the editor with no "note_id", and the menu icon opens settings.
        home.binding.cardView.performClick();
        Intent newNote = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteEditorActivity.class.getName(), newNote.getComponent().getClassName());
        assertNull(newNote.getStringExtra("note_id"));
        home.binding.menuIconView.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardMenuActionsChangeTheStoredNote() throws Exception {
        store("h2", "Plans");
        HomeActivity home = startHome();
        await(() -> homeList(home).getAdapter().getItemCount() == 1);
        for (int id : new int[]{R.id.favMenu, R.id.pinMenu}) {
            // Each long-press opens a popup menu. favMenu is clicked on the first round and
            // pinMenu on the second, with the looper idled between them.
            homeList(home).findViewHolderForAdapterPosition(0).itemView.performLongClick();
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            // dateTxt in the popup is hidden for this note, which has no reminder set.
            assertFalse(menu.getContentView().findViewById(R.id.dateTxt).isShown());
            menu.getContentView().findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        await(() -> {
            try {
                Note stored = background(() -> dao.getNoteById("h2"));
                return stored.isFavourite() && stored.isPinned();
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed DAO call is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });

        // Calls the trash action directly rather than through the menu. The list empties and the
        // trash holds one note.
        home.onNoteAction(background(() -> dao.getNoteById("h2")), "trash");
        await(() -> homeList(home).getAdapter().getItemCount() == 0);
        assertEquals(1, background(() -> dao.getTrashedNotes()).size());
    }

    @Test
    public void deleteRightAfterArchivingTheCardBeforeTrashesTheNote() throws Exception {
        store("h4", "First");
        store("h5", "Second");
        HomeActivity home = startHome();
        await(() -> homeList(home).getAdapter().getItemCount() == 2);
        for (int id : new int[]{R.id.archiveMenu, R.id.deleteMenu}) {
            // Both rounds act on position 0. After the archive, the card at position 0 is the
            // other note. Exactly that one must end up in trash, rather than the delete being
            // lost.
            homeList(home).findViewHolderForAdapterPosition(0).itemView.performLongClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
        }
        NoteListsSupport.waitUntil(() -> background(() -> dao.getTrashedNotes()).size() == 1);
    }

    @Test
    public void gridSwitchStoresTheLayoutAndFreesTheButtonsAfterward() throws Exception {
        HomeActivity home = startHome();
        // Choosing grid stores the preference at once. The list button stays disabled until
        // loading finishes.
        home.binding.staggeredViewButton.performClick();
        assertTrue(AppPreferences.getInstance(app).isCheckGridLayout());
        assertFalse(home.binding.linearViewButton.isEnabled());
        await(() -> home.binding.loadingView.getVisibility() == View.GONE && home.binding.linearViewButton.isEnabled());

        home.binding.linearViewButton.performClick();
        assertFalse(AppPreferences.getInstance(app).isCheckGridLayout());
    }

    @Test
    public void layoutSwitchesThatRunAfterTheScreenClosedStopNoThread() throws Exception {
        // Collects any exception that escapes a thread during the test.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // On Android an exception that no thread catches takes the app down.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = screen.get();
            // grid, then list, tapped just before leaving: their tasks run once the pages are gone
            screen.pause().stop().destroy();
            new StaggeredLayoutTask(home).run();
            new LinearLayoutTask(home).run();
            // Gives any thread the tasks started up to about 500 ms to fail, stopping early on the
            // first crash.
            for (int i = 0; i < 50 && crashes.isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restores the earlier handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void selectionCountsTappedNotesAndBackLeavesItFirst() throws Exception {
        store("h3", "One");
        HomeActivity home = startHome();
        await(() -> homeList(home).getAdapter().getItemCount() == 1);
        // A select action with no note enters selection mode with nothing selected, and shows
        // toolbarLayout.
        home.onNoteAction(null, "select");
        assertEquals(View.VISIBLE, home.binding.toolbarLayout.getVisibility());
        // In selection mode, tapping a card selects it instead of opening it. selectedNotesCount
        // is static on HomeActivity.
        homeList(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, HomeActivity.selectedNotesCount);
        assertTrue(home.binding.titleView.getText().toString().startsWith("1 "));

        // The first back clears the selection and hides the toolbar. Only the second back finishes
        // the screen.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, home.binding.toolbarLayout.getVisibility());
        assertTrue(HomeActivity.selectedNotes.isEmpty());
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aReusedCardTakesTheTextObserverOfItsEarlierNoteOff() throws Exception {
        store("h6", "One");
        store("h7", "Two");
        HomeActivity home = startHome();
        await(() -> homeList(home).getAdapter().getItemCount() == 2);
        RecyclerView list = homeList(home);
        // Uses a holder created by the test, so the list's own rows don't change the observer
        // count.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(0));
        int before = ((LifecycleRegistry) home.getLifecycle()).getObserverCount();
        list.getAdapter().onBindViewHolder(holder, 0);
        list.getAdapter().onBindViewHolder(holder, 1);
        // Binding the holder to note 0 and then to note 1 must leave one more observer than
        // before, not two. The rebind removes the observer added for the first note.
        assertEquals(before + 1, ((LifecycleRegistry) home.getLifecycle()).getObserverCount());
    }

    @Test
    public void aRecreatedHomeSearchesItsShownPages() throws Exception {
        store("h8", "Milk");
        store("h9", "Bread");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> homeList(controller.get()).getAdapter().getItemCount() == 2);
        // Search text set before recreation must still filter the new screen's list, leaving only
        // the "Milk" note.
        controller.get().binding.searchInput.setText("Milk");
        controller.recreate();
        await(() -> homeList(controller.get()).getAdapter().getItemCount() == 1);
    }
}
