package player.components;

import player.core.PlayerComponent;

/**
 * Key of the horizontal seek-gesture slot in a player config.
 */
public interface HorizontalGestureView extends PlayerComponent {
}
