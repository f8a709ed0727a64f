/*
 * Contract for a progress display that can be shown or hidden and takes a time as long.
 */
package player.components;

import player.core.PlayerComponent;

public interface ProgressView extends PlayerComponent {
    void setVisible(boolean visible);

    void setProgressTime(long progressTime);
}
