package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class DrawableIds {
    public static int ic_archive_grey = R.drawable.ic_archive_grey;
    public static int ic_trash_grey = R.drawable.ic_trash_grey;
    public static int round_corner_dialog = R.drawable.round_corner_dialog;
    public static int transparent = R.drawable.transparent;
}
