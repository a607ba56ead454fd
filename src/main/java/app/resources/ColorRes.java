package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class ColorRes {
    public static int waveActive = R.color.waveActive;
    public static int waveInactive = R.color.waveInactive;

    public static int k = R.color.k;
    public static int s = R.color.s;
    public static int text_dark_theme = R.color.text_dark_theme;
    public static int text_light_theme = R.color.text_light_theme;
    public static int w = R.color.w;
}
