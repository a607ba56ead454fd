/*
 * The application class. It installs MultiDex when the base context is attached, then in onCreate
 * stores itself in static fields and registers lifecycle observers. The static instance and
 * appContext let code without a Context reach the application; both are null until onCreate runs.
 * ActivityTracker watches for activities being destroyed and, when the home activity goes away,
 * marks the app as not open in AppPreferences.
 */
package com.lannera.notepaddiary.Utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.core.ApplicationContract;
import app.helpers.AppLifecycleCallbacks;
import app.helpers.AppPreferences;

public class MyApplication extends MultiDexApplication implements ApplicationContract {
    private static MyApplication instance;
    public static Context appContext;
    /**
     * Starts true; nothing in this class changes it.
     */
    public static boolean appActive = true;

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * One object is registered for both activity events and component callbacks (configuration and
     * low-memory), so AppLifecycleCallbacks must implement both interfaces.
     */
    private void registerCallbacks(AppLifecycleCallbacks lifecycleCallbacks) {
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registerComponentCallbacks(lifecycleCallbacks);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install comes after super.attachBaseContext because it needs the base context
        // to be set.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set before any callback is registered, so ActivityTracker finds
        // appContext set when it reads it.
        instance = this;
        appContext = this;
        AppLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks(this);
        registerCallbacks(lifecycleCallbacks);

        // Add activity tracker to monitor activity lifecycle
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // getLocalClassName gives the name relative to the application package, so this
            // matches only HomeActivity in the Activity subpackage.
            if (activity.getLocalClassName().equals("Activity.HomeActivity")) {
                // This runs on every destruction of that activity, including recreation after a
                // configuration change such as rotation.
                AppPreferences.getInstance(appContext).setAppOpen(false);
                AppPreferences.getInstance(appContext).isFirstTime();
                Log.d("MyApplication", activity.getLocalClassName() + " destroyed");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Called when activity comes to foreground
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Called when activity is becoming visible
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Called when activity is no longer visible
        }
    }
}
