/*
 * Reports a view's measured height to registered listeners on each global layout: first an initial
 * height, then new/old pairs whenever it changes. attach has to come first: it installs the layout
 * listener, creates a fresh listener set and arms delivery only once a posted runnable runs.
 * detach undoes all of this so the observer can be attached again.
 */
package com.netease.community.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

/*
 *
 * 监听View的高度变化，封装View.OnGlobalLayoutListener。
 * 每个布局可以注册多个监听器
 *
 */
public class LayoutHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface HeightListener {
        void onInitialHeight(int h);
        void onHeightChanged(int newHeight, int oldHeight);
    }

    /**
     * Sentinel meaning no height has been recorded yet.
     */
    private final int invalidHeight = Integer.MIN_VALUE;
    private View rootView;
    /**
     * A copy-on-write set ignores duplicate listeners and tolerates changes during notification.
     */
    private CopyOnWriteArraySet<HeightListener> listeners;

    private boolean ready = false;
    private int lastHeight = Integer.MIN_VALUE;

    private void notifyHeightChanged() {
        if (rootView == null) {
            return;
        }

        int hNow = rootView.getMeasuredHeight();

        // 获得第一次的高度
        if (lastHeight == invalidHeight) {
            // The first measurement is reported only as initial; the equality check below then
            // returns, since both heights match.
            lastHeight = hNow;

            if (listeners != null && !listeners.isEmpty()) {
                for(HeightListener l : listeners) {
                    l.onInitialHeight(lastHeight);
                }
            }
        }

        // Going from 1920 to 1200 calls onHeightChanged(1200, 1920), after which lastHeight
        // becomes 1200.
        if(lastHeight == hNow) {
            return;
        }

        if (listeners != null && !listeners.isEmpty()) {
            for(HeightListener l : listeners) {
                l.onHeightChanged(hNow, lastHeight);
            }
        }

        lastHeight = hNow;
    }

    public void addListener(HeightListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<>();
        }
        listeners.add(listener);
    }

    /**
     * 注册高度监听器到指定的界面容器
     * @param view      相关界面容器
     * @return          可以继续调用注册监听函数addListener()的，LayoutHeightObserver监听器对象
     */
    public LayoutHeightObserver attach(@NonNull View view) {
        // Only the first non-null view binds; later calls return this unchanged until detach.
        if (rootView == null && view != null) {
            rootView = view;

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            // Layout passes that happen before this posted runnable runs are ignored.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                }
            });

            // Replaces any set made by addListener, so listeners added before attach are lost.
            listeners = new CopyOnWriteArraySet<>();
        }

        return this;
    }

    public void detach() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        rootView = null;
        // Back to the sentinel, so the next attach reports a fresh initial height.
        lastHeight = invalidHeight;
        if (listeners != null) {
            listeners.clear();
        }
        ready = false;
        listeners = null;
    }

    @Override
    public void onGlobalLayout() {
        if (ready) {
            notifyHeightChanged();
        }
    }
}
