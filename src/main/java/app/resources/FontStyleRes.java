package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class FontStyleRes {
    public static int text_font_raleway = R.font.text_font_raleway;
}
