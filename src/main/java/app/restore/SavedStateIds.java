package app.restore;

/**
 * Holds the view tag key under which a view tree's saved-state owner is stored.
 */
public abstract class SavedStateIds {
    public static int savedStateTagId = 2131362838;
}
