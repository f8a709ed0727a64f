package com.netease.sdk.editor.img.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the editor's tool bars. A subclass inflates its content in initView; show and hide
 * switch the active flag and call onShow / onHide, which by default change the visibility.
 */
public abstract class Widget extends FrameLayout {

    private boolean active;

    public Widget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Widget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        active = getVisibility() == VISIBLE;
    }

    protected abstract void initView();

    public abstract WidgetType getType();

    public void show() {
        active = true;
        onShow();
    }

    public void hide() {
        active = false;
        onHide();
    }

    public boolean isActive() {
        return active;
    }

    protected void onShow() {
        setVisibility(VISIBLE);
    }

    protected void onHide() {
        setVisibility(GONE);
    }
}
