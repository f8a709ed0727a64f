/*
 * Declares no members beyond those of PlayerComponent.
 */
package player.components;

import player.core.PlayerComponent;

public interface PlayerFeature extends PlayerComponent {

}
