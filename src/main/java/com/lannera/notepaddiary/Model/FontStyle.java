/*
 * Mutable holder for one font id string, set by the constructor and replaceable through setFontid
 * without any checking.
 */
package com.lannera.notepaddiary.Model;

import androidx.annotation.Keep;

@Keep
public class FontStyle {
    private String fontid;

    public FontStyle(String fontid) {
        this.fontid = fontid;
    }

    public String getFontid() {
        return fontid;
    }

    public void setFontid(String fontid) {
        this.fontid = fontid;
    }
}
