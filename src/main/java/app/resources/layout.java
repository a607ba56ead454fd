package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the layout ids that the code reads, as the generated R gives them.
 */
public abstract class layout {
    public static int item_language = R.layout.item_language;

    public static int activity_quicknote = R.layout.activity_quicknote;
}
