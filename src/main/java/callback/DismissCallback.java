package callback;

import android.content.DialogInterface;

/**
 * Told when a dialog or popup is cancelled.
 */
public interface DismissCallback {
    void onCancel(DialogInterface dialog);
}
