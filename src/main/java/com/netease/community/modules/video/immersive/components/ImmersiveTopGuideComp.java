/*
 * A header overlay for the immersive player that inflates the top guide layout into itself and
 * offers itself as the header view. attach keeps the player host, but nothing in this class reads
 * it. handleEvent and detach do nothing.
 */
package com.netease.community.modules.video.immersive.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.core.PlayerHost;

import player.components.HeaderView;

import res.AppLayouts;

public class ImmersiveTopGuideComp extends FrameLayout implements HeaderView {
    private PlayerHost controller;

    public ImmersiveTopGuideComp(@NonNull Context context) {
        this(context, null);
    }

    public ImmersiveTopGuideComp(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveTopGuideComp(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor means the guide's children exist as soon as the view is
        // built. This holds for all three constructors, including those used when the view comes
        // from XML.
        inflateLayout();
    }

    private void inflateLayout() {
        View.inflate(getContext(), AppLayouts.biz_video_immersive_top_guide_comp, this);
    }

    @Override
    public void handleEvent(int event, Object arg) {

    }

    @Override
    public void attach(PlayerHost controller) {
        this.controller = controller;
    }

    @Override
    public void detach() {

    }

    @Override
    public ViewGroup getHeaderView() {
        // The frame itself is the header, so the player places this view and its inflated guide.
        return this;
    }

    @Override
    public View view() {
        // The header is reached through getHeaderView; view() gives no view.
        return null;
    }
}
