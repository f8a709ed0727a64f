package com.netease.newsreader.common.base.view.bubbletip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * Container of one bubble: inflates the bubble layout into itself and reports the inflated view
 * through OnBubbleCreatedListener, so the caller can fill it in before it is shown.
 */
public class BubbleTipView extends FrameLayout {

    public interface OnBubbleCreatedListener {
        void onBubbleCreated(View bubbleView);
    }

    public BubbleTipView(Context context) {
        super(context);
    }

    void inflateBubble(@LayoutRes int layoutRes, OnBubbleCreatedListener listener) {
        removeAllViews();
        View bubbleView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(bubbleView);
        if (listener != null) {
            listener.onBubbleCreated(bubbleView);
        }
    }
}
