/*
 * Contract for a component told to enter or leave fullscreen through setFullscreen.
 */
package player.components;

import player.core.PlayerComponent;

public interface PlayerViewListener extends PlayerComponent {
    void setFullscreen(boolean fullscreen);
}
