package app.common.listener;

import android.view.View;

/**
 * A dialog button's click; return true to keep the dialog open.
 */
public interface ClickListener {
    boolean onClick(View v);
}
