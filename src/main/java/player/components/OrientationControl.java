/*
 * Contract for switching between portrait and landscape, by explicit orientation, toggle or enter
 * and exit calls, with listeners told of changes.
 */
package player.components;

import player.core.PlayerComponent;

public interface OrientationControl extends PlayerComponent {

    int getOrientation();

    void addOrientationListener(OrientationListener listener);

    boolean isLandscape();

    void removeOrientationListener(OrientationListener listener);

    void enterLandscape();
    void exitLandscape();

    void setOrientation(int orientation);

    void toggleOrientation();

    void setScreenMode(int screenMode);

    /**
     * Listeners are added and removed one at a time, so several can be registered at once.
     */
    interface OrientationListener {
        void onOrientationChanged(boolean isLandscape, long duration);

        void onLockChanged(boolean isLocked);
    }
}
