/*
 * Contract for a gesture area that reports scroll distances and gesture end to a GestureListener
 * and is told the screen size.
 */
package player.components;

import player.core.PlayerComponent;

public interface GestureView extends PlayerComponent {

    void setGestureListener(GestureListener listener);

    void resetGesture();

    void setScreenSize(int width, int height);

    /**
     * Only onDoubleTapAt has a default, so listeners may skip it.
     */
    interface GestureListener {
        void onScroll2(float distanceX, float distanceY);

        void onGestureEnd();

        /**
         * A double tap at the given screen position.
         */
        default void onDoubleTapAt(float rawX, float rawY) {
        }
    }
}
