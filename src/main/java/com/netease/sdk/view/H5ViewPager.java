/*
 * Wraps ViewPager so that setCanScroll can switch swiping on or off. While it is off, both touch
 * hooks return false without calling the superclass, so the pager never starts a drag and the
 * gestures go elsewhere.
 */
package com.netease.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off.
 */
public class H5ViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager behaves like a plain ViewPager until it is told otherwise.
     */
    private boolean canScroll = true;

    public H5ViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (canScroll)
            return super.onInterceptTouchEvent(ev);

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (canScroll)
            return super.onTouchEvent(ev);

        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
