/*
 * Checks that NotificationReceiver turns a notification button press it does not handle itself
 * into a local broadcast on switchButtonAction, carrying the original action and naming itself and
 * the sender.
 */
package com.lannera.notepaddiary.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The sticky notification's receiver passes other actions on with their sender. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void otherActionsAreForwardedWithTheSenderNamed() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> forwarded = new ArrayList<>();
        // Captures everything broadcast locally on switchButtonAction so the forwarded intent can
        // be inspected.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded.add(intent);
            }
        }, new IntentFilter(NotificationReceiver.switchButtonAction));

        // The intent has no Android action of its own; the button is named by the "action" extra,
        // here "home", and the sender by IS_FROM.
        new NotificationReceiver().onReceive(app, new Intent().putExtra("action", "home").putExtra("IS_FROM", "NotificationService"));
        // LocalBroadcastManager delivers through a main-thread handler, so nothing reaches the
        // list until the main looper runs.
        ShadowLooper.idleMainLooper();

        assertEquals("home", forwarded.get(0).getStringExtra("action"));
        // The sender is rewritten as "NotificationReceiver : " followed by the incoming IS_FROM,
        // so the forwarded extra names both hops.
        assertEquals("NotificationReceiver : NotificationService", forwarded.get(0).getStringExtra("isFrom"));
    }
}
