package app.callbacks;

/**
 * Told the selected range of the focused text block; -1, -1 when the selection collapses.
 */
public interface SelectionListener {
    void onSelectionChanged(int start, int end);
}
