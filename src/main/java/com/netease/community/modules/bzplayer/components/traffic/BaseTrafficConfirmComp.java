/*
 * Shows a mobile-data notice over the player when the playback flow changes on a network that is
 * available but not Wi-Fi, and the user has not been notified before. Showing it records in
 * VideoSettings that the notice was given, lays out the hint for the current orientation and
 * source type, claims this component's site on the controller, and posts an auto-hide after 3000
 * ms. Hiding it cancels all pending posts. Each visibility change is reported to every registered
 * HintListener. attach must come before any show, because showing and shouldShowHint both read
 * controller.
 */
package com.netease.community.modules.bzplayer.components.traffic;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.modules.bzplayer.api.site.Site;

import player.components.HintView2;
import player.components.OrientationControl;
import player.core.PlayerHost;
import player.core.SiteAware;

import app.net.NetworkUtils;
import app.player.source.PlayerSource;
import app.playback.PlaybackState;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.touch.ViewUtils;
import app.video.VideoSettings;
import video.player.DefaultPlayerListener;

import gesture.GestureHost;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseTrafficConfirmComp extends FrameLayout implements HintView2, SiteAware, GestureHost.GestureCallbacks {
    private TextView hintText;
    private PlayerHost controller;
    /**
     * A copy-on-write set, so a listener registered twice is kept once, and the notify loop
     * iterates a snapshot.
     */
    private CopyOnWriteArraySet<HintView2.HintListener> listeners;
    /**
     * One instance acts as both the player listener and the back-button click handler.
     */
    private TrafficClickListener listener;
    /**
     * Bound to the main looper, so the auto-hide runs on the UI thread whichever thread built the
     * view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int mode;
    /**
     * Goes through setVisible(false) so that listeners are notified of the auto-hide.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    public BaseTrafficConfirmComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseTrafficConfirmComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTrafficConfirmComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppLayouts.bzplayer_traffic_confirm_layout, this);
        listeners = new CopyOnWriteArraySet<>();
        listener = new TrafficClickListener();
        findViewById(ViewIds.action_bar_back).setOnClickListener(listener);
        hintText = findViewById(ViewIds.mobile_network_hint_text);
        // Starts hidden. The false branch of setVisible never reads controller, so this works
        // before attach.
        setVisible(false);
    }

    @Override
    public void setHintListener(HintListener listener) {
        listeners.add(listener);
    }

    @Override
    public void handleEvent(int eventType, Object data) {
        switch (eventType) {
            case 5:
                if (isVisible()) {
                    ViewUtils.setVisible(findViewById(ViewIds.action_bar_back), (Boolean) data);
                    updateMobileHint();
                }
                break;
            case 4:
            case 7:
            case 8:
                setVisible(false);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean shouldShowHint() {
        return !NetworkUtils.isWifiConnected() &&
                NetworkUtils.isNetworkAvailable() && !VideoSettings.isMobileNetworkNotified()
                && controller.report().source().getOption().isMobileNetworkHintEnabled();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        setVisible(false);
        return false;
    }

    @Override
    public void clearSite() {
        setVisible(false);
    }

    @Override
    public void detach() {
        listeners.clear();
        controller.removeListener(listener);
        handler.removeCallbacksAndMessages(null);
        mode = 0;
    }

    @Override
    public Site getSite() {
        return Site.TOP;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public View view() {
        return this;
    }

    @Override
    public void attach(PlayerHost controller) {
        this.controller = controller;
        controller.addListener(listener);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            //标记已提示过移动网络，避免重复提示
            VideoSettings.setMobileNetworkNotified(true);
            // The back button is shown only in landscape.
            ViewUtils.setVisible(findViewById(ViewIds.action_bar_back), controller.getComponent(OrientationControl.class).isLandscape());
            updateMobileHint();
            controller.setSite(BaseTrafficConfirmComp.this);
            handler.postDelayed(hideRunnable, 3000L);
        } else {
            // Removes every pending post on this handler, including the auto-hide.
            handler.removeCallbacksAndMessages(null);
        }
        // Listeners hear about both showing and hiding, even when the visibility was already the
        // same.
        for (HintListener listener : listeners) {
            listener.onHintVisibilityChanged(visible);
        }
    }

    /**
     * 点击返回按钮恢复竖屏
     */
    private void setOrientationVertical() {
        controller.getComponent(OrientationControl.class).setOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Returns early when there is no controller, report or source, or when the hint has no margin
     * layout params. In landscape it sets a fixed margin and 14.4 sp and leaves the text alone. In
     * portrait the margin depends on sourceType 10, then sourceType 18, then the panel options,
     * otherwise ICON_SIZE. Example: with sourceType 18 in portrait and a non-vertical video, the
     * hint gets ICON_SIZE_LARGE, 11.52 sp, the comment-item background and the comment-list text.
     */
    private void updateMobileHint() {
        if (controller == null || controller.report() == null || controller.report().source() == null) {
            return;
        }
        PlayerSource source = controller.report().source();
        if (hintText == null || !(hintText.getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) hintText.getLayoutParams();
        if (controller.getComponent(OrientationControl.class).isLandscape()) {
            layoutParams.topMargin = ICON_SIZE;
            hintText.setLayoutParams(layoutParams);
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.4f);
        } else {
            int sourceType = source.getOption().getSourceType();
            if (sourceType == 10) {
                layoutParams.topMargin = HintView2.PADDING;
            } else if (sourceType == 18) {
                layoutParams.topMargin = ICON_SIZE_LARGE;
            } else {
                // Width is checked before height, so when both options are true the width margin
                // wins.
                if (source.getOption().usePanelWidthMargin()) {
                    layoutParams.topMargin = PANEL_WIDTH;
                } else if (source.getOption().usePanelHeightMargin()) {
                    layoutParams.topMargin = PANEL_HEIGHT;
                } else {
                    layoutParams.topMargin = ICON_SIZE;
                }
            }
            hintText.setLayoutParams(layoutParams);
            if (sourceType == 18) {
                hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.52f); //9.6*1.2
                hintText.setBackgroundResource(DrawableIds.common_player_decoration_mobile_net_tip_bg_comment_item);
            } else {
                hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.48f);
            }
            // A vertical video takes precedence over sourceType when picking the text.
            if (controller.report().source().getOption().isVerticalVideo()) {
                hintText.setText(ResourceIds.ntes_vertical_video_state_view_mobile_network_hint);
            } else {
                if (sourceType == 18) {
                    hintText.setText(ResourceIds.ntes_comment_list_video_state_view_mobile_network_hint);
                } else {
                    hintText.setText(ResourceIds.ntes_video_state_view_mobile_network_hint);
                }
            }
        }
    }

    /**
     * The base listener's handling runs first; the notice then shows only if shouldShowHint passes
     * at that moment.
     */
    private class TrafficClickListener extends DefaultPlayerListener implements OnClickListener {
        @Override
        public void onPlayFlowChanged(PlaybackState pb) {
            super.onPlayFlowChanged(pb);
            if (shouldShowHint()) {
                setVisible(true);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the back button is handled; clicks with any other view id do nothing.
            if (v.getId() == ViewIds.action_bar_back) {
                setOrientationVertical();
            }
        }
    }
}
