/*
 * Displays a formatted time value in a single inflated text view and lets its owner show or hide
 * it and strip the background of the countdown container. It registers with the theme manager
 * while attached to a window and unregisters on detach, so the manager holds no reference to a
 * detached view.
 */
package com.netease.community.modules.bzplayer.components.decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.TimeFormatter;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

/**
 * 时间
 *
 */

public class VideoCountDownView extends FrameLayout implements ThemeManager2.ThemeListener {

    private TextView leftTimeView;

    public VideoCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), AppLayouts.common_player_decoration_countdown_layout, this);
        leftTimeView = ViewUtils.findView(this, ViewIds.left_time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the super call, so the theme manager is dropped before the view
        // finishes detaching.
        ThemeManager2.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Updates are dropped while the view is not VISIBLE, so a value sent while it is hidden is
     * never shown; the next update after setVisible(true) refreshes the text.
     */
    public void updateTime(long seconds) {
        if (getVisibility() == View.VISIBLE) {
            leftTimeView.setText(TimeFormatter.format(seconds));
        }
    }

    /**
     * Resource id 0 removes the container's background; a layout without that container is left
     * untouched.
     */
    public void hideBackground() {
        View countDownContainer = findViewById(ViewIds.countDownContainer);
        if (countDownContainer != null) {
            countDownContainer.setBackgroundResource(0);
        }
    }

    @Override
    public void applyTheme(boolean isNight) {

    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
