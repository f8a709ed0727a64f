package gesture;

import android.view.MotionEvent;

/**
 * A host whose touch handling can be swapped with setTouchHandler and resetTouchHandler, and whose
 * gestures can be switched on or off.
 */
public interface GestureHost {

    interface GestureCallbacks {
        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);

        boolean onDown(MotionEvent e);

        boolean onLongPress(MotionEvent e);

        boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY);

        /**
         * The finger left the screen; called for every up event, tap or not.
         */
        default void onTouchUp(MotionEvent e) {
        }
    }

    /**
     * Adds raw touch delivery and an enabled check on top of the plain gesture callbacks.
     */
    interface ExtendedGestureCallbacks extends GestureCallbacks {

        boolean onTouchEvent(MotionEvent event);

        boolean isGestureEnabled();

        /**
         * A single tap was not followed by a second one in time.
         */
        default void onTapTimeout() {
        }
    }


    /**
     * Also hears taps that follow a double tap in quick succession.
     */
    interface MultiTapCallbacks extends ExtendedGestureCallbacks {
        boolean onMultiTap(MotionEvent event);
    }

    interface TouchListener {
        void onTouch2(MotionEvent ev);

        default void onMove(MotionEvent ev) {
        }
    }

    interface TouchHandler {

        boolean onInterceptTouch(MotionEvent event);

        boolean onConsumeTouch(MotionEvent event);

        interface TouchInterceptor {
            boolean consume(MotionEvent e);

        }
    }

    void setTouchHandler(TouchHandler touchHandler);

    void resetTouchHandler();

    void setGestureEnabled(boolean enable);
}
