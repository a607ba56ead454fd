/*
 * Receives button taps from a notification. An exit action logs an analytics event and stops
 * NotificationService; any other action is passed on as a local broadcast carrying the action and
 * where it came from.
 */
package com.lannera.notepaddiary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannera.notepaddiary.services.NotificationService;
import com.google.firebase.analytics.FirebaseAnalytics;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Action string of the forwarded broadcast; only receivers registered with
     * LocalBroadcastManager for this exact string get it.
     */
    public static String switchButtonAction=".MainActivity$SwitchButtonListener";
    FirebaseAnalytics analytics;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        Bundle bundle = new Bundle();
        analytics = FirebaseAnalytics.getInstance(context);

        if ("exit".equals(action)) {
            analytics = FirebaseAnalytics.getInstance(context);
            Log.e("Setting","Noti Exit");
            bundle.putString("Button","Noti Exit");
            analytics.logEvent("Setting", bundle);

            Intent serviceIntent = new Intent(context, NotificationService.class);
            context.stopService(serviceIntent);
        }else {
            // The forwarded isFrom value puts "NotificationReceiver : " before the sender's
            // IS_FROM extra, which prints as null when absent.
            String isFrom=intent.getStringExtra("IS_FROM");
            Intent serviceIntent = new Intent(switchButtonAction);
            serviceIntent.putExtra("action", action);
            serviceIntent.putExtra("isFrom", "NotificationReceiver : "+isFrom);
            LocalBroadcastManager.getInstance(context).sendBroadcast(serviceIntent);
        }
    }
}
