/*
 * A frame that passes its clicks to its child. When it holds exactly one enabled child, both
 * callOnClick and performClick run that child's performClick and return its result.
 */
package com.netease.newsreader.common.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransferLayout extends FrameLayout {
    public TransferLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean callOnClick() {
        if (getChildCount() == 1) {
            View child = getChildAt(0);
            if (child.isEnabled()) {
                return child.performClick();
            }
        }
        // With zero or several children, or a disabled child, the frame's own performClick runs
        // instead.
        return super.performClick();
    }

    @Override
    public boolean performClick() {
        if (getChildCount() == 1) {
            View child = getChildAt(0);
            if (child.isEnabled()) {
                return child.performClick();
            }
        }
        return super.performClick();
    }
}
