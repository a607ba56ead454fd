package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class StringRes {
    public static int imageDrawError = R.string.imageDrawError;

    public static int backup_completed = R.string.backup_completed;
    public static int backup_folder_not_found = R.string.backup_folder_not_found;
    public static int restore_completed = R.string.restore_completed;
}
