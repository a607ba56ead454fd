package app.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

/**
 * Base of the app's screens: shows them in the language chosen on the languages screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = AppPreferences.getInstance(newBase).getSelectedLanguage();
        super.attachBaseContext(TextUtils.isEmpty(language) ? newBase : NoteUtils.wrapWithLocale(newBase, language));
    }
}
