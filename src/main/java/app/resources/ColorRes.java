/*
 * Copies colour ids, and some drawable ids, from the generated R into static int fields that are
 * read once when the class loads. Callers turn them into values with lookups such as
 * ContextCompat.getColor.
 */
package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class ColorRes {
    public static int waveActive = R.color.waveActive;
    public static int waveInactive = R.color.waveInactive;

    public static int k = R.color.k;
    public static int s = R.color.s;
    public static int text_dark_theme = R.color.text_dark_theme;
    public static int text_light_theme = R.color.text_light_theme;
    public static int w = R.color.w;

    /**
     * The editor's background when a note has no colour (its bgColor is 0).
     */
    public static int card_background_color = R.color.card_background_color;
    public static int checkedText = R.color.checkedText;
    public static int colorImageBackground = R.color.colorImageBackground;
    /**
     * This field and the ic_file_* fields hold drawable ids, not colour ids, so they go to
     * drawable lookups rather than getColor.
     */
    public static int dark_orange_rounded_corners = R.drawable.dark_orange_rounded_corners;
    public static int defaultDrawColor = R.color.defaultDrawColor;
    public static int eraserColor = R.color.eraserColor;
    public static int fifthPaletteColor = R.color.fifthPaletteColor;
    /**
     * The palette fields are ordered by name here, not by their first-to-sixth order.
     */
    public static int firstPaletteColor = R.color.firstPaletteColor;
    public static int fourthPaletteColor = R.color.fourthPaletteColor;
    public static int ic_file_doc = R.drawable.ic_file_doc;
    public static int ic_file_excel = R.drawable.ic_file_excel;
    public static int ic_file_pdf = R.drawable.ic_file_pdf;
    public static int ic_file_ppt = R.drawable.ic_file_ppt;
    /**
     * These are listed by name here, but NoteEditorActivity's colour sheet reads the note colours
     * in the order One to Five.
     */
    public static int noteColorFive = R.color.noteColorFive;
    public static int noteColorFour = R.color.noteColorFour;
    public static int noteColorOne = R.color.noteColorOne;
    public static int noteColorThree = R.color.noteColorThree;
    public static int noteColorTwo = R.color.noteColorTwo;
    public static int radio_disabled = R.color.radio_disabled;
    public static int radio_enabled = R.color.radio_enabled;
    public static int secondPaletteColor = R.color.secondPaletteColor;
    public static int sixthPaletteColor = R.color.sixthPaletteColor;
    public static int thirdPaletteColor = R.color.thirdPaletteColor;
    public static int uncheckedText = R.color.uncheckedText;
    /**
     * Another drawable id that sits in this colour class.
     */
    public static int white_background_with_border = R.drawable.white_background_with_border;
}
