/*
 * Half-screen title bar. initView inflates its layout, sets the decorated background and caches
 * the TextView that VideoTitleView's setters write to.
 */
package com.netease.community.modules.bzplayer.components.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

public class HalfScreenTitleView extends VideoTitleView {
    private TextView titleView;

    public HalfScreenTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfScreenTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflate(getContext(), AppLayouts.common_player_title_half_screen, this);
        setBackgroundResource(DrawableIds.common_player_decoration_title_bg);
        titleView = findViewById(ViewIds.title);
    }

    @Override
    protected TextView getTitleView() {
        return titleView;
    }
}
