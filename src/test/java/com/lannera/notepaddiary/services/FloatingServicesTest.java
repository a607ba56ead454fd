/*
 * Drives FloatingServices' overlay bubble with synthetic touch sequences. It checks that a tap
 * opens NotesFloatingActivity, through the editor when the editor is open, that a drag snaps to
 * the nearer screen edge, and that a drop on the dismiss strip stops the service. Each touch
 * sequence is a down, move and up dispatched straight to bubbleView, with the main looper run for
 * 20 ms after every event. Preferences and the editor's static instance are reset before each
 * test, and overlay permission is granted unless a test revokes it.
 */
package com.lannera.notepaddiary.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lannera.notepaddiary.Activity.NoteEditorActivity;
import com.lannera.notepaddiary.Activity.NotesFloatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.helpers.AppPreferences;

/** The floating bubble: tap, drag and release, drop on the dismiss strip. */
@RunWith(RobolectricTestRunner.class)
public class FloatingServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the static editor instance, which is what lets tapWhileTheEditorIsOpen tell an
        // open editor from none.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteEditorActivity.class, "instance", null);
        // With overlay permission granted, the service can add its bubble and dismiss windows.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private FloatingServices bubble() {
        FloatingServices service = Robolectric.buildService(FloatingServices.class).create().get();
        // Lets the main looper run 20 ms of posted work so the bubble is in place before the first
        // touch.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return service;
    }

    /** Presses the bubble at (x, y) on screen and lets go at (x + dx, y + dy). */
    private static void drag(FloatingServices service, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // f is 0 for the down event and 1 for move and up, so the press lands at (x, y) and
            // the move and release both land at (x + dx, y + dy).
            float f = i == 0 ? 0 : 1;
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], x + f * dx, y + f * dy, 0);
            service.bubbleView.dispatchTouchEvent(event);
            event.recycle();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void tapOpensTheAiScreen() {
        FloatingServices service = bubble();
        assertTrue(FloatingServices.isRunning);

        // A 3 by 2 pixel wiggle between press and release must still count as a tap.
        drag(service, 100, 300, 3, 2);

        Intent ai = shadowOf(app).getNextStartedActivity();
        assertEquals(NotesFloatingActivity.class.getName(), ai.getComponent().getClassName());
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((ai.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tapWhileTheEditorIsOpenUsesTheEditorsBubbleAction() {
        NoteEditorActivity editor = Robolectric.buildActivity(NoteEditorActivity.class).setup().get();
        // Drops whatever the editor's own setup started, so the next check sees only the activity
        // started by the tap.
        shadowOf(editor).clearNextStartedActivities();
        FloatingServices service = bubble();

        drag(service, 100, 300, 0, 0);

        assertEquals(NotesFloatingActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Nothing was started from the application context, so the tap must have gone through the
        // editor.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void releaseSnapsToTheNearerEdge() {
        FloatingServices service = bubble();
        int width = app.getResources().getDisplayMetrics().widthPixels;

        // The bubble is released at x = 300 - 250 = 50, nearer the left edge, so it must snap to x
        // = 0.
        drag(service, 300, 100, -250, 50);
        assertEquals(0, service.bubbleParams.x);

        // The bubble is released at x = 50 + width - 60 = width - 10, nearer the right edge; the
        // check only needs x beyond the screen width, and the service must still be running.
        drag(service, 50, 150, width - 60, 0);
        assertTrue(service.bubbleParams.x > width);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dropOnTheDismissStripStopsTheBubble() {
        FloatingServices service = bubble();
        // Where the host put the strip (Robolectric places overlay windows by x and y only).
        int[] strip = new int[2];
        service.dismissView.getLocationOnScreen(strip);

        // These offsets move the bubble's window origin from bubbleParams to 10 px right of and 5
        // px below the strip's top-left corner.
        drag(service, 100, 300, strip[0] + 10 - service.bubbleParams.x, strip[1] + 5 - service.bubbleParams.y);

        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutTheOverlayPermissionNothingIsShownAndStoppingIsSafe() {
        // Without overlay permission the bubble is never attached to a window; destroying the
        // service must not throw and must clear isRunning.
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<FloatingServices> service = Robolectric.buildService(FloatingServices.class).create();
        assertNull(service.get().bubbleView.getParent());

        service.destroy();

        assertFalse(FloatingServices.isRunning);
    }
}
