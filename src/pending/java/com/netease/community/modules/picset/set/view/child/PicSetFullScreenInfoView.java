/*
 * Full-screen overlay for a picture set: the three-argument constructor inflates its layout and
 * binds a counter, a title and a download button, and the other methods show, hide or fill those
 * views. The download button passes taps to a caller's listener at most once every two seconds. It
 * uses lastClickTime for this, and resetClickTime also writes that field.
 */
package com.netease.community.modules.picset.set.view.child;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.R;
import com.netease.community.modules.picset.set.view.PicShowCounterView;

import ui.AttitudeHelper;

import theme.ThemeManager;
import app.theme.ThemeRefreshable;

/**
 *
 * 全屏状态下的图集基本信息布局
 *
 */

public class PicSetFullScreenInfoView extends RelativeLayout implements ThemeRefreshable {
    /**
     * Minimum gap in milliseconds between two accepted download taps.
     */
    private final long clickIntervalMillis = 2000;
    /**
     * Time of the last accepted download tap. Zero lets the next tap through, because the current
     * time minus zero is far above the interval.
     */
    long lastClickTime = 0;
    private PicShowCounterView counterView;
    private View downloadButton;
    private TextView titleView;

    public PicSetFullScreenInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void hideCounter() {
        AttitudeHelper.hide(counterView);
    }

    public void hideDownloadButton() {
        AttitudeHelper.hide(downloadButton);
    }

    public void hideTitle() {
        titleView.setVisibility(INVISIBLE);
    }

    public void resetClickTime() {
        lastClickTime = 0;
    }

    /**
     * The total is set before the current number.
     */
    public void setCounts(int currentNum, int sumNum) {
        counterView.setSumNum(sumNum);
        counterView.setCurrentNum(currentNum);
    }

    public void showCounter() {
        AttitudeHelper.show(counterView);
    }

    public void showDownloadButton() {
        AttitudeHelper.show(downloadButton);
    }

    public int getCurrentNum() {
        return counterView.getCurrentNum();
    }

    public int getSumNum() {
        return counterView.getSumNum();
    }

    @Override
    public void refreshTheme() {
        // Looks the title up again by id instead of using titleView. Both use the same resource
        // id, so the title colour follows the current theme.
        ThemeManager.getInstance().setTextColor((TextView) findViewById(R.ResourceIds.text_setname_fullscreen), R.color.biz_pic_set_text_fullscreen);
    }

    public void setDownloadClickEvent(@Nullable final OnClickListener listener) {
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Example: a tap accepted at 10000 ms blocks a tap at 11500 ms, a gap of 1500. It
                // accepts a tap at 12100 ms. Ignored taps do not move lastClickTime.
                if (now - lastClickTime < clickIntervalMillis) {
                    return;
                }
                // The time is recorded even when listener is null, so a null listener still starts
                // the two-second lockout.
                lastClickTime = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public PicSetFullScreenInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Views are looked up only after inflation. Every setter and show/hide method depends on
        // these three fields being bound here.
        inflate(context, R.layout.biz_pic_set_info_full_screen_layout, this);
        counterView = (PicShowCounterView) findViewById(R.ResourceIds.counter_fullscreen);
        downloadButton = findViewById(R.ResourceIds.download_btn);
        titleView = (TextView) findViewById(R.ResourceIds.text_setname_fullscreen);
    }
}
