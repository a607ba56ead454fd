/*
 * Stores and reads app settings in the default shared preferences, one key per setting, through a
 * single shared instance. getInstance builds that instance on its first call and returns it
 * afterwards, so the context of the first call decides which preferences back every later read and
 * write. Each setter writes one key with apply(), and the matching getter reads the same key with
 * a fixed default for when nothing was stored yet. A setter and its getter must keep the same key
 * string, or values written by one are never seen by the other.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannera.notepaddiary.Utility.MyApplication;

/**
 * AppPreferences is a singleton class responsible for managing
 * app-wide SharedPreferences settings.
 * <p>
 * Handles reading and writing of various user preferences, such as
 * authentication methods, backup options, UI customizations, and app state flags.
 */
public class AppPreferences {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    public static AppPreferences instance;
    /**
     * Static, so every AppPreferences object shares it; each constructor call replaces it, and all
     * instance methods read and write through it.
     */
    public static SharedPreferences prefs;

    /**
     * Initializes SharedPreferences, falling back to the application context
     * when no context is given.
     *
     * @param context Context used to access SharedPreferences.
     */
    public AppPreferences(Context context) {
        if (context == null) {
            context = MyApplication.appContext;
        }
        // Default shared preferences of the context's package, so these keys live in the same file
        // as any other code using the default preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the singleton instance of AppPreferences.
     * Creates it if not already initialized.
     *
     * @param context Context used for SharedPreferences access.
     * @return AppPreferences instance.
     */
    public static AppPreferences getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    // -----------------------------
    // Setter methods for preferences
    // -----------------------------

    public void setPassword(String password) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right afterwards already sees the new value.
        prefs.edit().putString("PASSWORD", password).apply();
    }

    public void setLanguageSelected(boolean status) {
        prefs.edit().putBoolean("language_selected", status).apply();
    }

    public void setSelectedLanguage(String selectedLanguage) {
        prefs.edit().putString("selected_language", selectedLanguage).apply();
    }

    public void setSecurityQuestion(String question) {
        prefs.edit().putString("securityQuestion", question).apply();
    }

    public void setDriveBackupEnabled(boolean status) {
        prefs.edit().putBoolean("IS_DRIVEBACKUP_ENABLED", status).apply();
    }

    public void setCheckGridLayout(boolean status) {
        prefs.edit().putBoolean("CHECK_GRID_LAYOUT", status).apply();
    }

    public void setAppOpen(boolean status) {
        prefs.edit().putBoolean("isAppOpen", status).apply();
    }

    public void setSelectedLanguageIndex(int selectedLanguageIndex) {
        // The index and the selected_language code are separate keys with separate setters;
        // nothing here keeps them in step.
        prefs.edit().putInt("selected_language_index", selectedLanguageIndex).apply();
    }

    public void setStickyNotification(boolean status) {
        prefs.edit().putBoolean("sticky_notification", status).apply();
    }

    public void setTextStyleBold(boolean status) {
        prefs.edit().putBoolean("TEXT_STYLE_BOLD", status).apply();
    }

    public void setTextStyleItalic(boolean status) {
        prefs.edit().putBoolean("TEXT_STYLE_ITALIC", status).apply();
    }

    public void setTextStyleUnderline(boolean status) {
        prefs.edit().putBoolean("TEXT_STYLE_UNDERLINE", status).apply();
    }

    public void setTextStyleCapitalize(boolean status) {
        prefs.edit().putBoolean("TEXT_STYLE_CAPITALIZE", status).apply();
    }

    public void setTextStyleNumbering(boolean status) {
        prefs.edit().putBoolean("TEXT_STYLE_NUMBERING", status).apply();
    }

    public void setTextStyleBulletPoint(boolean status) {
        prefs.edit().putBoolean("TEXT_STYLE_BULLETPOINT", status).apply();
    }

    public void setFloatingButton(boolean status) {
        prefs.edit().putBoolean("FLOATINGBUTTON", status).apply();
    }

    public void setAutoBackup(boolean status) {
        prefs.edit().putBoolean("AUTOBACKUP", status).apply();
    }

    public void setPasswordEnabled(boolean status) {
        prefs.edit().putBoolean("passwordEnabled", status).apply();
    }

    public void setSelectedFontId(String fontId) {
        prefs.edit().putString("SELECTEDFONTID", fontId).apply();
    }

    public void setBiometricAuth(boolean status) {
        prefs.edit().putBoolean("BIOMETRICAUTH", status).apply();
    }

    public void setFontSize(float fontSize) {
        prefs.edit().putFloat("FONTSIZE", fontSize).apply();
    }

    public void setAllowFloatingDialog(boolean allowFloatingDialog) {
        prefs.edit().putBoolean("ALLOWFLOATINGDIALOG", allowFloatingDialog).apply();
    }

    // -----------------------------
    // Setters for ISFIRSTTIME and ISGOOGLESIGNIN
    // -----------------------------

    public void setFirstTime(boolean isFirstTime) {
        // ISFIRSTTIME reads as true until this is called with false, so a fresh install reports a
        // first run.
        prefs.edit().putBoolean("ISFIRSTTIME", isFirstTime).apply();
    }

    public void setGoogleSignIn(boolean status) {
        prefs.edit().putBoolean("ISGOOGLESIGNIN", status).apply();
    }


    // -----------------------------
    // Getter methods for preferences
    // -----------------------------

    public String getPassword() {
        // Returns an empty string, not null, when no password was ever stored.
        return prefs.getString("PASSWORD", "");
    }

    public float getFontSize() {
        // Falls back to 4 when FONTSIZE has never been written.
        return prefs.getFloat("FONTSIZE", 4);
    }

    public String getSecurityQuestion() {
        return prefs.getString("securityQuestion", "");
    }

    public String getSelectedFontId() {
        return prefs.getString("SELECTEDFONTID", "");
    }

    public String getSelectedLanguage() {
        // Gives "en" when no language was saved, even though isLanguageSelected then reports
        // false.
        return prefs.getString("selected_language", "en");
    }

    public boolean isLanguageSelected() {
        return prefs.getBoolean("language_selected", false);
    }

    public boolean isFirstTime() {
        return prefs.getBoolean("ISFIRSTTIME", true);
    }

    public boolean getStickyNotification() {
        // Unlike most flags here, this defaults to true, as do ISFIRSTTIME, CHECK_GRID_LAYOUT and
        // ALLOWFLOATINGDIALOG.
        return prefs.getBoolean("sticky_notification", true);
    }

    public boolean isGoogleSignIn() {
        return prefs.getBoolean("ISGOOGLESIGNIN", false);
    }


    public boolean isDriveBackupEnabled() {
        return prefs.getBoolean("IS_DRIVEBACKUP_ENABLED", false);
    }

    public boolean isCheckGridLayout() {
        // Defaults to true, so the grid layout is on until it is set to false.
        return prefs.getBoolean("CHECK_GRID_LAYOUT", true);
    }

    public int getSelectedLanguageIndex() {
        // Falls back to index 0 when nothing was stored.
        return prefs.getInt("selected_language_index", 0);
    }

    public boolean isAppOpen() {
        return prefs.getBoolean("isAppOpen", false);
    }

    public boolean isAutoBackup() {
        return prefs.getBoolean("AUTOBACKUP", false);
    }

    public boolean isPasswordEnabled() {
        return prefs.getBoolean("passwordEnabled", false);
    }

    public boolean isBiometricAuth() {
        return prefs.getBoolean("BIOMETRICAUTH", false);
    }

    public boolean isFloatingButton() {
        return prefs.getBoolean("FLOATINGBUTTON", false);
    }

    public boolean isTextStyleUnderline() {
        return prefs.getBoolean("TEXT_STYLE_UNDERLINE", false);
    }

    public boolean isTextStyleBulletPoint() {
        return prefs.getBoolean("TEXT_STYLE_BULLETPOINT", false);
    }

    public boolean isTextStyleItalic() {
        return prefs.getBoolean("TEXT_STYLE_ITALIC", false);
    }

    public boolean isTextStyleBold() {
        return prefs.getBoolean("TEXT_STYLE_BOLD", false);
    }

    public boolean isTextStyleCapitalize() {
        return prefs.getBoolean("TEXT_STYLE_CAPITALIZE", false);
    }

    public boolean isTextStyleNumbering() {
        return prefs.getBoolean("TEXT_STYLE_NUMBERING", false);
    }

    public boolean isAllowFloatingDialog() {
        return prefs.getBoolean("ALLOWFLOATINGDIALOG", true);
    }

    /** Where the Drive client sends its calls; tests and the start point it at a local server. */
    public String getDriveRootUrl() {
        // The default is returned until something writes DRIVE_ROOT_URL into these preferences.
        return prefs.getString("DRIVE_ROOT_URL", "https://www.googleapis.com/");
    }

    /** Where the AI screen sends its prompts; tests and the start point it at a local server. */
    public String getGenerativeLanguageRootUrl() {
        return prefs.getString("GENERATIVE_LANGUAGE_ROOT_URL", "https://generativelanguage.googleapis.com/");
    }
}
