package callback;

import android.content.DialogInterface;

/**
 * Key events of a dialog.
 */
public interface KeyEventListener extends DialogInterface.OnKeyListener {
}
