/*
 * Turns touch events into a per-move rotation delta, in degrees, between two fingers. onTouchEvent
 * records the first finger on down and the second on pointer-down. On each later move it compares
 * the direction of the line from the first finger to the second with that line on the previous
 * move. It stores the signed difference in angle, which the listener reads through getAngle. The
 * value is a per-event delta, not a running total, so a caller that wants the total rotation sums
 * the deltas itself.
 */
package com.netease.community.modules.edit.image.crop.view;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Detector for two finger rotate gestures
 */
public class RotationGestureDetector {

    /**
     * Pointer indices, not ids, of the first and second finger; INVALID_POINTER_ID marks a finger
     * as absent and stops move handling.
     */
    private int pointerIndex1;
    private int pointerIndex2;

    /**
     * After each tracked move, prevX1/prevY1 hold the second finger and prevX2/prevY2 the first.
     */
    private float prevX1, prevY1, prevX2, prevY2;
    /**
     * Latest delta in degrees, always within [-180, 180], and reset to 0 whenever a finger lands.
     */
    private float angle;
    /**
     * Set when a finger lands, so the next move only seeds the previous positions and reports 0
     * instead of a jump.
     */
    private boolean firstMove;
    private OnRotationListener listener;

    /**
     * Listener which is used by RotationGestureDetector to perform callbacks
     * to the class registered via the constructor.
     *
     * @see RotationGestureDetector.SimpleRotationListener
     */
    public interface OnRotationListener {
        boolean onRotate(RotationGestureDetector detector);
    }

    public static class SimpleRotationListener implements OnRotationListener {

        @Override
        public boolean onRotate(RotationGestureDetector detector) {
            // The detector ignores the returned value.
            return false;
        }

    }

    public RotationGestureDetector(OnRotationListener listener) {
        this.listener = listener;
        pointerIndex1 = MotionEvent.INVALID_POINTER_ID;
        pointerIndex2 = MotionEvent.INVALID_POINTER_ID;
    }

    /**
     * Measures the direction from (x2,y2) to (x1,y1) and from (x4,y4) to (x3,y3) with atan2, so
     * each lies in [-180, 180] degrees, and returns the normalized change from the first to the
     * second.
     */
    private float calculateAngle(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float a = (float) Math.toDegrees((float) Math.atan2((y1 - y2), (x1 - x2)));
        float b = (float) Math.toDegrees((float) Math.atan2((y3 - y4), (x3 - x4)));
        return normalizeAngleDelta(a, b);
    }

    // Keeps the angle difference within [-180, 180]
    private float normalizeAngleDelta(float currentAngle, float newAngle) {
        // Example: current 170 and new -170 give -340, which +360 turns into 20, the short way
        // round; both inputs come from atan2, so one correction suffices. The result is written to
        // the field as well as returned.
        angle = (newAngle % 360) - (currentAngle % 360);
        if (angle < -180) {
            angle += 360;
        } else if (angle > 180) {
            angle -= 360;
        }
        return angle;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevX2 = event.getX();
                prevY2 = event.getY();
                // Pointer 0 becomes the first finger.
                pointerIndex1 = event.findPointerIndex(event.getPointerId(0));
                angle = 0.f;
                firstMove = true;
                break;
            // Any lifted non-primary finger ends rotation until another one lands.
            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex2 = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                prevX1 = event.getX();
                prevY1 = event.getY();

                // The finger that just landed becomes the second one, so a third finger replaces
                // the second.
                pointerIndex2 = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                angle = 0.f;
                firstMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Skips moves until both fingers are known and the second index still lies within
                // this event's pointers.
                if ( pointerIndex1 == MotionEvent.INVALID_POINTER_ID
                        || pointerIndex2 == MotionEvent.INVALID_POINTER_ID
                        || event.getPointerCount() <= pointerIndex2) {
                    break;
                }
                float x1 = event.getX(pointerIndex1);
                float y1 = event.getY(pointerIndex1);
                float x2 = event.getX(pointerIndex2);
                float y2 = event.getY(pointerIndex2);
                if (!firstMove) {
                    // calculateAngle stores its result in the angle field, which the listener
                    // reads.
                    calculateAngle(prevX1, prevY1, prevX2, prevY2, x2, y2, x1, y1);
                } else {
                    angle = 0f;
                    firstMove = false;
                }

                // The listener is called on every tracked move, including the first one, which
                // reports 0.
                if (listener != null) {
                    listener.onRotate(this);
                }

                // Stores the current positions swapped, so the next move compares against them in
                // the same argument order.
                prevX1 = x2;
                prevY1 = y2;
                prevX2 = x1;
                prevY2 = y1;
                break;
            case MotionEvent.ACTION_UP:
                pointerIndex1 = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Always claims the event.
        return true;
    }
}
