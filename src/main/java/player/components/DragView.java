/*
 * Contract for a player component that is moved by an x and y offset.
 */
package player.components;

import player.core.PlayerComponent;

public interface DragView extends PlayerComponent {

    void setDragOffset(int x, int y);
}
