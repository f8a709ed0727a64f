package callback;

import android.content.DialogInterface;

/**
 * Told when a dialog is shown.
 */
public interface ShowListener extends DialogInterface.OnShowListener {
}
