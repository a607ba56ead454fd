package app.core;

/**
 * Marks the application class of the app; it declares no members.
 */
public interface ApplicationContract {
}
