/*
 * Draws a thin bottom progress bar for a player host, on a 0–1000 scale computed from the host's
 * reported position and duration. One inner listener is registered in attach and turns play-flow,
 * progress, state and mute callbacks into visibility and value updates. setFullscreen is the
 * single visibility path: it shows the bar only when asked to and when the current source's option
 * does not hide progress, and then it refreshes the value. Progress is written only after the view
 * has been attached to a window. attach must precede the other host-using calls, since host is
 * null until then.
 */
package com.netease.community.modules.bzplayer.components.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.C;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.elements.SourceStateCache;

import app.playback.PlaybackState;
import app.res.DrawableIds;
import app.touch.ViewUtils;
import app.util2.ObjectDefaults;

import player.components.ControlsView;
import player.components.HintView2;
import player.components.PlayerViewListener;

import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;

public class BaseBottomProgressComp extends ProgressBar implements PlayerViewListener {
    /**
     * Set in onAttachedToWindow and cleared in detach; updateProgress does nothing while it is
     * false.
     */
    private boolean attached;
    private PlayerHost host;
    private ProgressPlayerListener listener = new ProgressPlayerListener();

    public BaseBottomProgressComp(Context context) {
        this(context, null);
    }

    public BaseBottomProgressComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomProgressComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showProgress() {
        setFullscreen(true);
    }

    /**
     * While the hint view is visible, the duration comes from the cached state of the current
     * source (0 if that entry is not valid). Otherwise it is the host's reported duration.
     */
    private long getDuration() {
        if (host.getComponent(HintView2.class).isVisible()) {
            SourceStateCache.Data data = SourceStateCache.getInstance().get(host.report().source());
            if (DataUtils.valid(data)) {
                return data.getDuration();
            } else {
                return 0;
            }
        } else {
            return host.report().duration();
        }
    }

    private int toProgress(long position) {
        long duration = getDuration();
        // C.TIME_UNSET marks an unknown duration
        if (duration == C.TIME_UNSET || duration == 0) {
            return 0;
        }
        // The multiplication comes before the division, in long arithmetic, so that precision is
        // kept. For example, position 30000 with duration 120000 gives 30000*1000/120000 = 250, a
        // quarter of the max of 1000.
        return (int) (position * 1000 / duration);
    }

    private void updateProgress() {
        // A source whose option hides progress never has its value updated.
        if (ObjectDefaults.orDefault(host.report().source()).getOption().isProgressHidden()) {
            return;
        }
        if (!attached) {
            return;
        }
        int progress = toProgress(host.report().position());
        setProgress(progress);
    }

    @Override
    public void handleEvent(int event, Object arg) {
        // Events 4 and 8 reset the bar to zero. Event 5 shows it only while the controls view is
        // not visible. Event 9 hides it. Any other event is ignored.
        switch (event) {
            case 4:
            case 8:
                setProgress(0);
                break;
            case 5:
                setFullscreen(!host.getComponent(ControlsView.class).isVisible());
                break;
            case 9:
                setFullscreen(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void detach() {
        attached = false;
        host.removeListener(listener);
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
        // Visible only when requested and not hidden by the source option. The value is refreshed
        // even when the bar is hidden, which keeps it current for the next show.
        ViewUtils.setVisible(this, isFullscreen && !ObjectDefaults.orDefault(host.report().source()).getOption().isProgressHidden());
        updateProgress();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void attach(PlayerHost host) {
        this.host = host;
        host.addListener(listener);
        host.getComponent(ControlsView.class).setControlsListener(listener);
        setProgressDrawable(getResources().getDrawable(DrawableIds.common_player_bottom_progress));
        // Must match the 1000 multiplier in toProgress, so that a full duration fills the bar.
        setMax(1000);
        // The bar starts shown, subject to the source option.
        setFullscreen(true);
    }

    @Override
    public View view() {
        return null;
    }

    private final class ProgressPlayerListener extends DefaultVideoCallbacks {

        @Override
        public void onPlayFlowChanged(PlaybackState playbackState) {
            setFullscreen(true);
        }

        @Override
        public void onProgressUpdate(long position, long duration) {
            updateProgress();
        }

        @Override
        public void onStateChanged2(int state) {
            // Only states 1 and 4 force the bar back to shown.
            if (state == 1 || state == 4) {
                showProgress();
            }
        }

        @Override
        public void onMuteChanged(boolean mute) {
            // Hidden only when muted while dragging: mute=true with dragging=true gives !true ||
            // !true = false.
            setFullscreen(!mute || !host.getComponent(ControlsView.class).isDragging());
        }
    }
}
