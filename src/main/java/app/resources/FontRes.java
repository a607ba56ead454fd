package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class FontRes {
    public static int comfortaa = R.font.comfortaa;
    public static int defaultFont = R.font.defaultfont;
}
