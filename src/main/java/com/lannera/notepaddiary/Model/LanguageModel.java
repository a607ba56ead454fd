/*
 * Mutable description of one language: a code, an int flag reference, a name and a second name
 * text. It can be built empty and filled through setters, or built in one call.
 */
package com.lannera.notepaddiary.Model;

public class LanguageModel {

    private String mLanguageCode;
    private int mLanguageFlag;
    private String mLanguageName;
    private String mLanguageNameInText;

    /**
     * Leaves the three strings null and the flag 0 until the setters fill them.
     */
    public LanguageModel() {
    }

    public String getmLanguageCode() {
        return mLanguageCode;
    }

    public int getmLanguageFlag() {
        return mLanguageFlag;
    }

    public String getmLanguageName() {
        return mLanguageName;
    }

    public String getmLanguageNameInText() {
        return mLanguageNameInText;
    }

    public void setmLanguageCode(String mLanguageCode) {
        this.mLanguageCode = mLanguageCode;
    }

    public void setmLanguageFlag(int mLanguageFlag) {
        this.mLanguageFlag = mLanguageFlag;
    }

    public void setmLanguageName(String mLanguageName) {
        this.mLanguageName = mLanguageName;
    }

    public void setmLanguageNameInText(String mLanguageNameInText) {
        this.mLanguageNameInText = mLanguageNameInText;
    }

    /**
     * The parameter order is flag, name, nameInText, code, which differs from the field
     * declaration order. Callers passing four values must follow this order, since three of them
     * are Strings and a swap still compiles.
     */
    public LanguageModel(int mLanguageFlag, String mLanguageName, String mLanguageNameInText, String mLanguageCode) {
        this.mLanguageFlag = mLanguageFlag;
        this.mLanguageName = mLanguageName;
        this.mLanguageNameInText = mLanguageNameInText;
        this.mLanguageCode = mLanguageCode;
    }
}
