/*
 * A frame layout that shows loading, unavailable and normal content from a StatusDataHolder it
 * creates for itself. A click, unless blocked, asks the holder to load; the holder's notification
 * then calls update, which sets the loading state and reports the data to the callback. The view
 * observes the holder only while attached to a window.
 */
package com.netease.newsreader.common.base.view.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * 用来自动处理加载状态、数据不可用状态和正常状态的控件
 */

public abstract class StatusView<D> extends ThemeFrameLayout implements Observer {

    public interface PerformBlocker {
        boolean isBlocked();
    }

    public interface StatusCallback<D> {
        void onResult(D data, boolean dataChanged);
    }

    public StatusView(@NonNull Context context) {
        this(context, null);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Subclass hooks run from this constructor, before any subclass field initializers, in
        // this order: attributes, data holder, layout inflation, then child lookup.
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        dataHolder = createDataHolder();
        View.inflate(context, getLayoutResId(), this);
        initChildViews();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusView.this.onContentClick(v);
            }
        });
    }

    protected abstract void initAttributes(Context context, AttributeSet attrs);

    protected abstract int getLayoutResId();

    protected abstract void initChildViews();

    /**
     * 在加载状态改变时被调用
     */
    protected abstract void onLoadStateChanged(boolean loading);

    /**
     * 返回true时，点击会尝试加载数据
     */
    protected abstract boolean shouldLoadOnClick();

    protected abstract StatusDataHolder<D> createDataHolder();

    protected void onContentClick(View v) {
        if (null == blocker || !blocker.isBlocked()) {
            if (shouldLoadOnClick()) {
                if (null != dataHolder) {
                    // The flag marks that this view asked for the data, so the next update reports
                    // dataChanged as true.
                    dataRequested = true;
                    dataHolder.loadData(v.getContext());
                }
            }
        }
    }

    public void applyData(D data) {
        if (null != dataHolder) {
            // Sets the data and ends the loading state without notifying observers, so the
            // callback is not called.
            dataHolder.setData(data);
            onLoadStateChanged(false);
        }
    }

    public D getData() {
        if (null == dataHolder) {
            return null;
        }
        return dataHolder.getData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != dataHolder) {
            // Observation is tied to window attachment, so a detached view misses notifications.
            dataHolder.addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != dataHolder) {
            dataHolder.deleteObserver(this);
        }
        super.onDetachedFromWindow();
    }

    public void setBlockBeforePerform(PerformBlocker blocker) {
        this.blocker = blocker;
    }

    protected void setCallback(StatusCallback<D> callback) {
        this.callback = callback;
    }

    protected void setGalaxyFrom(String galaxyFrom) {
        this.galaxyFrom = galaxyFrom;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The holder's own notifyObservers passes its data as the argument, so the data itself can
        // carry the loading state by implementing LoadStatus; anything else counts as loaded.
        if (arg instanceof LoadStatus) {
            onLoadStateChanged(((LoadStatus) arg).isLoading());
        } else {
            onLoadStateChanged(false);
        }
        if (callback != null && dataHolder != null) {
            callback.onResult(dataHolder.getData(), dataRequested);
        }
        // Reset after each notification, so only the first update after a click reports a request.
        dataRequested = false;
    }

    protected PerformBlocker blocker;
    protected StatusCallback<D> callback;
    protected String galaxyFrom;
    protected StatusDataHolder<D> dataHolder;

    protected boolean dataRequested = false;
}
