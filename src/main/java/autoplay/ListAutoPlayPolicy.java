/*
 * Filters items in the dynamic list for auto play using the same chain as AutoPlayPolicy. accept
 * refuses items without a payload, then short-circuits through network, setting, item flag,
 * visibility, an always-true step and the same-URL check, so the first failure ends the
 * evaluation. The only difference from AutoPlayPolicy is the setting read by checkLogin, here the
 * dynamic video auto play option. Builder options are copied into final fields on build, and every
 * check left off returns true.
 */
package autoplay;

import android.view.View;

import com.netease.newsreader.common.biz.video.BaseVideoBean;

import app.net.NetworkUtils;
import app.touch.ViewUtils;
import app.video.VideoSettings;
import app.video.model.EventFilter;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;
import gate.PayloadUtils;
import video.source.VideoSourceUtils;

/**
 * dynamic list auto play
 *
 */
public class ListAutoPlayPolicy implements EventFilter {

    private final boolean requireNetwork;
    /**
     * Negative, the Builder default of -1, disables the visibility check; zero or more becomes the
     * amount passed to ViewUtils.isVisibleAtLeast.
     */
    private final int     minPosition;
    private final boolean requireLogin;
    private final boolean requireAutoPlay;
    /**
     * When true, checkNotBlocked refuses an item whose vid the player reports as its same URL.
     */
    private final boolean excludeBlocked;

    private boolean checkAutoPlayFlag(VideoItem videoItem) {
        // check auto play flag
        if (!requireAutoPlay) {
            return true;
        }
        BaseVideoBean item = PayloadUtils.getPayloadAs(videoItem, BaseVideoBean.class);
        // Passes only for an auto play value of exactly 1; a null payload fails.
        return item != null && item.getAutoPlay() == 1;
    }

    private boolean checkPosition(VideoItem videoItem) {
        // check min position
        if (minPosition < 0) {
            return true;
        }
        View view = videoItem.getView();
        // The item's view is looked up only when a minimum is set, so items without a view still
        // pass when the check is off.
        return ViewUtils.isVisibleAtLeast(view, minPosition);
    }

    private boolean checkNetwork() {
        // check network
        if (!requireNetwork) {
            return true;
        }
        boolean networkAvailable = NetworkUtils.isNetworkAvailable();
        // Wifi is required as well as availability, so a connection over mobile data fails.
        return networkAvailable && NetworkUtils.isWifiConnected();
    }

    private boolean checkLogin() {
        // check auto play setting
        if (!requireLogin) {
            return true;
        }
        // Reads the dynamic video auto play setting, unlike AutoPlayPolicy, which reads
        // isVideoAutoPlay here.
        return VideoSettings.isDynamicVideoAutoPlay();
    }

    private boolean checkAlways(VideoItem videoItem) {
        return true;
    }

    private boolean checkNotBlocked(VideoPlayer player, VideoItem videoItem) {
        if (!excludeBlocked) {
            return true;
        }
        Object data = videoItem.getData();
        String vid = VideoSourceUtils.getVid(data);
        // Rejects the item when the player reports that its vid matches the URL it already has.
        return !player.isSameUrl(vid);
    }

    @Override
    public boolean accept(VideoPlayer player, VideoItem videoItem) {
        if (!PayloadUtils.hasPayload(videoItem)) {
            return false;
        }
        // Example: with requireLogin set and the dynamic setting off, checkLogin fails and the
        // payload flag and view are never examined.
        return checkNetwork()
                && checkLogin()
                && checkAutoPlayFlag(videoItem)
                && checkPosition(videoItem)
                && checkAlways(videoItem)
                && checkNotBlocked(player, videoItem);
    }

    /**
     * Takes values through the builder's static accessors; the built policy keeps no reference to
     * the builder.
     */
    private ListAutoPlayPolicy(Builder builder) {
        this.requireNetwork = Builder.getRequireNetwork(builder);
        this.minPosition = Builder.getMinPosition(builder);
        this.requireLogin = Builder.getRequireLogin(builder);
        this.requireAutoPlay = Builder.getRequireAutoPlay(builder);
        this.excludeBlocked = Builder.getExcludeBlocked(builder);
    }

    public static class Builder {
        private boolean requireNetwork = false;
        /**
         * Stays -1, which means no position check, unless minPosition is given 0 or more.
         */
        private int     minPosition    = -1;
        private boolean requireLogin   = false;
        private boolean requireAutoPlay = false;
        private boolean excludeBlocked = false;

        static boolean getRequireNetwork(Builder builder) {
            return builder.requireNetwork;
        }

        static int getMinPosition(Builder builder) {
            return builder.minPosition;
        }

        static boolean getRequireLogin(Builder builder) {
            return builder.requireLogin;
        }

        static boolean getRequireAutoPlay(Builder builder) {
            return builder.requireAutoPlay;
        }

        static boolean getExcludeBlocked(Builder builder) {
            return builder.excludeBlocked;
        }

        public Builder requireAutoPlay() {
            this.requireAutoPlay = true;
            return this;
        }

        public ListAutoPlayPolicy build() {
            return new ListAutoPlayPolicy(this);
        }

        /**
         * Set min position for auto playing
         *
         * @param position min position
         */
        public Builder minPosition(int position) {
            this.minPosition = position;
            return this;
        }

        /**
         * Set auto playing only while the network is available and wifi is connected
         */
        public Builder requireNetwork() {
            this.requireNetwork = true;
            return this;
        }

        /**
         * Set auto playing only while the auto playing option is enabled
         */
        public Builder requireLogin() {
            this.requireLogin = true;
            return this;
        }
    }
}
