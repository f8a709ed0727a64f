/*
 * Turns a stream of touch events into drag and fling callbacks on an OnGestureListener.
 * onTouchEvent keeps the last position and a VelocityTracker across calls. A down event starts
 * tracking, move events become drags once they pass the touch slop, and an up event may report a
 * fling; cancel and up release the tracker. Coordinates come from getX and getY, which throw in
 * this class, so events can only be handled by a subclass that overrides them, as
 * MultiPointerGestureDetector does.
 */
package gesture2;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseGestureDetector implements GestureDetector2 {

    /**
     * ViewConfiguration scales both thresholds for the device, so they are in pixels for this
     * screen.
     */
    final float minFlingVelocity;
    final float touchSlop;
    protected OnGestureListener listener;
    /**
     * Package-private so a subclass can reset them when the tracked pointer changes.
     */
    float lastX;
    float lastY;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public BaseGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    float getX(MotionEvent e) {
        throw new NullPointerException();
    }

    float getY(MotionEvent e) {
        throw new NullPointerException();
    }

    @Override
    public void setListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Consumes every event by returning true. The listener is called without a null check, so
     * setListener must run before the first drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getX(ev);
                lastY = getY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getX(ev);
                final float y = getY(ev);
                // Until dragging starts, lastX and lastY stay at the down position. The slop test
                // therefore measures total travel, and the first onDrag delta includes it: with a
                // slop of 8, a move of (6, 6) measures about 8.49, starts the drag and reports dx
                // 6, dy 6.
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop
                    dragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // Moves made before the slop is passed are not added to the tracker, so the fling
                // velocity leaves most of that early movement out.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging && velocityTracker != null) {
                    lastX = getX(ev);
                    lastY = getY(ev);

                    velocityTracker.addMovement(ev);

                    // Units of 1000 give velocity in pixels per second. Example: vX 1200 and vY
                    // -300 against a minimum of 50 pass the test, and onFling receives -1200 and
                    // 300.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // Fling is reported with inverted velocity
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // The tracker is released on every up, fling or not, so each gesture obtains a new
                // tracker on down.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        return true;
    }

}
