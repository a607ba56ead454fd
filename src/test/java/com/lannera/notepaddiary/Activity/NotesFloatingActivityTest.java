/*
 * Drives the AI prompt screen end to end under Robolectric. setUp resets the preference and
 * database singletons, starts a local generateContent server and stores its root URL in the
 * default shared preferences, so each test's request goes to that server. Tests type or pick a
 * prompt, press send and poll with await until the reply or result panel appears. They then check
 * the formatted reply, copying, refusal of blank input, offline and failed requests, and where
 * saving or the home button leads with the app lock off or on. tearDown stops the server after
 * every test.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Database.NoteDatabase;
import com.lannera.notepaddiary.Model.Note;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.helpers.AppPreferences;
import app.resources.StyleIds;
import app.resources.id;
import local.gemini.LocalGenerateContentServer;

/** The AI prompt screen against the local generateContent server. */
@RunWith(RobolectricTestRunner.class)
public class NotesFloatingActivityTest {
    private Application app;
    private LocalGenerateContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the cached singletons makes the next getInstance build against this test's
        // fresh application, so preferences and notes from an earlier test do not carry over.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
        // Each test gets a new server; failedRequestLeavesTheLoadingPanel shows that the stored
        // root URL steers the requests, because appending a missing path to it makes the request
        // fail.
        server = LocalGenerateContentServer.start();
        // commit() writes synchronously, so the activity built afterwards reads this URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("GENERATIVE_LANGUAGE_ROOT_URL", server.rootUrl()).commit();
    }

    @After
    public void tearDown() {
        // This runs after every test, failed ones included, so the next setUp can start its own
        // server.
        server.stop();
    }

    /** Started as the sticky notification's AI button does. */
    private NotesFloatingActivity fromNotification() {
        // The IS_FROM extra and the NEW_TASK plus CLEAR_TASK flags mirror a launch from the
        // notification, and setup() then carries the activity through create, start and resume.
        Intent intent = new Intent(app, NotesFloatingActivity.class).putExtra("IS_FROM", "NotificationService")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Robolectric.buildActivity(NotesFloatingActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1500 times with a 10 ms sleep, about 15 seconds, and idles the main looper
        // each round so results posted from the request's background thread get delivered; the
        // final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Types the prompt, sends it and waits for the reply panel. */
    private static String ask(NotesFloatingActivity activity, String prompt) throws InterruptedException {
        activity.promptInput.setText(prompt);
        activity.sendButton.performClick();
        // A non-empty reply text is the signal that the response has been shown.
        await(() -> activity.responseText.length() > 0);
        return activity.responseText.getText().toString();
    }

    @Test
    public void typedPromptGetsTheFormattedReplyWhichCanBeCopied() throws Exception {
        NotesFloatingActivity activity = fromNotification();
        String reply = ask(activity, "Plan a garden party");
        // The reply repeats the prompt as its first line. The local server's list items come back
        // as bullet lines with no asterisks left, and the bold text is kept as a StyleSpan
        // instead.
        assertTrue(reply, reply.startsWith("Plan a garden party\n"));
        assertTrue(reply, reply.contains("\u25CF  Garden (6 letters)\n\u25CF  Party (5 letters)"));
        assertFalse(reply, reply.contains("*"));
        StyleSpan[] bold = activity.responseText.getText().getSpans(0, reply.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // After a reply the result panel shows and the prompt box is usable again.
        assertEquals(View.VISIBLE, activity.findViewById(id.resultlayaout).getVisibility());
        assertTrue(activity.promptInput.isEnabled());
        // clearing the prompt and closing the screen look different
        assertNotEquals(activity.clearInputButton.getDrawable().getConstantState(), activity.closeButton.getDrawable().getConstantState());

        // Copying places exactly the displayed reply text on the system clipboard.
        activity.findViewById(id.copyButton).performClick();
        assertEquals(reply, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void pickedSuggestionIsSentFromTheBubble() throws Exception {
        // This opens the screen without the IS_FROM extra, the way the bubble launches it.
        Intent intent = new Intent(app, NotesFloatingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotesFloatingActivity activity = Robolectric.buildActivity(NotesFloatingActivity.class, intent).setup().get();
        RecyclerView list = activity.suggestionRecycler;
        // Robolectric lays out nothing on its own; measuring and laying the list out at 1080 by
        // 2000 pixels creates the view holders that findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(6, list.getAdapter().getItemCount());
        // Tapping the first of the six suggestions fills the prompt with its text and reveals the
        // send button rather than sending at once.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        String suggestion = app.getString(StyleIds.suggestion1);
        assertEquals(suggestion, activity.promptInput.getText().toString());
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
        activity.sendButton.performClick();
        await(() -> activity.responseText.length() > 0);
        assertTrue(activity.responseText.getText().toString().startsWith(suggestion));
    }

    @Test
    public void emptyPromptIsRefused() {
        NotesFloatingActivity activity = fromNotification();
        // Three spaces count as empty, so the prompt is checked after trimming; no request starts
        // and the loading panel stays hidden.
        activity.promptInput.setText("   ");
        activity.sendButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Enter Your Message", activity.promptInput.getError().toString());
        assertEquals(View.GONE, activity.findViewById(id.loadinglayaout).getVisibility());
        assertTrue(activity.promptInput.isEnabled());
    }

    @Test
    public void offlineShowsItsMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the send is refused at once with a toast, so no await is needed
        // and the suggestions stay shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotesFloatingActivity activity = fromNotification();
        activity.promptInput.setText("Plan a garden party");
        activity.sendButton.performClick();
        assertEquals(app.getString(StyleIds.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.suggestionRecycler.getVisibility());
    }

    @Test
    public void failedRequestLeavesTheLoadingPanel() throws Exception {
        // Appending a path the server does not serve makes the request fail. The failure must
        // still close the loading panel, show the result panel with no text, and re-enable input
        // and sending.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("GENERATIVE_LANGUAGE_ROOT_URL", server.rootUrl() + "missing/").commit();
        NotesFloatingActivity activity = fromNotification();
        activity.promptInput.setText("Plan a garden party");
        activity.sendButton.performClick();
        await(() -> activity.findViewById(id.resultlayaout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(id.loadinglayaout).getVisibility());
        assertEquals(0, activity.responseText.length());
        assertTrue(activity.promptInput.isEnabled());
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
    }

    /** The endpoint answers a blocked prompt with no candidates. */
    @Test
    public void replyWithoutCandidatesSaysItIsIncomplete() {
        NotesFloatingActivity activity = fromNotification();
        // Disabling input first mimics a request in flight, which gives meaning to the later check
        // that showResponse re-enables it.
        activity.promptInput.setEnabled(false);
        // showResponse is private, so it is called by reflection with an empty builder and a body
        // that has promptFeedback but no candidates.
        ReflectionHelpers.callInstanceMethod(activity, "showResponse",
                ReflectionHelpers.ClassParameter.from(SpannableStringBuilder.class, new SpannableStringBuilder()),
                ReflectionHelpers.ClassParameter.from(String.class, "{\"promptFeedback\":{\"blockReason\":\"SAFETY\"}}"));
        assertEquals(app.getString(StyleIds.responseIncomplete), activity.responseText.getText().toString());
        assertTrue(activity.promptInput.isEnabled());
    }

    @Test
    public void savedReplyIsANewNoteInTheEditorAndOnHome() throws Exception {
        // With the lock off, saving opens the editor directly.
        AppPreferences.getInstance(app).setPasswordEnabled(false);
        NotesFloatingActivity activity = fromNotification();
        String reply = ask(activity, "Ideas for spring cleaning");
        activity.findViewById(id.saveAsNoteButton).performClick();
        // Saving finishes the prompt screen and starts the editor with an empty note_id, meaning a
        // new note, and with the reply as getaidescription.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("note_id"));
        assertEquals(reply, next.getStringExtra("getaidescription"));

        NoteEditorActivity editor = Robolectric.buildActivity(NoteEditorActivity.class, next).setup().get();
        // The editor's static binding is read to see that the prompt became the note's title.
        assertEquals("Ideas for spring cleaning", NoteEditorActivity.binding.searchInput.getText().toString());
        // Backing out of the editor stores the note, and the home screen list then shows it.
        editor.getOnBackPressedDispatcher().onBackPressed();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> {
            // The home list loads asynchronously, so the adapter's notes field is polled by
            // reflection until a note appears with the prompt as its title and the reply's text in
            // its first content entry.
            List<Note> shown = ReflectionHelpers.getField(ReflectionHelpers.getField(home.homeFragment, "adapter"), "notes");
            return shown.stream().anyMatch(n -> "Ideas for spring cleaning".equals(n.getTitle())
                    && n.getContentList().get(0).getContentDescription().contains("Spring (6 letters)"));
        });
    }

    @Test
    public void homeButtonGoesHome() {
        AppPreferences.getInstance(app).setPasswordEnabled(false);
        NotesFloatingActivity activity = fromNotification();
        activity.homeButton.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Going home starts HomeActivity but leaves this screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withTheLockOnHomeAndSaveGoThroughTheLockScreen() throws Exception {
        // With the lock on, both home and save go through HomeLockScreen. Home carries no
        // toNoteEditor extra, while save carries noteEditor along with the title and the reply.
        AppPreferences.getInstance(app).setPasswordEnabled(true);
        NotesFloatingActivity activity = fromNotification();
        activity.homeButton.performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeLockScreen.class.getName(), home.getComponent().getClassName());
        assertEquals(null, home.getStringExtra("toNoteEditor"));

        String reply = ask(activity, "Lock test");
        activity.findViewById(id.saveAsNoteButton).performClick();
        Intent save = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeLockScreen.class.getName(), save.getComponent().getClassName());
        assertEquals("noteEditor", save.getStringExtra("toNoteEditor"));
        assertEquals("Lock test", save.getStringExtra("getaititle"));
        assertEquals(reply, save.getStringExtra("getaidescription"));
    }
}
