/*
 * Shows a compact error overlay, inflated from the small error layout, across the player's whole
 * site when playback fails, and lets the user retry. attach keeps the PlayerHost and registers the
 * inner ErrorEventHandler as a player listener. Its onError makes the overlay visible unless the
 * player is preparing, and making it visible also calls player.setSite. Some handleEvent codes
 * reload the background image for the current video or hide the overlay. Retry clicks and image
 * load results fan out to the registered SpeedListeners. handleEvent, detach and setVisible(true)
 * use the player without checking it, so attach has to come first.
 */
package com.netease.community.modules.bzplayer.components.indication.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.community.modules.bzplayer.api.site.Site;
import com.netease.community.modules.bzplayer.api.source.SourceOption;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.net.NetworkUtils;
import app.player.source.PlayerSource;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util2.ObjectDefaults;

import player.components.OrientationControl;
import player.components.SpeedControl;
import player.core.PlayerHost;
import player.core.SiteAware;

import video.player.DefaultPlayerListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SmallErrorIndicationComp extends FrameLayout implements SpeedControl, SiteAware {
    private ErrorEventHandler errorEventHandler;
    private PlayerHost player;
    /**
     * Set semantics keep only one entry per equal listener. Iteration in ErrorEventHandler runs
     * over a snapshot, so the set may change during a notification loop.
     */
    private CopyOnWriteArraySet<SpeedListener> listeners;
    private View tipContainer;
    private NTESImageView2 errorBackground;

    /**
     * Reads the source option's scale type for the current orientation and applies it as an
     * ImageView scale type plus a cut type. Nothing happens before attach. The cast in every
     * branch requires an NTESImageView2.
     */
    private void applyScaleType(ImageView view) {
        if (player == null) {
            return;
        }
        PlayerSource source = player.report().source();

        PlayerSource source1 = ObjectDefaults.orDefault(source);
        SourceOption option = source1.getOption();
        boolean isLandscapeMode = player.getComponent(OrientationControl.class).isLandscape();
        SourceOption.ScaleType scaleType = option.getScaleType(isLandscapeMode);
        switch (scaleType) {
            case FIT_CENTER:
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((NTESImageView2) view).cutType(isFitCenter() ? 3 : 0).invalidate();
                break;
            case TOP_CROP:
                ((NTESImageView2) view).cutType(1).invalidate();
                break;
            default:
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((NTESImageView2) view).cutType(0).invalidate();
                break;
        }
    }

    public SmallErrorIndicationComp(@NonNull Context context) {
        this(context, null);
    }

    public SmallErrorIndicationComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallErrorIndicationComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppLayouts.bzplayer_component_small_error_indication_layout, this);

        // This call is allowed while player is null, since setVisible reads the player only when
        // showing.
        setVisible(false);

        errorEventHandler = new ErrorEventHandler();
        listeners = new CopyOnWriteArraySet<>();

        errorBackground = findViewById(ViewIds.error_bg);
        tipContainer = findViewById(ViewIds.error_view_tip_container);

        // The same handler receives image load callbacks and retry clicks, so both notify one
        // shared listeners set.
        errorBackground.setOnLoadListener(errorEventHandler);
        findViewById(ViewIds.retry_btn).setOnClickListener(errorEventHandler);
    }

    /**
     * Gives the option's canPlayInBackground result for the current orientation. There is no
     * player null check here; it depends on applyScaleType having done that check.
     */
    private boolean isFitCenter() {
        PlayerSource source = player.report().source();
        PlayerSource source1 = ObjectDefaults.orDefault(source);
        SourceOption option = source1.getOption();
        boolean isLandscapeMode = player.getComponent(OrientationControl.class).isLandscape();
        return option.canPlayInBackground(isLandscapeMode);
    }


    /**
     * Finds the image view by id again rather than using errorBackground, and silently skips the
     * load if the view is absent. Drawable alpha animation is disabled before loading.
     */
    private void loadErrorBackground(String videoId) {
        NTESImageView2 imageView = findViewById(ViewIds.error_bg);
        if (imageView != null) {
            applyScaleType(imageView);
            imageView.isDrawableAlphaAnimEnable(false);
            imageView.loadImage(videoId);
        }
    }

    @Override
    public View view() {
        return this;
    }

    @Override
    public void handleEvent(int what, Object args) {
        // This runs for every code, so any handleEvent call before attach fails, including codes
        // no case matches.
        PlayerSource source = player.report().source();

        switch (what) {
            case 7:
                // Event 7 starts loading the background for the current video id and hides the
                // overlay until onError shows it again.
                loadErrorBackground(ObjectDefaults.orDefault(source).getOption().getVideoId());
                setVisible(false);
                break;

            // Event 4 falls through to 8; both just hide the overlay.
            case 4:

            case 8:
                setVisible(false);
                break;
        }
    }

    @Override
    public void detach() {
        // Clears the listeners and removes the handler from the player. The load callback and the
        // click listener remain set on the child views.
        listeners.clear();
        player.removeListener(errorEventHandler);
    }

    @Override
    public void setSpeedListener(SpeedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setSpeed(int dp) {
        // The argument is stored unconverted in LayoutParams.height, which is measured in pixels.
        // getLayoutParams is null before the view has layout params, so an early call throws.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = dp;
        requestLayout();
    }

    @Override
    public void clearSite() {
        setVisible(false);
    }

    @Override
    public Site getSite() {
        return Site.WHOLE;
    }

    @Override
    public void attach(PlayerHost player) {
        this.player = player;
        player.addListener(errorEventHandler);
    }

    /**
     * Showing makes the view VISIBLE and then calls player.setSite(this). Hiding only sets GONE.
     */
    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
        if (isVisible) {
            player.setSite(this);
        }
    }

    private class ErrorEventHandler extends DefaultPlayerListener implements View.OnClickListener, NTESImageView2.LoadCallback {

        @Override
        public void onClick(View v) {
            // Clicks on any view other than the retry button are ignored.
            if (v.getId() == ViewIds.retry_btn) {
                // When no network is available, a toast is shown and the overlay stays up, so the
                // player is not restarted.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToastFromRes(Core.context(), ResourceIds.net_err);
                    return;
                }
                // The overlay is hidden first, then prepare and play(true) run, and only after
                // that do listeners receive onPanelClosed.
                setVisible(false);
                player.prepare();
                player.play(true);
                for (SpeedListener listener : listeners) {
                    listener.onPanelClosed();
                }
            }
        }

        @Override
        public void onLoadSuccess2() {
            // Load success reaches listeners as onSpeedSelected(true, 3), and load failure as
            // onSpeedSelected(false, 3).
            for (SpeedListener listener : listeners) {
                listener.onSpeedSelected(true, 3);
            }
        }

        @Override
        public void onLoadFailed2() {
            for (SpeedListener listener : listeners) {
                listener.onSpeedSelected(false, 3);
            }
        }

        @Override
        public void onError(Exception error) {
            // The overlay is not shown for errors reported while the player says it is preparing.
            if (!player.report().preparing()) {
                setVisible(true);
            }
        }

        @Override
        public void onStart() {

        }
    }

}
