package player.components;

import player.core.PlayerComponent;

/**
 * Key of the placeholder slot in a player config (the content-report component fills it).
 */
public interface PlayerPlaceholder extends PlayerComponent {
}
