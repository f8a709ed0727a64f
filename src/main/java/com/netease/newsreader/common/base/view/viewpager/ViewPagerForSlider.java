package com.netease.newsreader.common.base.view.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for sliding pages inside other scrolling views: swiping between pages can be switched off
 * (setEnableMoveTouch), and restoring the saved page can be banned (setBanRestore) so a page set
 * by the host is not overwritten on re-creation.
 */
public class ViewPagerForSlider extends ViewPagerWithIndicator {

    private boolean enableMoveTouch = true;
    private boolean banRestore;

    public ViewPagerForSlider(Context context) {
        this(context, null);
    }

    public ViewPagerForSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Readies the pager for a banner: the indicator is hidden while there is one page or none.
     */
    public void initPager() {
        setHideIndicatorWhenUnnecessary(true);
    }

    public void setEnableMoveTouch(boolean enableMoveTouch) {
        this.enableMoveTouch = enableMoveTouch;
    }

    public void setBanRestore(boolean banRestore) {
        this.banRestore = banRestore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableMoveTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableMoveTouch && super.onTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (banRestore) {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
            return;
        }
        super.onRestoreInstanceState(state);
    }
}
