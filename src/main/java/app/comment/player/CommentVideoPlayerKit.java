/*
 * Configures the shared video controller for the comment list. It supplies CommentPlayerCallback
 * as the event adapter and forwards loading-view visibility to the host as a list-video event.
 * Player gestures are off from setup until release. On each player state change it reapplies the
 * surface scale type and refreshes the info panel and the progress duration.
 */
package app.comment.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.modules.bzplayer.api.config.KitType;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import player.core.ConfigurablePlayer;

import player.components.LoadingView;
import player.components.InfoPanel;
import player.components.ProgressView;
import player.components.VideoSurface;

import app.video.model.BaseVideoController;
import app.video.model.VideoItem;

import app.player.source.PlayerSource;

import video.source.VideoSource;

public class CommentVideoPlayerKit extends BaseVideoController {

    @Override
    protected PlayerEventAdapter createEventAdapter() {
        return new CommentPlayerCallback(this);
    }

    @Override
    protected LoadingView.LoadingListener createLifecycleListener() {
        return new LoadingView.LoadingListener() {
            @Override
            public void onLoadingVisibilityChanged(boolean visible) {
                // The visibility flag is passed as the event's payload.
                host.dispatchEvent(ListVideoEvent.VIDEO_LOADING_VISIBILITY_CHANGED, visible);
            }

            @Override
            public void onSpeedSelected(boolean selected, int from) {

            }
        };
    }

    @Override
    protected KitType getKitType() {
        return KitType.COMMENT_LIST;
    }

    @Override
    protected void onSetup(@NonNull Context context, @NonNull ConfigurablePlayer player) {
        super.onSetup(context, player);
        // Runs after super.onSetup so the host's player is set up. onRelease() enables gestures
        // again, so both must stay paired.
        host.getPlayer().getUiConfig().setGestureEnabled(false);
    }

    @Override
    protected void onRelease() {
        // Gestures are restored before super.onRelease runs; this mirrors onSetup, where they are
        // disabled after super.onSetup.
        host.getPlayer().getUiConfig().setGestureEnabled(true);
        super.onRelease();
    }

    @Override
    public void onPlayerStateChanged(VideoItem mItem, PlayerSource mPlayerSource, boolean isPlaying, boolean IsFullScreen) {
        super.onPlayerStateChanged(mItem, mPlayerSource, isPlaying, IsFullScreen);
        // The scale type is reapplied on every state change, after the superclass has handled it.
        host.getPlayer().getComponent(VideoSurface.class).setScaleType(2);

        // Only a VideoSource supplies a vid; other sources leave the info panel and progress time
        // as they were.
        if (mPlayerSource instanceof VideoSource) {
            host.getPlayer().getComponent(InfoPanel.class).setInfo(new InfoPanel.InfoItem("评论页", ((VideoSource) mPlayerSource).getVid(), "").setEnabled(isPlaying).setExtra(getPageTitle(mItem)));
            BaseVideoBean vInfo = getService(BaseVideoBean.class);
            // The duration comes from the BaseVideoBean service when one is available; without it,
            // the progress time is not set.
            if (vInfo != null) {
                host.getPlayer().getComponent(ProgressView.class).setProgressTime(vInfo.getDuration());
            }
        }
    }

    private String getPageTitle(VideoItem item) {
        return "";
    }

}
