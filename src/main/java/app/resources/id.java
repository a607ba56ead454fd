/*
 * Copies view ids from the generated R into static int fields that are read once when the class
 * loads.
 */
package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the view ids that the code reads, as the generated R gives them.
 */
public abstract class id {
    public static int clearInputButton = R.id.clearInputButton;
    public static int closeButton = R.id.closeButton;
    public static int copyButton = R.id.copyButton;
    public static int extraButton = R.id.extraButton;
    /**
     * headerlayaout, loadinglayaout and resultlayaout keep the exact spelling of the R.id names
     * they read. Renaming only the Java field does not change R.
     */
    public static int headerlayaout = R.id.headerlayaout;
    public static int homeButton = R.id.homeButton;
    public static int loadingicon = R.id.loadingicon;
    public static int loadinglayaout = R.id.loadinglayaout;
    public static int loadingspinner = R.id.loadingspinner;
    public static int promptInput = R.id.promptInput;
    public static int responseText = R.id.responseText;
    public static int resultlayaout = R.id.resultlayaout;
    public static int saveAsNoteButton = R.id.saveAsNoteButton;
    public static int sendButton = R.id.sendButton;
    public static int suggestionRecycler = R.id.suggestionRecycler;
}
