package callback;

/**
 * Told when a dialog has been dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
