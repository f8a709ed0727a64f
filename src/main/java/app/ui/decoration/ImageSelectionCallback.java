/*
 * Callbacks for checking items by id, clearing, and selection changes.
 */
package app.ui.decoration;

public interface ImageSelectionCallback {
    void onItemChecked(String id, boolean isChecked);
    void onClear();
    void onSelectionChanged(boolean hasSelected);
}
