package app.helpers;

/**
 * ScreenExtras
 * Utility class to hold constant keys for passing data between screens.
 */
public abstract class ScreenExtras {

    /**
     * Intent extra key naming the screen that opened the language screen; splashScreen is one
     * value for it.
     */
    public static String openLanguageScreenFrom = "open_language_screen_from";
    public static String splashScreen = "splash";

}
