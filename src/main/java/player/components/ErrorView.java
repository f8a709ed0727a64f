/*
 * Contract for an error display that can be shown and asked whether it is showing.
 */
package player.components;

import player.core.PlayerComponent;

public interface ErrorView extends PlayerComponent {

    boolean isShowing();

    void showError();
}
