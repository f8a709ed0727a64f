/*
 * A FrameLayout whose measure pass survives failures: a NullPointerException or
 * IllegalStateException thrown while measuring is logged and replaced by a default size, so layout
 * carries on.
 */
package com.netease.newsreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;

public class ExceptionCatchFrameLayout extends FrameLayout {
    public ExceptionCatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //捕获IllegalStateException
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // NullPointerException is caught as well. getDefaultSize gives the spec size under AT_MOST
        // or EXACTLY and the suggested minimum under UNSPECIFIED. setMeasuredDimension is required
        // because onMeasure must not return without a measured size.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException | IllegalStateException e) {
            NTLog.e("ExceptionCatchFrameLayout", e);
            // fall back to the default size when measuring fails
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }


    public ExceptionCatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
