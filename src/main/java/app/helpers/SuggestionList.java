/*
 * Builds the shared suggestion list of six entries in a fixed order, each pairing a localized
 * title string with an icon resource. The list stays null until loadSuggestions runs. Each call
 * replaces it with a new list, so calling it again rebuilds the titles in the given context's
 * current language.
 */
package app.helpers;

import android.content.Context;

import app.resources.DrawableRes;
import app.resources.StyleIds;

import com.lannera.notepaddiary.Model.SuggestionModel;

import java.util.ArrayList;

public abstract class SuggestionList {

	public static void loadSuggestions(Context context) {
		suggestions = new ArrayList<>();
		suggestions.add(new SuggestionModel(context.getString(StyleIds.suggestionTitle1), DrawableRes.suggestionIcon1));
		suggestions.add(new SuggestionModel(context.getString(StyleIds.suggestionTitle2), DrawableRes.suggestionIcon2));
		suggestions.add(new SuggestionModel(context.getString(StyleIds.suggestionTitle3), DrawableRes.suggestionIcon3));
		suggestions.add(new SuggestionModel(context.getString(StyleIds.suggestionTitle4), DrawableRes.suggestionIcon4));
		suggestions.add(new SuggestionModel(context.getString(StyleIds.suggestionTitle5), DrawableRes.suggestionIcon5));
		suggestions.add(new SuggestionModel(context.getString(StyleIds.suggestionTitle6), DrawableRes.suggestionIcon6));
	}

	public static ArrayList suggestions;

}
