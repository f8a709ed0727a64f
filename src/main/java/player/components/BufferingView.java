/*
 * Contract for a buffering indicator: the player pushes buffer percent and positions, toggles
 * visibility and starts buffering, and a listener receives buffering time.
 */
package player.components;

import player.core.PlayerComponent;

public interface BufferingView extends PlayerComponent {

    void setBufferingListener(BufferingListener listener);

    void updateBuffering(int percent,int newPos, int lastPos);

    interface BufferingListener {
        void onBufferUpdate(long bufferingTime);
    }

    boolean isVisible();
    void setVisible(boolean visible);

    void startBuffering();
}
