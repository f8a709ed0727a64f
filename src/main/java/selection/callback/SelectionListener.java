/*
 * Callback notified with the position of a newly selected entry.
 */
package selection.callback;

public interface SelectionListener {
    void onSelected(int position);
}
