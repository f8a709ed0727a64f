/*
 * Adds only OverlayListener, a single tap callback, to PlayerComponent.
 */
package player.components;

import player.core.PlayerComponent;

public interface PlayerOverlay extends PlayerComponent {
    interface OverlayListener {
        void onTap();
    }

}
