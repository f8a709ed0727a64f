/*
 * A PlayerComponent whose methods do nothing: attach and detach keep no state, handleEvent drops
 * every event, and view returns null, so PresenterHost inserts no view for it.
 */
package component.hub;

import android.view.View;

import player.core.PlayerComponent;
import player.core.PlayerHost;

public class NullPresenter implements PlayerComponent {

    @Override
    public void attach(PlayerHost player) {

    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void detach() {

    }

    @Override
    public void handleEvent(int type, Object payload) {

    }
}
