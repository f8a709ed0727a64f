/*
 * Tracks two touch pointers and reports how far the line between them turned since the previous
 * move event. Down events record the start positions and arm justStarted. The first qualifying
 * move only records positions; each later move computes the angle change between the old and new
 * pointer-to-pointer lines, normalizes it into the range -180 to 180, stores it in angle and calls
 * the listener. The listener then reads getRotation. Pointer-up events clear the stored pointers,
 * which stops rotation until both are down again.
 */
package com.netease.sdk.editor.img.crop;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * 旋转手势 监听器
 *
 */
public class RotationGestureDetector {

    private float prevX1, prevY1;
    private float prevX2, prevY2;

    /**
     * Holds the change since the last move event, not a running total; a listener that wants the
     * whole rotation must sum it.
     */
    private float angle;
    private RotationListener listener;

    private boolean justStarted;
    /**
     * These hold pointer indices returned by findPointerIndex, not pointer ids; -1 means no
     * pointer.
     */
    private int primaryPointer;
    private int secondaryPointer;

    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;

        primaryPointer = -1;
        secondaryPointer = -1;
    }

    /**
     * 处理 监听到的手势
     *
     * @param ev ev
     * @return 总是 true
     */
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                prevX1 = ev.getX();
                prevY1 = ev.getY();
                primaryPointer = ev.findPointerIndex(ev.getPointerId(0));
                angle = 0.0f; // Reset angle
                justStarted = true; // 首次移动时 只记录位置，不计算角度
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                prevX2 = ev.getX();
                prevY2 = ev.getY();
                secondaryPointer = ev.findPointerIndex(ev.getPointerId(ev.getActionIndex())); // Store secondary pointer
                angle = 0.0f; // Reset angle
                justStarted = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                secondaryPointer = -1;  //-1 = no secondary pointer
                break;
            case MotionEvent.ACTION_UP:
                primaryPointer = -1; // No primary pointer either
                break;
            case MotionEvent.ACTION_MOVE:
                // Rotation needs both pointers recorded, and the pointer count must exceed the
                // secondary index so getX(secondaryPointer) stays within this event's pointers.
                if (primaryPointer != -1 && secondaryPointer != -1 && ev.getPointerCount() > secondaryPointer) { // Valid rotation...
                    float curX1 = ev.getX(primaryPointer);
                    float curY1 = ev.getY(primaryPointer);
                    float curX2 = ev.getX(secondaryPointer);
                    float curY2 = ev.getY(secondaryPointer);
                    // Right after a down event, the previous positions may not belong to this
                    // gesture, so this move only sets a baseline and reports 0.
                    if (justStarted) {
                        angle = 0.0f;
                        justStarted = false;
                    } else {
                        // The returned value is dropped; the result reaches the angle field
                        // because normalizeAngle writes it.
                        computeAngle(prevX2, prevY2, prevX1, prevY1, curX2, curY2, curX1, curY1);
                    }

                    if (listener != null) {
                        listener.onRotate(this);
                    }
                    // Current positions become the baseline, so the next move measures only its
                    // own turn.
                    prevX1 = curX1;
                    prevY1 = curY1;
                    prevX2 = curX2;
                    prevY2 = curY2;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 通过 两组数值计算 最终角度
     *
     * @param posX1 x1
     * @param posY1 y1
     * @param posX2 x2
     * @param posY2 y2
     * @param posX3 x3
     * @param posY3 y3
     * @param posX4 x4
     * @param posY4 y4
     * @return 角度差
     */
    private float computeAngle(float posX1, float posY1, float posX2, float posY2,//
                               float posX3, float posY3, float posX4, float posY4) {
        // atan2 of the vector from the second point to the first gives that line's direction in
        // degrees, between -180 and 180.
        final float firstAngle = (float) Math.toDegrees((float) Math.atan2(posY1 - posY2, posX1 - posX2));
        final float secondAngle = (float) Math.toDegrees((float) Math.atan2(posY3 - posY4, posX3 - posX4));
        return normalizeAngle(firstAngle, secondAngle);
    }

    private float normalizeAngle(float firstAngle, float secondAngle) {
        // Example: a first angle of 170 and a second of -170 give -340, which is below -180, so
        // 360 is added and the result is 20 degrees.
        angle = (secondAngle % 360f) - (firstAngle % 360f);
        // Change values to [-180, 180] range
        if (angle < -180f) {
            angle += 360f;
        } else if (angle > 180f) {
            angle -= 360f;
        }
        return angle;
    }

    /**
     * 获取计算后的 角度
     *
     * @return 角度
     */
    public float getRotation() {
        return angle;
    }

    /**
     * 旋转监听器
     */
    public interface RotationListener {
        boolean onRotate(RotationGestureDetector detector);
    }

    public static abstract class NoOpRotationListener implements RotationListener {
    }

}
