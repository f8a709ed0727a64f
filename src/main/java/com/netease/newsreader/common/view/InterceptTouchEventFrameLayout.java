/*
 * A FrameLayout that, while its flag is on, takes every touch event away from its children and
 * consumes it itself; with the flag off it behaves as a plain FrameLayout.
 */
package com.netease.newsreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 *通过intercepting来控制拦截事件。
 *  setIntercepting(false);//不拦截，事件传递给子View
 *  setIntercepting(true);//拦截事件，事件不传递给子View
 */

public class InterceptTouchEventFrameLayout extends FrameLayout {

    public InterceptTouchEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean intercepting = false;

    public void setIntercepting(boolean intercepting) {
        this.intercepting = intercepting;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Turning the flag on in the middle of a gesture makes the parent's dispatch send
        // ACTION_CANCEL to the child that held it, and later events come to onTouchEvent.
        return intercepting ? intercepting : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event, so it does not bubble up to this view's parent.
        if (intercepting) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
