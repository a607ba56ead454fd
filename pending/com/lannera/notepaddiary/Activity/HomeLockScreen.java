package com.lannera.notepaddiary.Activity;

import app.base.BaseActivity;

/**
 * Placeholder so that BackupService (its notification opens the lock screen when the lock is on)
 * compiles before the app-lock issue brings in the real HomeLockScreen from src/main/java; delete
 * this file when that one is compiled.
 */
public class HomeLockScreen extends BaseActivity {
}
