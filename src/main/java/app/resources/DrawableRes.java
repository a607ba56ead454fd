/*
 * Copies drawable ids from the generated R into static int fields that are read once when the
 * class loads. The Java names are camelCase while most R names are lower-case, e.g.
 * suggestionIcon1 reads R.drawable.suggestionicon1.
 */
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

    public static int checkSelected = R.drawable.checkselected;
    public static int checkUnselected = R.drawable.checkunselected;
    public static int emptyNotesImage = R.drawable.emptynotesimage;
    public static int languageFlag1 = R.drawable.languageflag1;
    /**
     * languageFlag10 sits after languageFlag1 only because of name order; each field maps to its
     * own R entry.
     */
    public static int languageFlag10 = R.drawable.languageflag10;
    public static int languageFlag2 = R.drawable.languageflag2;
    public static int languageFlag3 = R.drawable.languageflag3;
    public static int languageFlag4 = R.drawable.languageflag4;
    public static int languageFlag5 = R.drawable.languageflag5;
    public static int languageFlag6 = R.drawable.languageflag6;
    public static int languageFlag7 = R.drawable.languageflag7;
    public static int languageFlag8 = R.drawable.languageflag8;
    public static int languageFlag9 = R.drawable.languageflag9;
    public static int noResultsIcon = R.drawable.noresultsicon;
    public static int splashBackground = R.drawable.splashbackground;

    /**
     * J is capitalised only on the Java side; its R name is a lower-case j.
     */
    public static int J = R.drawable.j;
    public static int a = R.drawable.a;
    public static int d = R.drawable.d;
    public static int dialogBackground = R.drawable.dialogbackground;
    public static int ic_notification = R.drawable.ic_notification;
    public static int t = R.drawable.t;
    public static int u = R.drawable.u;

    /**
     * dialog_background keeps its underscore and reads a different R entry from dialogBackground
     * above.
     */
    public static int dialog_background = R.drawable.dialog_background;
    /**
     * The image of the "no colour" swatch in NoteEditorActivity's colour sheet, whose colour code
     * is 0.
     */
    public static int ic_no_color = R.drawable.ic_no_color;
    public static int selectedColorCheck = R.drawable.selectedcolorcheck;
}
