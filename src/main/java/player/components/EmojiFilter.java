package player.components;

import player.core.PlayerComponent;

/**
 * Key of the emoji-overlay slot in a player config.
 */
public interface EmojiFilter extends PlayerComponent {
}
