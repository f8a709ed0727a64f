/*
 * Lets an activity be slid back over the activity that ActivityTracker reports as its parent,
 * drawing that parent's decor view as the slide background. Sliding is allowed only while the
 * parent exists, is not finishing, and has its decor view attached to a window.
 */
package app.common.slide;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

import app.lifecycle.ActivityTracker;

public class ActivityDecorSlideDelegate extends SlideActivityDelegate {

    public ActivityDecorSlideDelegate(Activity activity, SlideSizeListener listener) {
        super(activity, listener);
    }

    private View getDecorView3() {
        Activity parent = ActivityTracker.findParentActivity(activity);
        if (parent != null && !parent.isFinishing()) {
            Window window = parent.getWindow();
            return window.getDecorView();
        }
        return null;
    }

    @Override
    public boolean canSlideBack() {
        View decorView = getDecorView3();
        boolean active = decorView != null;
        if (active) {
            active = decorView.isAttachedToWindow();
        }
        return active;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        View decorView = getDecorView3();
        if (decorView != null) {
            // When the content top is 0, the parent decor is shifted down by the height
            // difference, e.g. a slide layout of 2000 and a decor of 1920 give dy 80; otherwise it
            // is drawn unshifted.
            int dy = (getSlideLayout().getContentTop() == 0 ? getSlideLayout().getHeight() - decorView.getHeight() : 0);
            if (dy != 0) {
                canvas.translate(0, dy);
            }
            try {
                decorView.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
