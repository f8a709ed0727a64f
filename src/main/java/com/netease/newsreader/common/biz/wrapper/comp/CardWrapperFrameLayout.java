/*
 * A FrameLayout that sends clickability, listener and touch-delegate setup to its child, so input
 * is handled by the wrapped view and not by the wrapper. Each override decides at call time by
 * counting children. When there is no child, or there are two or more, the call falls back to the
 * FrameLayout behaviour.
 */
package com.netease.newsreader.common.biz.wrapper.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Forwards click, key, touch and delegate setup to its single child when it has exactly one.
 */
public class CardWrapperFrameLayout extends FrameLayout {

    public CardWrapperFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardWrapperFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClickable(boolean clickable) {
        // The count is read when the method is called. A call made before the child is added
        // therefore configures the wrapper itself, and that setting is not passed to the child
        // later.
        if (getChildCount() == 1) {
            getChildAt(0).setClickable(clickable);
        } else {
            super.setClickable(clickable);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (getChildCount() == 1) {
            getChildAt(0).setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        if (getChildCount() == 1) {
            getChildAt(0).setOnKeyListener(l);
        } else {
            super.setOnKeyListener(l);
        }
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        if (getChildCount() == 1) {
            getChildAt(0).setOnLongClickListener(l);
        } else {
            super.setOnLongClickListener(l);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        if (getChildCount() == 1) {
            getChildAt(0).setOnTouchListener(l);
        } else {
            super.setOnTouchListener(l);
        }
    }

    /**
     * The delegate is installed on the child, so the child, not the wrapper, sends touches that
     * fall inside the delegate's bounds on to the delegate's view.
     */
    @Override
    public void setTouchDelegate(TouchDelegate delegate) {
        if (getChildCount() == 1) {
            getChildAt(0).setTouchDelegate(delegate);
        } else {
            super.setTouchDelegate(delegate);
        }
    }

}
