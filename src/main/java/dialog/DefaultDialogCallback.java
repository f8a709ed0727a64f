package dialog;

/**
 * Default implementation of a custom dialog listener
 */
public class DefaultDialogCallback implements DialogCallback {
    /**
     * @see DialogCallback#onCancel2
     */
    @Override
    public boolean onCancel2(DialogDelegate dialog) {
        return false;
    }

    /**
     * @param dialog
     * @return false means the dialog may need cancel.
     */
    public boolean onHint(DialogDelegate dialog) {
        // DialogDelegate calls this only when the resolved callback is a DefaultDialogCallback.
        // Every method here returns false, so each click dismisses the dialog.
        return false;
    }

    /**
     * @see DialogCallback#onConfirm
     */
    @Override
    public boolean onConfirm(DialogDelegate dialog) {
        return false;
    }
}
