/*
 * Sends Galaxy analytics events for user actions on a video player. When the presenter receives
 * event 7, startReport reads the current source to pick a content name. It then attaches one
 * PlayerEventReporter to the view and to five of its components. Each callback turns a player
 * action into a labelled state-change event and does nothing while the content name is empty.
 */
package player;

import android.content.Context;
import android.text.TextUtils;

import analytics.GalaxyReporter;

import app.player.source.PlayerSource;
import app.presenter.base.BasePresenter;

import player.components.BufferingView;
import player.components.ControlsView;
import player.components.FullscreenControl;
import player.components.OrientationControl;
import player.components.PlayerPlaceholder;
import player.components.SeekView;
import player.components.TitleView;
import player.core.PlaybackStatus;

import video.player.DefaultVideoCallbacks;
import video.source.VideoSource;

/**
 * 内容埋点上报
 */
public class ContentReportComp extends BasePresenter implements TitleView, PlayerPlaceholder {
    /**
     * Stays null until readSource runs; while it is null or empty, no event is sent.
     */
    private String contentName;    //内容名字,视频类型时使用

    /**
     * One instance listens on the view and on every bound component, so all callbacks read the
     * same content name.
     */
    PlayerEventReporter eventListener = new PlayerEventReporter();

    private String sourcePage;

    /**
     * Starts as "video" and is replaced by whatever setTitleText receives.
     */
    private String mediaType = "video";


    public ContentReportComp(Context context) {
        super(context);
    }

    private boolean hasContentName() {
        return !TextUtils.isEmpty(contentName);
    }

    /**
     * Every override checks hasContentName first, then sends a fixed Chinese action label with the
     * times it was given. -1 fills any time slot the callback has no value for.
     */
    private class PlayerEventReporter extends DefaultVideoCallbacks {

        @Override
        public void onPlayStateChanged(boolean play, long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, play ? "播放" : "暂停", currentPlayTime, -1);
            }
        }

        @Override
        public void onPositionChanged(long prevPosition, long position) {
            if (hasContentName()) {
                // The direction comes from comparing the two positions: prev 1000 and position
                // 3000 gives the forward label, and equal positions fall to the backward label.
                GalaxyReporter.reportVideoStateChangeDefault(contentName, position > prevPosition ? "快进" : "快退", prevPosition, position);
            }
        }

        @Override
        public void onSeekStart(long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, "上一个", currentPlayTime, -1);
            }
        }

        @Override
        public void onSeekChanged(long currentPlayTime, long seekToPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, "快进", currentPlayTime, seekToPlayTime);
            }
        }

        @Override
        public void onProgressUpdate(long currentPlayTime, long seekToTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, "拖动", currentPlayTime, seekToTime);
            }
        }

        @Override
        public void onSeekFinished(long seekToTime, long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, "快退", seekToTime, currentPlayTime);
            }
        }

        @Override
        public void onTimeChanged(long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, "画质选择", currentPlayTime, -1);
            }
        }

        @Override
        public void onBufferUpdate(long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, "重播", currentPlayTime, -1);
            }
        }

        @Override
        public void onSeekEnd(long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, "下一个", currentPlayTime, -1);
            }
        }

        @Override
        public void onPrepared(boolean autoPlay, long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, autoPlay ? "静音" : "开声音", currentPlayTime, -1);
            }
        }

        @Override
        public void onSpeedClicked() {
            if (hasContentName()) {
                reportSpeed();
            }
        }

        @Override
        public void onTitleUpdated(String title, long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, title, currentPlayTime, -1);
            }
        }

        @Override
        public void onSpeedChanged(float speed, boolean isSeekEnd) {
            super.onSpeedChanged(speed, isSeekEnd);
            // Reports only when the seek has ended, a content name exists, a view is attached and
            // the duration is not zero; the last check keeps the ratio below from dividing by
            // zero.
            if (!isSeekEnd || !hasContentName() || getMvpView() == null || getMvpView().report().duration() == 0) return;
            String oid = "倍速";
            if (getMvpView().getComponent(OrientationControl.class).isLandscape()) {
                oid = "全屏" + oid;
            }
            // For example, speed 1.5 in landscape builds "全屏倍速_1.5x".
            oid += "_" + speed + "x";
            // Position as a fraction of duration, e.g. 30000 of 120000 gives 0.25. The two time
            // slots are -1 because the fraction is sent instead.
            float position = getMvpView().report().position() * 1.0F / getMvpView().report().duration();
            GalaxyReporter.reportVideoStateChange(contentName, oid, -1, -1, position);
        }

        @Override
        public void onOrientationChanged(boolean full, long currentPlayTime) {
            if (hasContentName()) {
                GalaxyReporter.reportVideoStateChangeDefault(contentName, full ? "全屏" : "取消全屏", currentPlayTime, -1);
            }
        }

    }

    /**
     * Same label as onSpeedChanged but without the speed suffix or the position, and it returns
     * early when no view is attached.
     */
    private void reportSpeed() {
        if (getMvpView() == null) {
            return;
        }
        String oid = "倍速";
        if (getMvpView().getComponent(OrientationControl.class).isLandscape()) {
            oid = "全屏" + oid;
        }
        GalaxyReporter.reportVideoStateChangeDefault(contentName, oid, -1, -1);
    }

    /**
     * Needs an attached view that has all five components. The view, orientation and fullscreen
     * registrations add the listener, while the other three set it.
     */
    private void bindListeners() {
        getMvpView().addListener(eventListener);
        getMvpView().getComponent(OrientationControl.class).addOrientationListener(eventListener);
        getMvpView().getComponent(ControlsView.class).setControlsListener(eventListener);
        getMvpView().getComponent(BufferingView.class).setBufferingListener(eventListener);
        getMvpView().getComponent(SeekView.class).setSeekListener(eventListener);
        getMvpView().getComponent(FullscreenControl.class).setFullscreenListener(eventListener);
    }

    /**
     * The skip types "recVideo" and "recMusicPhotos" report the skip id, any other video source
     * reports its vid, and a non-video source gets an empty name, which stops all events.
     */
    private void readSource() {
        final PlayerSource source = getMvpView().report().source();
        if (source.is(VideoSource.class)) {
            //skip埋点类型
            String skipType = source.as(VideoSource.class).getSkipType();
            String skipId = source.as(VideoSource.class).getSkipId();
            String id = source.as(VideoSource.class).getVid();
            contentName = "recVideo".equals(skipType) || "recMusicPhotos".equals(skipType) ? skipId : id;
        } else {
            contentName = "";
        }
        sourcePage = source.getOption().getSourcePage();
    }

    @Override
    public void handleEvent(int id, Object arg) {
        // Event 7 is the only one handled; it starts reporting.
        if (id == 7) {
            startReport();
        }
    }

    /**
     * Provides no status listener; events arrive only through the registrations made in
     * bindListeners.
     */
    @Override
    protected PlaybackStatus.Listener createListener() {
        return null;
    }

    @Override
    public void onDetach() {
        // Assumes a view is still attached when this is called.
        getMvpView().getComponent(OrientationControl.class).removeOrientationListener(eventListener);
        getMvpView().getComponent(FullscreenControl.class).removeFullscreenListener(eventListener);
        getMvpView().removeListener(eventListener);
    }

    /**
     * The source is read before the listeners are bound, so the first callback already sees the
     * chosen content name.
     */
    public void startReport() {
        this.readSource();
        this.bindListeners();
    }

    @Override
    public void setTitleText(String text) {
        mediaType = text;
    }
}
