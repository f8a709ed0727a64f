/*
 * Controls video playback in list pages: it declines items with no length, and when a video source
 * is set it fills the info panel, caches the video bean, and sets surface scaling, progress and
 * buffering views. An inner listener reacts to player events: on state 4 it prepares the player
 * again on Wi-Fi while the host is active, otherwise stops it; on state 3 it reports the item if
 * the feed guard allows; errors stop the host. The replay report reads the bean cached by
 * onPlayerStateChanged.
 */
package news.video;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.modules.bzplayer.api.config.KitType;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import analytics.GalaxyReporter;

import player.components.BufferingView;
import player.components.InfoPanel;
import player.components.InteractiveAreaView;
import player.components.LoadingView;
import player.components.ProgressView;
import player.components.VideoSurface;

import player.core.ConfigurablePlayer;

import app.feed.tabs.FeedStateGuard;

import video.source.VideoSource;

import app.video.model.BaseVideoController;
import app.video.model.VideoItem;

import app.net.NetworkUtils;

import app.playback.PlaybackState;

import reader.RecommendIdHelper;

import app.player.source.PlayerSource;

import org.jetbrains.annotations.NotNull;

/**
 * 处理列表页视频播放的逻辑
 */
public class ListVideoKit extends BaseVideoController {

    /**
     * Set from getService on each video source change and read by the inner listener through
     * getVideo; null before that or when no bean service exists.
     */
    private BaseVideoBean video;

    //VideoItem是否可被播放判断
    @Override
    public boolean handleEvent(@NonNull @NotNull VideoItem videoItem) {
        // The cast expects the item data to be a BaseVideoBean or null; a null bean is passed on
        // to super.
        BaseVideoBean videoBean = (BaseVideoBean) videoItem.getData();
        // Negative lengths are rejected too.
        if (videoBean != null && videoBean.getLength() <= 0) {
            //don't handle video with 0:00
            return false;
        }
        return super.handleEvent(videoItem);
    }

    @Override
    public PlayerEventAdapter createEventAdapter() {
        return new ListVideoKitListener();
    }

    protected class ListVideoKitListener extends PlayerEventAdapter {

        @Override
        public void onStateChanged2(int playbackState) {
            super.onStateChanged2(playbackState);
            // The replay branch needs Wi-Fi; without it the host stops instead.
            if (playbackState == 4) {
                if (NetworkUtils.isWifiConnected()) {
                    // prepare and the report happen only while the host's video is still active.
                    if (host.isActive()) {
                        host.getPlayer().prepare();
                        // Null when no bean was cached, and then the replay is not reported.
                        BaseVideoBean current = getVideo(ListVideoKit.this);
                        if (current != null) {
                            GalaxyReporter.reportVideoStateChangeDefault(current.getVid(), "自动重播", current.getDuration(), -1L);
                        }
                    }
                } else {
                    host.stop();
                }
            } else if (playbackState == 3) {
                if (FeedStateGuard.isAllowed(host.getItem())) {
                    FeedStateGuard.report(host.getItem());
                }
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState playbackState) {
            super.onPlayFlowChanged(playbackState);
            // The player's current state is checked, not the flow argument.
            if (host.getPlayer().getPlaybackState() == 3) {
                host.getPlayer().getComponent(LoadingView.class).hideLoading();
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            host.stop();
        }
    }

    /**
     * Static accessor that gives the inner listener the outer instance's video field.
     */
    static BaseVideoBean getVideo(ListVideoKit kit) {
        return kit.video;
    }

    @Override
    protected KitType getKitType() {
        return KitType.NEWS_LIST_VIDEO;
    }

    @Override
    public void onSetup(@NonNull Context context, @NonNull ConfigurablePlayer mediaPlayer) {
        super.onSetup(context, mediaPlayer);
        mediaPlayer.getComponent(InteractiveAreaView.class).setInteractiveSize(16, 1);
    }

    private NewsItemBean newsItem;

    @Override
    public void onPlayerStateChanged(VideoItem videoItem, PlayerSource playerSource, boolean trySeek, boolean keepPaused) {
        // Reset on every change, so a non-news extra or a non-video source leaves it null.
        newsItem = null;
        if (playerSource instanceof VideoSource) {
            host.getPlayer().getComponent(InfoPanel.class).setInfo(new InfoPanel.InfoItem(
                    "列表页", ((VideoSource) playerSource).getVid(), RecommendIdHelper.getRecommendId(videoItem))
                    .setEnabled(trySeek)
                    .setSummary(RecommendIdHelper.getRecommendId(videoItem)));

            // Only video sources update the bean; other sources keep the previous one.
            video = getService(BaseVideoBean.class);
            if (videoItem.getExtra() instanceof NewsItemBean) {
                newsItem = (NewsItemBean) videoItem.getExtra();
            }
            if (video != null) {
                // Vertical videos get scale type 2, all others 0.
                if (video.isVerticalVideo()) {
                    host.getPlayer().getComponent(VideoSurface.class).setScaleType(2);
                } else {
                    host.getPlayer().getComponent(VideoSurface.class).setScaleType(0);
                }
                host.getPlayer().getComponent(ProgressView.class).setVisible(true);
                host.getPlayer().getComponent(ProgressView.class).setProgressTime(video.getDuration());
                host.getPlayer().getComponent(BufferingView.class).setVisible(false);
            }
        }
    }
}
