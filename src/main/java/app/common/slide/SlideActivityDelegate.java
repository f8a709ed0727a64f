/*
 * Base for swipe-back handling of an activity. It moves the window's decor content into an
 * inflated SlideLayout and blocks dragging whenever canSlideBack returns false.
 */
package app.common.slide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.netease.newsreader.common.base.view.slide.SlideBackHandler;
import com.netease.newsreader.common.base.view.slide.SlideLayout;

import res.AppLayouts;

public abstract class SlideActivityDelegate extends SlideBackHandler {

    protected Activity activity;

    public SlideActivityDelegate(Activity activity, SlideSizeListener listener) {
        this.activity = activity;
        setCallback(listener);
    }

    public void onPrepare() {

    }

    public void wrapDecorViewInSlideLayout() {
        SlideLayout slideLayout = (SlideLayout) LayoutInflater.from(activity).inflate(AppLayouts.base_slide_layout, null);
        attach(slideLayout);

        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        decorView.setBackgroundDrawable(null);
        // Always taking index 0 keeps the children in their original order. Each child is removed
        // first because a view that still has a parent cannot be added elsewhere. The SlideLayout
        // then becomes the decor view's only child.
        while (decorView.getChildCount() > 0) {
            View view = decorView.getChildAt(0);
            decorView.removeView(view);
            slideLayout.addView(view);
        }
        decorView.addView(slideLayout);
    }

    @Override
    final protected int clampWidth(int dx) {
        // Returning 0 cancels the drag whenever canSlideBack fails; the method is final, so
        // subclasses control this only through canSlideBack.
        if (!canSlideBack()) {
            return 0;
        }
        return super.clampWidth(dx);
    }

    @Override
    final protected int clampHeight(int dy) {
        if (!canSlideBack()) {
            return 0;
        }
        return super.clampHeight(dy);
    }


}
