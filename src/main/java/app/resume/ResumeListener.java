/*
 * Resume callback plus a ViewHost contract that exposes a player controller, message display, data
 * binding and a URL check.
 */
package app.resume;

import player.core.Player2;
import app.player.source.PlayerSource;

public interface ResumeListener {
    void onResume();

    interface ViewHost {
        Player2 getController();

        void showMessage(String message);

        void bindData(PlayerSource source, boolean live);

        boolean canOpen(String url);
    }
}
