package com.lannera.notepaddiary.backupRestore;

import androidx.annotation.Keep;

@Keep
public class FileHelper {
    // Scope for the app data folder on Google Drive
    public static String AppDriveScopes ="https://www.googleapis.com/auth/drive.appdata";
}
