package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class StringRes {
    public static int imageDrawError = R.string.imageDrawError;
}
