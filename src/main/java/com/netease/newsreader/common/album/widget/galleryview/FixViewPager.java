package com.netease.newsreader.common.album.widget.galleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose intercept step never throws IllegalArgumentException or IllegalStateException,
 * so such events pass on to the children.
 */
public class FixViewPager extends ViewPager {


    public FixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Exceptions from the parent are swallowed and the event is treated as not intercepted.
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        } catch (IllegalStateException ex) {
        }
        return result;
    }
}
