/*
 * Shadow overlay for the immersive video player whose visibility and sizes follow player state.
 * initViews inflates the shadow layout and creates one listener, which attach registers for
 * orientation and fullscreen events and detach removes, so the two calls must be paired on the
 * same host. The overlay is shown at attach only when not in landscape, and is hidden while the
 * player is locked. The seeking-indicator shadow shows only while FullscreenControl reports
 * locked, checked again on each position change and on entering fullscreen. setDragOffset resizes
 * the top and bottom shadows.
 */
package com.netease.community.modules.video.immersive.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import video.player.DefaultVideoCallbacks;
import player.core.PlayerHost;
import player.components.DragView;
import player.components.FullscreenControl;
import player.components.OrientationControl;
import res.AppLayouts;
import app.res.ViewIds;
import app.touch.ViewUtils;

public class ImmersedShadowComp extends FrameLayout implements DragView {

    private View topShadow;
    private View bottomShadow;
    private View seekingIndicatorShadow;
    private View unfoldTitlePanelShadow;

    private PlayerHost host;
    /**
     * A single instance, so the same object is both added and removed.
     */
    private ShadowPlaybackListener playbackListener;

    public ImmersedShadowComp(@NonNull Context context) {
        this(context, null);
    }

    public ImmersedShadowComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersedShadowComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppLayouts.biz_video_immersive_shadow, this);
        topShadow = findViewById(ViewIds.immersive_top_shadow);
        bottomShadow = findViewById(ViewIds.immersive_bottom_shadow);
        seekingIndicatorShadow = findViewById(ViewIds.immersive_seeking_indicator_bg_shadow);
        unfoldTitlePanelShadow = findViewById(ViewIds.immersive_unfold_title_panel_bg_shadow);
        playbackListener = new ShadowPlaybackListener();
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void attach(PlayerHost host) {
        this.host = host;
        this.host.getComponent(OrientationControl.class).addOrientationListener(playbackListener);
        this.host.getComponent(FullscreenControl.class).setFullscreenListener(playbackListener);
        // Orientation sets visibility only here; afterwards lock changes drive it.
        setShadowVisible(!this.host.getComponent(OrientationControl.class).isLandscape());
    }

    @Override
    public void detach() {
        host.getComponent(OrientationControl.class).removeOrientationListener(playbackListener);
        // Removes the same listener instance that attach registered.
        host.getComponent(FullscreenControl.class).removeFullscreenListener(playbackListener);
    }

    @Override
    public void handleEvent(int event, Object extra) {
    }

    @Override
    public void setDragOffset(int topOffset, int bottomOffset) {
        ViewGroup.LayoutParams lp = topShadow.getLayoutParams();
        // Heights are taken as given in pixels, e.g. (120, 200) makes the top shadow 120 tall and
        // the bottom one 200.
        lp.height = topOffset;
        topShadow.setLayoutParams(lp);
        lp = bottomShadow.getLayoutParams();
        lp.height = bottomOffset;
        bottomShadow.setLayoutParams(lp);
    }

    public void setShadowVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden overlay also takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    private void updateSeekingIndicatorVisibility() {
        FullscreenControl fullscreenControl =
                host.getComponent(FullscreenControl.class);
        // The lock state is read on each call rather than cached, so the indicator shadow follows
        // lock changes on the next position update.
        if (fullscreenControl.isLocked()) {
            ViewUtils.show(seekingIndicatorShadow);
        } else {
            ViewUtils.setGone(seekingIndicatorShadow);
        }
    }

    @Nullable
    public View getUnfoldTitlePanelShadowView() {
        // Null when the inflated layout has no view with that id.
        return unfoldTitlePanelShadow;
    }

    private class ShadowPlaybackListener extends DefaultVideoCallbacks {

        @Override
        public void onFullscreenChanged(long fullscreenToken, boolean fullscreen) {
            super.onFullscreenChanged(fullscreenToken, fullscreen);
            // Only entering fullscreen refreshes the indicator; leaving it does not.
            if (fullscreen) {
                updateSeekingIndicatorVisibility();
            }
        }

        @Override
        public void onLockChanged(boolean lock) {
            // Locking hides the whole overlay and unlocking shows it, even in landscape.
            setShadowVisible(!lock);
        }

        @Override
        public void onPositionChanged(long token, long position) {
            super.onPositionChanged(token, position);
            // Runs on every position update, so the indicator shadow is checked again throughout
            // playback.
            updateSeekingIndicatorVisibility();
        }

    }

}
