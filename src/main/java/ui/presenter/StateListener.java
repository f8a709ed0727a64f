/*
 * Callback for player source state changes and title updates.
 */
package ui.presenter;

import app.player.source.PlayerSource;

public interface StateListener {

    void onStateChanged(PlayerSource source, boolean needRequest);

    void onTitleChanged(String title);
}
