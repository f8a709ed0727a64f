/*
 * Callback that tells a holder its comment text was expanded or collapsed.
 */
package comment.binder;

public interface OnToggleListener {
    void onToggle(boolean showAll);
}
