package com.netease.newsreader.common.base.view.bubbletip;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * A bubble shown in a popup window over a parent view, written from its caller (EmojiBubbleTip):
 * the bubble layout is inflated into a BubbleTipView, the created listener fills it in, and the
 * PositionCalculator places it from the anchor's on-screen rectangle. Only mode 0 (the popup over
 * the parent view) exists; setMode keeps the value.
 */
public class BubbleTip {

    /**
     * Top-left corner of the bubble on screen, written by the PositionCalculator.
     */
    public static class Position {
        public float x;
        public float y;
    }

    public interface PositionCalculator {
        void calculate(float anchorWidth, float anchorHeight, RectF anchorRect, Position position, int screenWidth);
    }

    private final Context context;
    private View parentView;
    private View anchor;
    @LayoutRes
    private int layoutRes;
    private PositionCalculator calculator;
    private int mode;
    private BubbleTipView.OnBubbleCreatedListener createdListener;
    private PopupWindow popupWindow;

    public BubbleTip(Context context) {
        this.context = context;
    }

    public BubbleTip setParentView(View parentView) {
        this.parentView = parentView;
        return this;
    }

    public BubbleTip setAnchor(View anchor, @LayoutRes int layoutRes, PositionCalculator calculator) {
        this.anchor = anchor;
        this.layoutRes = layoutRes;
        this.calculator = calculator;
        return this;
    }

    public BubbleTip setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BubbleTip setOnBubbleCreatedListener(BubbleTipView.OnBubbleCreatedListener listener) {
        this.createdListener = listener;
        return this;
    }

    /**
     * Does nothing without an anchor or a parent view that is attached to a window.
     */
    public void show() {
        if (anchor == null || parentView == null || parentView.getWindowToken() == null) {
            return;
        }
        dismiss();
        BubbleTipView bubbleTipView = new BubbleTipView(context);
        bubbleTipView.inflateBubble(layoutRes, createdListener);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        RectF anchorRect = new RectF(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        Position position = new Position();
        if (calculator != null) {
            calculator.calculate(anchor.getWidth(), anchor.getHeight(), anchorRect, position,
                    context.getResources().getDisplayMetrics().widthPixels);
        }
        popupWindow = new PopupWindow(bubbleTipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, (int) position.x, (int) position.y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
