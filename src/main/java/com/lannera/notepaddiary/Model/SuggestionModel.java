/*
 * Mutable pair of a suggestion string and an int image reference. Both are set in the constructor
 * and can be replaced through setters, with no checks on either value.
 */
package com.lannera.notepaddiary.Model;

import androidx.annotation.Keep;

@Keep
public class SuggestionModel {
    private String suggestion;
    private int suggestionImage;

    public SuggestionModel(String suggestion, int suggestionImage) {
        this.suggestion = suggestion;
        this.suggestionImage = suggestionImage;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public int getSuggestionImage() {
        return suggestionImage;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setSuggestionImage(int suggestionImage) {
        this.suggestionImage = suggestionImage;
    }
}
