/*
 * Contract that sets a speed as an int and reports selections and panel closing to a
 * SpeedListener.
 */
package player.components;

import player.core.PlayerComponent;

/**
 * 播放速度控制
 */
public interface SpeedControl extends PlayerComponent {

    interface SpeedListener {
        void onSpeedSelected(boolean isToHalfScreen, int isKeepShowing);

        void onPanelClosed();
    }

    void setSpeedListener(SpeedListener listener);

    void setSpeed(int speed);
}
