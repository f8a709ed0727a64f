/*
 * Styles a View, given a container id, through one styling call.
 */
package ui.style;

import android.view.View;

public interface ViewStyler {
    void applyViewStyle(View view, int containerId);
}
