/*
 * Slide contract made of an enabled flag, touch event handling, and width and height updates.
 */
package app.common.slide;

import android.view.MotionEvent;

public interface SlideTouchListener {


    boolean isSlideEnabled();

    boolean onSlideTouchEvent(MotionEvent ev);

    void onSlideSizeChanged(int width, int height);

}
