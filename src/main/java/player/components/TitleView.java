/*
 * Contract for a component whose only operation sets the title text.
 */
package player.components;

import player.core.PlayerComponent;

public interface TitleView extends PlayerComponent {
    void setTitleText(String title);
}
