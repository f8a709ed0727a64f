/*
 * Contract for an end card whose listener interface declares no callbacks.
 */
package player.components;

import player.core.PlayerComponent;

public interface EndCardView extends PlayerComponent {

    void setEndCardListener(EndCardListener listener);

    interface EndCardListener {

    }
}
