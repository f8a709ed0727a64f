/*
 * Reports one playback session per video: a start event when the play flow first changes, and a
 * duration event when playback ends, fails, is cleared or is detached. The started flag links the
 * two, so repeated start signals are ignored and only the first stop after a start sends a report.
 * The values captured at start and the last progress position feed the end report, and they are
 * reset after it is sent.
 */
package player;

import android.content.Context;

import com.netease.cm.core.log.NTLog;

import analytics.GalaxyReporter;

import app.playback.PlaybackState;
import app.player.source.PlayerSource;
import app.presenter.base.BasePresenter;

import player.components.InfoPanel;
import player.core.PlaybackStatus;

import video.player.DefaultVideoCallbacks;
import video.source.VideoSource;
import video.source.VideoSourceUtils;

/**
 * 上报播放开始与结束的埋点
 */
public class GalaxyPlayerComp extends BasePresenter implements InfoPanel {

    private long vvxStartTime = 0;

    /**
     * -1 means there is no session; at start it is set to the play flow's start time.
     */
    private long sessionId = -1;

    private long totalDuration = 0;

    private long position = 0;

    private PlayerSource source;

    /**
     * True from a successful startVvx until the next stopVvx.
     */
    private boolean started;

    private ProgressListener progressListener;

    /**
     * Without it, neither event is sent, though the session still starts and stops.
     */
    private InfoItem infoItem;

    @Override
    public void setInfo(InfoItem infoItem) {
        this.infoItem = infoItem;
    }

    /**
     * Handed to the base class by createListener; it records progress and drives start and stop.
     */
    private class ProgressListener extends DefaultVideoCallbacks {

        @Override
        public void onError(Exception e) {
            GalaxyPlayerComp.this.stopVvx(false);
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            GalaxyPlayerComp.this.position = currentPosition;
        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            GalaxyPlayerComp.this.startVvx();
        }

        @Override
        public void onStateChanged2(int state) {
            // State 4 ends the session as completed.
            if (state == 4) {
                GalaxyPlayerComp.this.stopVvx(true);
            }
        }
    }

    public GalaxyPlayerComp(Context context) {
        super(context);
        progressListener = new ProgressListener();
    }

    private void startVvx() {
        if (this.started) {
            return;
        }
        // Only a VideoSource with a non-null play flow starts a session. Otherwise started stays
        // false and a later call can try again.
        final PlayerSource source = getMvpView().report().source();
        if (!VideoSourceUtils.isSourceOf(source, VideoSource.class)) {
            return;
        }
        PlaybackState state = getMvpView().report().getPlayFlow2();
        if (state == null) {
            return;
        }
        this.vvxStartTime = state.getStartTime();
        this.sessionId = state.getStartTime();
        this.totalDuration = getMvpView().report().duration();
        this.started = true;
        this.source = source;
        NTLog.i("BaseGalaxyComp", "VvxStart:" + System.currentTimeMillis());
        if (infoItem != null) {
            GalaxyReporter.reportVideoSt(infoItem.getPath(), infoItem.getExtra(), this.source.value(),
                    infoItem.isEnabled() ? "auto" : "", infoItem.getSummary(), infoItem.getCaption());
        }
    }

    private void stopVvx(boolean completed) {
        if (!this.started) {
            return;
        }
        // Cleared first, so the session counts as ended even when a check below returns early.
        this.started = false;
        if (infoItem == null) {
            return;
        }
        if (!VideoSourceUtils.isSourceOf(source, VideoSource.class)) {
            return;
        }
        String id = source.value();
        if (id == null || this.sessionId < 0 || this.vvxStartTime <= 0) {
            return;
        }
        // Completed gives 1. Otherwise it is position over total, e.g. 30000 of 120000 gives 0.25,
        // or 0 when the total is not positive; min caps any overshoot at 1.
        float progress = completed ? 1.F : this.totalDuration > 0 ? Math.max(this.position, 0) / (float) totalDuration : 0.F;
        long duration = Math.max(0, System.currentTimeMillis() - this.vvxStartTime);
        NTLog.i("BaseGalaxyComp", "VvxEnd:" + System.currentTimeMillis() + ", VvxStart:" + this.vvxStartTime);
        GalaxyReporter.reportVideoDuration(infoItem.getPath(), infoItem.getExtra(), this.sessionId, id, duration,
                Math.min(progress, 1.F), infoItem.isEnabled() ? "auto" : "", infoItem.getSummary(), infoItem.getCaption(), infoItem.getName());
        this.sessionId = -1;
        this.totalDuration = 0;
        this.position = 0;
        this.vvxStartTime = 0;
        this.source = null;
    }

    @Override
    public void handleEvent(int id, Object arg) {
        // Events 4 and 7 end the session as incomplete, and event 9 ends it as completed.
        if (id == 4 || id == 7) {
            stopVvx(false);
        } else if (id == 9) {
            stopVvx(true);
        }
    }

    @Override
    public void clear() {
        stopVvx(false);
    }

    @Override
    protected PlaybackStatus.Listener createListener() {
        return progressListener;
    }

    @Override
    protected void onDetach() {
        // Ends the session before the base class detaches.
        stopVvx(false);
        super.onDetach();
    }
}
