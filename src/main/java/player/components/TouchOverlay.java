/*
 * Contract that forwards motion events to a TouchListener, which also tells whether it can handle
 * touches now.
 */
package player.components;

import android.view.MotionEvent;

import player.core.PlayerComponent;

public interface TouchOverlay extends PlayerComponent {

    void setTouchListener(TouchListener touchListener);

    interface TouchListener {
        boolean onTouch(MotionEvent event);

        boolean canHandleTouch();
    }
}
