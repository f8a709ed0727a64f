/*
 * Full-screen title bar. It builds its own layout in initView, gives VideoTitleView its title
 * TextView, and gives the owner an interactive container. Taps on its back button are forwarded to
 * a single OnBackClickListener.
 */
package com.netease.community.modules.bzplayer.components.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.AppLayouts;
import app.res.ViewIds;
import app.touch.ViewUtils;

public class FullScreenTitleView extends VideoTitleView {
    private TextView titleView;
    private FrameLayout interactiveLayout;
    private OnBackClickListener backClickListener;

    public FullScreenTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflate(getContext(), AppLayouts.common_player_title_full_screen, this);
        titleView = findViewById(ViewIds.fullscreen_title);
        interactiveLayout = findViewById(ViewIds.interactive_layout);
        ViewUtils.setClickListenerById(this, ViewIds.fullscreen_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may not be set yet; a tap before setOnBackClickListener does
                // nothing.
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                }
            }
        });
    }

    public ViewGroup getInteractiveArea() {
        return interactiveLayout;
    }

    @Override
    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * Holds one listener, so each call replaces the previous one.
     */
    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
