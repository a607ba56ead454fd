/*
 * Static fields shared across the app: a SharedPreferences slot, a name string, a check string and
 * a backup-running flag.
 */
package com.lannera.notepaddiary.backupRestore;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

@Keep
public class PrefUtil {
    public static SharedPreferences preferences;
    public static String sharedPrefName="sharedPrefName";
    public static Boolean isBackupRunning =false;
    public static String check="check";
}
