package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class LanguageArrayIds {
    public static int languageCodes = R.array.languageCodes;
    public static int languageNames = R.array.languageNames;
    public static int languageNamesInText = R.array.languageNamesInText;
}
