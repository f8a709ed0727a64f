/*
 * Double-tap and single-tap listener that forwards to the c_2 given at construction or later
 * through a(); while no c_2 is set, both tap handlers return false.
 */
package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Zooms on double tap, cycling through three scales of the attached view.
 */
public class a_2 implements GestureDetector.OnDoubleTapListener {

    private c_2 a;

    public a_2(c_2 attacher) {
        a(attacher);
    }

    public void a(c_2 attacher) {
        this.a = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        c_2 attacher = this.a;
        if (null == attacher) {
            return false;
        }
        try {
            float currentScale = attacher.z();
            float x = ev.getX();
            float y = ev.getY();

            // Compares z() with v() and u(): below v() targets v(), from v() up to below u()
            // targets u(), otherwise w(); each target goes to U with the tap point and true.
            if (currentScale < attacher.v()) {
                attacher.U(attacher.v(), x, y, true);
            } else if (currentScale >= attacher.v()
                    && currentScale < attacher.u()) {
                attacher.U(attacher.u(), x, y, true);
            } else {
                attacher.U(attacher.w(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }
        // Reported as handled even when the ArrayIndexOutOfBoundsException was swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        c_2 attacher = this.a;
        if (null == attacher) {
            return false;
        }
        // Returns false after the three calls, so this handler does not consume the event.
        attacher.r();
        attacher.x();
        attacher.y();
        return false;
    }
}
