package dialog;

/**
 * Return true from a handler to keep the dialog open. Return false to let DialogDelegate dismiss
 * it.
 */
public interface DialogCallback {
    /**
     * Called when the OK button is pressed
     *
     * @param dialog reference to {@link DialogDelegate}
     */
    boolean onConfirm(DialogDelegate dialog);

    /**
     * Called when the cancel button is pressed
     *
     * @param dialog reference to {@link DialogDelegate}
     */
    boolean onCancel2(DialogDelegate dialog);
}
