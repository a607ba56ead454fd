package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class SystemBarRes {
    public static int default_font_size = R.dimen.default_font_size;
    public static int font_size_extra_small = R.dimen.font_size_extra_small;
    public static int font_size_large = R.dimen.font_size_large;
    public static int font_size_medium = R.dimen.font_size_medium;
    public static int font_size_small = R.dimen.font_size_small;
    public static int font_size_very_large = R.dimen.font_size_very_large;
    public static int font_size_very_small = R.dimen.font_size_very_small;
    public static int val_sixty_dp = R.dimen.val_sixty_dp;
}
