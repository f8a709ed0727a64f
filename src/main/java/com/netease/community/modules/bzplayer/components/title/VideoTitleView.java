/*
 * Base class for the title bars. Its constructor calls the abstract initView so each subclass
 * builds its own content. The shared setters write through getTitleView and skip the call when it
 * returns null.
 */
package com.netease.community.modules.bzplayer.components.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class VideoTitleView extends FrameLayout {
    public VideoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before subclass constructor bodies and field initializers. Any subclass
        // field assigned in initView must have no initializer, or that initializer overwrites it
        // afterwards.
        initView();
    }

    protected abstract void initView();

    protected abstract TextView getTitleView();

    public void setTitle(String title) {
        if (getTitleView() != null) {
            getTitleView().setText(title);
        }
    }

    /**
     * The single-argument TextView.setTextSize reads the size in scaled pixels (sp).
     */
    public void setTitleSize(int size) {
        if (getTitleView() != null) {
            getTitleView().setTextSize(size);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bar takes no layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
