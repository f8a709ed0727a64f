/*
 * Gives one do-nothing implementation of the player listener and of the listener interfaces of
 * many player UI components. A single object can therefore be registered with every component, and
 * subclasses override only the callbacks they need. Void callbacks have empty bodies, and the two
 * boolean touch callbacks return false. The class holds no fields.
 */
package video.player;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import player.components.BufferingView;
import player.components.ControlsView;
import player.components.EndCardView;
import player.components.FullscreenControl;
import player.components.GestureView;
import player.components.HintView2;
import player.components.LoadingView;
import player.components.OrientationControl;
import player.components.PlayerOverlay;
import player.components.SeekView;
import player.components.SpeedControl;
import player.components.TouchOverlay;
import player.components.VideoSurface;

/**
 * The PlaybackStatus.Listener no-ops come from DefaultPlayerListener, so only the component
 * callbacks are declared in this class.
 */
public class DefaultVideoCallbacks extends DefaultPlayerListener implements OrientationControl.OrientationListener, ControlsView.ControlsListener, LoadingView.LoadingListener, HintView2.HintListener, SpeedControl.SpeedListener, VideoSurface.SurfaceListener, BufferingView.BufferingListener, EndCardView.EndCardListener, GestureView.GestureListener, TouchOverlay.TouchListener, SeekView.SeekListener, PlayerOverlay.OverlayListener, FullscreenControl.FullscreenListener {

    @Override
    public void onSizesResolved(int[] sizes) {
    }

    @Override
    public void onBufferUpdate(long bufferTime) {
    }

    @Override
    public void onRenderResult(boolean success, int reason, int[] sizes) {
    }

    @Override
    public void onPlayStateChanged(boolean play, long playTime) {
    }

    @Override
    public void onOrientationChanged(boolean landscape, long changeTime) {
    }

    @Override
    public void onTitleUpdated(String title, long updateTime) {
    }

    /**
     * Returns false, so by default this listener declares no interest in touch input. A subclass
     * that wants gestures must override this method together with onTouch.
     */
    @Override
    public boolean canHandleTouch() {
        return false;
    }

    /**
     * Reports every MotionEvent as not handled.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void onSeekChanged(long changeTime, long updateTime) {
    }

    @Override
    public void onSeekEnd(long seekTime) {
    }

    @Override
    public void onSeekStart(long seekTime) {
    }

    @Override
    public void onSurfaceChanged(Surface surface, boolean first) {
    }

    @Override
    public void onTap() {
    }

    @Override
    public void onSpeedSelected(boolean landscape, int speed) {
    }

    @Override
    public void onLockChanged(boolean lock) {
    }

    @Override
    public void onTimeChanged(long currentTime) {
    }

    @Override
    public void onAutoHide(boolean visible) {
    }

    @Override
    public void onHintVisibilityChanged(boolean visible) {
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onScroll2(float deltaX, float deltaY) {
    }

    @Override
    public void onPrepared(boolean pause, long elapsedTime) {
    }

    @Override
    public void onPaused(boolean paused, long duration) {
    }

    @Override
    public void onFullscreenChanged(long snapshotTime, boolean fullscreen) {
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public void onBufferChanged(boolean full, long pauseTime) {
    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    public void onReset() {
    }

    @Override
    public void onSeekFinished(long seekTime, long duration) {
    }

    /**
     * Reports the seek cost, the play time and a start flag; none of them is used by default.
     */
    @Override
    public void onSeekCompleted(long seekCost, long playTime, boolean start) {
    }

    @Override
    public void onProgressUpdate(long currentMs, long totalMs) {
    }

    /**
     * The argument order is total time first, then current time, which is the reverse of
     * onProgressUpdate.
     */
    @Override
    public void onPositionChanged(long totalMs, long currentMs) {
    }

    @Override
    public void onAreaChanged(boolean always, Rect from) {
    }

    @Override
    public void onAction() {
    }
}
