package app.callbacks;

/**
 * Marks the screen that hosts the note content adapter; the adapter takes it but calls nothing on it.
 */
public interface EditorCallback {
}
