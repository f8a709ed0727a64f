/*
 * A marker interface that adds no members to PlayerComponent.
 */
package app.callback;

import player.core.PlayerComponent;

public interface SimpleCallback extends PlayerComponent {
}
