/*
 * Reports night mode by masking the night bits of the context's current uiMode configuration.
 */
package app.helpers;

import android.content.Context;
import android.content.res.Configuration;

public abstract class ThemeUtils {
    public static boolean isDarkModeOn(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
