package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class DrawableRes {
    public static int suggestionIcon1 = R.drawable.suggestionicon1;
    public static int suggestionIcon2 = R.drawable.suggestionicon2;
    public static int suggestionIcon3 = R.drawable.suggestionicon3;
    public static int suggestionIcon4 = R.drawable.suggestionicon4;
    public static int suggestionIcon5 = R.drawable.suggestionicon5;
    public static int suggestionIcon6 = R.drawable.suggestionicon6;

    public static int dialogBackground = R.drawable.dialogbackground;
    public static int dialog_background = R.drawable.dialog_background;
    public static int ic_no_color = R.drawable.ic_no_color;
    public static int selectedColorCheck = R.drawable.selectedcolorcheck;
}
