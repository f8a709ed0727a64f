/*
 * Callbacks for a popup being shown, hidden and dismissed.
 */
package popup;

public interface PopupListener {
    void onShow();
    void onHide();
    void onDismiss();
}
