package com.lannera.notepaddiary.Activity;

import app.base.BaseActivity;

/**
 * Placeholder so that BackupService (its notification opens the home screen) compiles before the
 * home-screen issue brings in the real HomeActivity; delete this file when that one is compiled.
 */
public class HomeActivity extends BaseActivity {
}
