/*
 * Filters video items for auto play. accept first requires the item to carry a payload, then runs
 * a fixed chain of checks joined by short-circuit AND, so the first failing check stops the rest.
 * Each check is switched on through the Builder, and a switched-off check returns true, so a
 * policy built with no options accepts any item that has a payload. Options are copied into final
 * fields at build time, but the network and setting checks read live global state on every call.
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
 * Decides whether a video item may auto play
 *
 */
public class AutoPlayPolicy implements EventFilter {

    private final boolean requireNetwork;
    /**
     * Negative, the Builder default of -1, turns the visibility check off; zero or more is handed
     * to ViewUtils.isVisibleAtLeast as the required amount.
     */
    private final int     minPosition;
    private final boolean requireLogin;
    private final boolean requireAutoPlay;
    /**
     * When true, an item whose vid the player reports as its same URL is rejected by
     * checkNotBlocked.
     */
    private final boolean excludeBlocked;

    private boolean checkAutoPlayFlag(VideoItem videoItem) {
        // check auto play flag
        if (!requireAutoPlay) {
            return true;
        }
        BaseVideoBean item = PayloadUtils.getPayloadAs(videoItem, BaseVideoBean.class);
        // Only an auto play value of exactly 1 passes; a null payload fails rather than throwing.
        return item != null && item.getAutoPlay() == 1;
    }

    private boolean checkPosition(VideoItem videoItem) {
        // check min position
        if (minPosition < 0) {
            return true;
        }
        View view = videoItem.getView();
        return ViewUtils.isVisibleAtLeast(view, minPosition);
    }

    private boolean checkNetwork() {
        // check network
        if (!requireNetwork) {
            return true;
        }
        boolean networkAvailable = NetworkUtils.isNetworkAvailable();
        // Both conditions must hold, so an available connection that is not wifi, such as mobile
        // data, fails this check.
        return networkAvailable && NetworkUtils.isWifiConnected();
    }

    private boolean checkLogin() {
        // check auto play setting
        if (!requireLogin) {
            return true;
        }
        // Passes only while VideoSettings.isVideoAutoPlay reports true; ListAutoPlayPolicy reads
        // isDynamicVideoAutoPlay at this point instead.
        return VideoSettings.isVideoAutoPlay();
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
        // The vid comes from the item's data, and the item is rejected when the player says it
        // already has that URL.
        return !player.isSameUrl(vid);
    }

    @Override
    public boolean accept(VideoPlayer player, VideoItem videoItem) {
        // An item without a payload is refused before any configured check runs, even when every
        // option is off.
        if (!PayloadUtils.hasPayload(videoItem)) {
            return false;
        }
        // Example: with requireNetwork set and only mobile data connected, checkNetwork returns
        // false and none of the item checks, including the view lookup in checkPosition, are run.
        return checkNetwork()
                && checkLogin()
                && checkAutoPlayFlag(videoItem)
                && checkPosition(videoItem)
                && checkAlways(videoItem)
                && checkNotBlocked(player, videoItem);
    }

    /**
     * Reads the builder through its static accessors, so later changes to the builder do not
     * affect this policy.
     */
    private AutoPlayPolicy(Builder builder) {
        this.requireNetwork = Builder.getRequireNetwork(builder);
        this.minPosition = Builder.getMinPosition(builder);
        this.requireLogin = Builder.getRequireLogin(builder);
        this.requireAutoPlay = Builder.getRequireAutoPlay(builder);
        this.excludeBlocked = Builder.getExcludeBlocked(builder);
    }

    public static class Builder {
        private boolean requireNetwork = false;
        /**
         * -1 keeps the position check off until minPosition is called with 0 or more.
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

        public AutoPlayPolicy build() {
            return new AutoPlayPolicy(this);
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
