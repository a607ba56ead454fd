package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class LayoutRes {
    public static int custom_auto_complete_popup_menu = R.layout.custom_auto_complete_popup_menu;
    public static int save_dialog = R.layout.save_dialog;
    public static int voice_expanded_item = R.layout.voice_expanded_item;
}
