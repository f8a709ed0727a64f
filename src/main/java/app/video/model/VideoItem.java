/*
 * A playable list entry: id, view, type, data, and an optional extra that is null by default.
 */
package app.video.model;

import android.view.View;

public interface VideoItem {

    int getId();

    View getView();

    int getType();

    Object getData();

    default Object getExtra() {
        return null;
    }
}
