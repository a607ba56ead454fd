/*
 * Opens the overlay-permission hint with and without a sender's label, then checks both ways it
 * closes: on its own after five seconds of main-looper time, or at once when its layout is tapped.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.resources.ViewIds;

/** The overlay-permission hint shown over the system settings. */
@RunWith(RobolectricTestRunner.class)
public class PopUpActivityTest {

    private static PopUpActivity open(Intent intent) {
        return Robolectric.buildActivity(PopUpActivity.class, intent).setup().get();
    }

    @Test
    public void hintShowsItsDefaultTextAndClosesAfterFiveSeconds() {
        PopUpActivity popUp = open(new Intent(RuntimeEnvironment.getApplication(), PopUpActivity.class));
        TextView text = popUp.findViewById(ViewIds.popup_text);
        assertEquals("Popup default text", text.getText().toString());
        // dark text on the hint's white card
        assertTrue(Color.luminance(text.getCurrentTextColor()) < 0.5f);

        // Idling 4900 ms leaves the hint open and the next 100 ms closes it, which pins the
        // auto-close delay to exactly 5000 ms of looper time.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertFalse(popUp.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void hintShowsTheSendersTextAndClosesOnATap() {
        // The label arrives in the enbaleLable extra and replaces the default text.
        PopUpActivity popUp = open(new Intent(RuntimeEnvironment.getApplication(), PopUpActivity.class).putExtra("enbaleLable", "Allow the bubble"));
        assertEquals("Allow the bubble", ((TextView) popUp.findViewById(ViewIds.popup_text)).getText().toString());

        // A tap on the popup layout finishes the activity without waiting for the timer.
        popUp.findViewById(ViewIds.popup_layout).performClick();

        assertTrue(popUp.isFinishing());
    }
}
