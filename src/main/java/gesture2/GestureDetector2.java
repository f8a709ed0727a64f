/*
 * Contract for detectors that take touch events and report gestures to a listener.
 */
package gesture2;

import android.view.MotionEvent;

public interface GestureDetector2 {
    void setListener(OnGestureListener listener);
    boolean isInProgress();
    boolean onTouchEvent(MotionEvent event);
}
