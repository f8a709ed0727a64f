/*
 * Adds no members of its own to PlayerComponent; only the type name differs.
 */
package player.base;

import player.core.PlayerComponent;

public interface PlayerBase extends PlayerComponent {
}
