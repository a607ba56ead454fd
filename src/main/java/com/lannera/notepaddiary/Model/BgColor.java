/*
 * Immutable pair of int values, a colour code and imagePath, both fixed in the constructor and
 * exposed only through getters.
 */
package com.lannera.notepaddiary.Model;

import androidx.annotation.Keep;

@Keep
public class BgColor {
    private final int colorCode;
    private final int imagePath;

    public BgColor(int colorCode, int imagePath) {
        this.colorCode = colorCode;
        this.imagePath = imagePath;
    }

    public int getColorCode() {
        return colorCode;
    }

    public int getImagePath() {
        return imagePath;
    }
}
