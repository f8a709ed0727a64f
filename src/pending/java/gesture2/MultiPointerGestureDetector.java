/*
 * Extends BaseGestureDetector to follow one chosen pointer during multi-touch. Before each event
 * reaches the base logic, it updates which pointer is active and where that pointer sits in the
 * event. getX and getY then read that pointer's coordinates.
 */
package gesture2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import pointer.PointerHelper;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {

    /**
     * -1 equals MotionEvent.INVALID_POINTER_ID, the same no-pointer value that up and cancel set.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getX(MotionEvent e) {
        // If the stored index is out of range for this event, it falls back to the first pointer's
        // coordinate instead of failing.
        try {
            return e.getX(activePointerIndex);
        } catch (Exception ex) {
            return e.getX();
        }
    }

    @Override
    float getY(MotionEvent e) {
        try {
            return e.getY(activePointerIndex);
        } catch (Exception ex) {
            return e.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = PointerHelper.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the active pointer lifts, the other of the first two pointers takes
                    // over. For example, if index 0 lifts, index 1 becomes active. lastX and lastY
                    // move to the new pointer so the next drag delta does not include the gap
                    // between fingers.
                    final int newPointerIndex = 0 == pointerIndex ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // Runs after the switch so the index matches this event. With no active pointer, as after
        // up or cancel, pointer id 0 is used instead.
        activePointerIndex =
                ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
                        : 0);
        return super.onTouchEvent(ev);
    }

}
