/*
 * Receives actions on a ReaderDetailHeaderItem, optionally carrying a string value.
 */
package app.callback3;

import app.reader2.ReaderDetailHeaderItem;

public interface ActionCallback {

    void onAction(ReaderDetailHeaderItem item);

    void onActionWithValue(ReaderDetailHeaderItem item, String value);
}
