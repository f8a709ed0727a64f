/*
 * Attaches a ListItemEventCell to a view under the given tag key, and does nothing if the view or
 * the cell is null.
 */
package app.data;

import android.view.View;

public class ViewTagUtil {
    public static void setTag(int tagKey, View view, ListItemEventCell cellEvent) {
        if (view == null || cellEvent == null) {
            return;
        }
        view.setTag(tagKey, cellEvent);
    }
}
