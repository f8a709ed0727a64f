/*
 * Starts and stops autoplay videos for list items. A start resolves the item's index, converts the
 * item's BaseVideoBean payload into a VideoSource, and picks or lazily creates a
 * BaseVideoController keyed by item id. It then starts the shared player through the base class. A
 * ChangeGate decides whether starts and visibility changes take effect, and Activity, fragment and
 * dialog callbacks suspend, resume and feed that gate. Three fields track the playing index, the
 * index kept for a restart and the saved progress, all using Integer.MIN_VALUE for "none", so a
 * paused or hidden list can restart the same item later. PlayerCallback is the host each per-item
 * controller is bound to.
 */
package com.netease.community.modules.bzplayer.listvideo;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.community.modules.bzplayer.SharePlayerVideoView;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.community.modules.bzplayer.api.listvideo.MutePlayMode;
import com.netease.community.utils.RecordListItemKt;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.Support;

import app.player.DualPlayer;

import app.video.model.BaseVideoController;
import app.video.model.DialogChangeEventBean;
import app.video.model.PlayerViewBuilder;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;

import autoplay.CellFactory;
import autoplay.RecyclerAutoPlayer;

import gate.ChangeGate;
import gate.PayloadUtils;

import player.components.BufferingView;
import player.components.ControlsView;
import player.components.HintView2;
import player.components.InfoPanel;
import player.components.OrientationControl;
import player.components.VideoSurface;

import player.core.ConfigurablePlayer;
import player.core.Player2;
import player.core.PlaybackStatus;
import player.core.SubPlayerHolder;

import player.controller.PlayerManager;

import ui.presenter.Presenter;

import video.source.VideoSource;
import video.source.VideoSourceConverter;

/**
 * 列表自动播视频控制器
 */
public class CommonVideoPlayController extends ListVideoControllerBase implements VideoPlayer, ChangeGate.StateListener {

    /**
     * Default item-to-index mapping: a RecyclerView.ViewHolder gives its adapter position, and any
     * other item gives Integer.MIN_VALUE, which startVideo rejects.
     */
    private static class DefaultPositionResolver implements IndexResolver {

        @Override
        public int resolveIndex(VideoItem visual) {
            return visual instanceof RecyclerView.ViewHolder
                    ? ((RecyclerView.ViewHolder) visual).getAdapterPosition()
                    : Integer.MIN_VALUE;
        }
    }

    private boolean screenLocked;
    private boolean fullScreenActive;
    /**
     * Cleared before each start and set by ControllerListener on the first ready state, so the
     * ready-time orientation handling runs once per start.
     */
    private boolean readyNotified;
    /**
     * Makes onItemDetached and onTargetHidden stop the current controller only once per successful
     * start; startVideo clears it again.
     */
    private boolean playbackStopped;
    /**
     * True when the latest startVideo call came from restartVideo; ControllerListener reads it
     * when deciding whether to resume playback.
     */
    private boolean resuming;
    /**
     * Result of the base startItemVideo; cleared by resetVideo and stopVideo, reported by
     * PlayerCallback.isActive and checked by onResume.
     */
    private boolean videoStarted;
    /**
     * Holds the play flag of the last successful start; restartVideo reuses it when there is no
     * playbackSource.
     */
    private boolean lastMuted;
    /**
     * Set by onPause so that onResume does its resume work only after a matching pause.
     */
    private boolean pausedByActivity;

    private final Rect containerOffset = new Rect();
    private BaseVideoController.ControllerHost host;
    /**
     * Item of the last successful start, reused by restartVideo and getTag.
     */
    private VideoItem currentItem;
    /**
     * Index of the playing item. startVideo refuses to start this index again while the player is
     * active.
     */
    private int currentPosition = Integer.MIN_VALUE;
    /**
     * Index kept for a later restart: filled by restorePosition or restartVideo, and moved back
     * into currentPosition by setActiveOnVisible.
     */
    private int lastPosition = Integer.MIN_VALUE;
    /**
     * Progress captured by pauseOrStop. Any value of zero or more makes setActiveOnVisible restart
     * the video, and Integer.MIN_VALUE means nothing was saved.
     */
    private long savedProgress = Integer.MIN_VALUE;
    private String url;
    private boolean fullScreenOnStart;
    private ChangeGate gate;
    /**
     * Controllers keyed by item id, created on demand by controllerAt and all detached by
     * releaseControllers.
     */
    private SparseArray<BaseVideoController> controllers = new SparseArray<>();
    private ControllerFactory controllerFactory;
    private IndexResolver indexResolver;
    private BaseVideoController currentController;
    private PlaybackSource playbackSource;
    private PlayerOverlay overlay;
    private PlaybackGuard guard;
    /**
     * Must be false for canStartOnResume to allow a start; onResume clears it.
     */
    private boolean stoppedByUser = false;

    /**
     * Falls back to CellFactory, DefaultPositionResolver and the tag "列表页" when the builder leaves
     * these empty or invalid. It registers as a gate listener before any start can happen.
     */
    public CommonVideoPlayController(@NonNull PlayerViewBuilder builder) {
        super(builder.container, builder.view, builder.fragment);
        videoPresenter = builder.overlay;
        host = new PlayerCallback();
        gate = new ChangeGate();
        gate.addListener(this);
        controllerFactory = builder.controllerFactory == null ? new CellFactory() : builder.controllerFactory;
        indexResolver = builder.indexResolver == null ? new DefaultPositionResolver() : builder.indexResolver;
        url = DataUtils.valid(builder.tag) ? builder.tag : "列表页";
        fullScreenOnStart = builder.fullScreen;
        playbackSource = builder.playbackSource;
        guard = builder.guard;
        addListener(builder.videoListener);
    }

    // Accessors for ControllerListener
    static void setReadyNotified(CommonVideoPlayController controller, boolean readyNotified) {
        controller.readyNotified = readyNotified;
    }

    static PlaybackGuard getGuard(CommonVideoPlayController controller) {
        return controller.guard;
    }

    static boolean isResuming(CommonVideoPlayController controller) {
        return controller.resuming;
    }

    static ChangeGate getGate(CommonVideoPlayController controller) {
        return controller.gate;
    }

    static boolean isReadyNotified(CommonVideoPlayController controller) {
        return controller.readyNotified;
    }

    static boolean isFullScreenActive(CommonVideoPlayController controller) {
        return controller.fullScreenActive;
    }

    /**
     * The listener reacts to player state and play-flow changes; it reaches this controller's
     * private state through the static accessors above.
     */
    @Override
    protected PlaybackListener createPlaybackListener() {
        return new ControllerListener(this);
    }

    /**
     * The PlayerManager module uses the current media id as its tag. Its refresh turns
     * keep-screen-on off, resets the video and deactivates the player, and its onStart turns
     * keep-screen-on back on.
     */
    @Override
    protected Presenter createController() {
        return new PlayerManager(videoPresenter, new Presenter.Module() {
            @Override
            public String getTag() {
                return getCurrentMediaId();
            }

            @Override
            public void refresh() {
                pauseScreen();
            }

            @Override
            public VideoPlayer getAdapter() {
                return CommonVideoPlayController.this;
            }

            @Override
            public void onStart() {
                restoreScreen();
            }
        });
    }

    /**
     * Wraps the session player in a DualPlayer unless it already is a SubPlayerHolder, and hands
     * the result to the shared video view.
     */
    @Override
    protected NTESVideoView createVideoView(Context context) {
        Player2 player = getController().createSession(null);
        Player2 videoPlayer = !(player instanceof SubPlayerHolder) ? new DualPlayer(context, player) : player;
        return new SharePlayerVideoView(context, null, videoPlayer);
    }

    /**
     * After the base detach handling, stops the current controller's playback at most once until
     * the next successful start.
     */
    @Override
    protected void onItemDetached() {
        super.onItemDetached();
        if (playbackStopped) {
            return;
        }
        playbackStopped = true;
        if (currentController != null) {
            currentController.stopPlayback();
        }
    }

    /**
     * Pauses playback, hides the controls and unlocks orientation. With preloadControl it calls
     * resume(), which also clears the positions; otherwise it resets the surface. Clearing
     * videoStarted and ready makes isPrepared and isSameUrl return false afterwards.
     */
    protected void resetVideo(boolean preloadControl) {
        if (getPlayer() == null) return;
        getPlayer().setPlayWhenReady(false);
        ControlsView controlsView = getPlayer().getComponent(ControlsView.class);
        if (controlsView != null) controlsView.setVisible(false);
        setOrientationLock(false);
        if (preloadControl) {
            resume();
        } else {
            if (getPlayer() != null) getPlayer().getComponent(VideoSurface.class).reset();
        }
        videoStarted = false;
        ready = false;
    }

    public boolean isLastMuted() {
        return lastMuted;
    }

    @Override
    protected void onVideoViewReady(NTESVideoView view) {
        view.setBackground(null);
    }

    @Override
    public VideoItem getPlayable() {
        return currentItem;
    }

    /**
     * A fresh start (resume false), so startVideo applies the mute mode from the play flag.
     */
    public boolean startVideoAt(final VideoItem item, boolean play, int position) {
        return startVideo(item, play, position, false);
    }

    @Override
    protected boolean supportsPauseKeys() {
        return false;
    }

    /**
     * Requires an active gate, shouldRestart() and a payload on the item. The controller for the
     * item's id is created if missing, even when its interceptor then refuses. The result is true
     * only if the interceptor accepts and the controller handles the event.
     */
    @Override
    public boolean isCurrent(VideoItem visual) {
        if (!gate.isActive()) return false;
        if (!shouldRestart()) return false;
        if (!PayloadUtils.hasPayload(visual)) return false;
        BaseVideoController controller = controllerAt(visual.getId());
        boolean started = false;
        if (controller.getInterceptor() != null && controller.getInterceptor().accept(this, visual)) {
            started = controller.handleEvent(visual);
        }
        NTLog.d(logTag, "controller checkToStartAutoPLay succeed : " + started);
        return started;
    }

    @Override
    public void onActiveChanged(boolean activate) {
        // do nothing
    }

    /**
     * Positions are cleared first, so a later start at the same index is not refused as already
     * playing.
     */
    @Override
    protected void onUserHidden() {
        resetPositions();
        super.onUserHidden();
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    /**
     * If the resolver returns Integer.MIN_VALUE, as the default does for anything but a
     * ViewHolder, startVideo returns false.
     */
    @Override
    public boolean playItem(VideoItem item, boolean play) {
        return startVideoAt(item, play, indexResolver.resolveIndex(item));
    }

    /**
     * True only while ready is set and the current media id equals docId; resetVideo clears ready.
     */
    @Override
    public boolean isPrepared(String docId) {
        return ready && TextUtils.equals(getCurrentMediaId(), docId);
    }

    /**
     * Compares against this controller's tag url (the builder tag or "列表页"), and only while a
     * video has started.
     */
    @Override
    public boolean isSameUrl(String url) {
        return videoStarted && TextUtils.equals(getUrl(), url);
    }

    /**
     * Progress is read before the base pause. A finished video (state 4) stores its duration, and
     * a visible HintView2 stores 0, which setActiveOnVisible still treats as saved progress. With
     * no view, Integer.MIN_VALUE is stored and no restart happens.
     */
    @Override
    public void pauseOrStop(boolean release) {
        long savedState = Integer.MIN_VALUE;
        if (videoView != null) {
            savedState = getPlaybackState() == 4 ? videoView.getDuration() : videoView.getCurrentPosition();
            if (videoView.getComponent(HintView2.class).isVisible()) {
                savedState = 0;
            }
        }

        setOrientationLock(false);
        super.pauseOrStop(release);
        // Assigned only after super.pauseOrStop has run.
        savedProgress = savedState;
        NTLog.d(logTag, "Commoncontroller onPause finished currPos:" + currentPosition + "   lastCurrPos" + lastPosition);
    }

    @Override
    public Object getTag() {
        return currentItem != null ? currentItem.getData() : null;
    }

    /**
     * The base resume comes first; clearing the positions lets the next start use any index.
     */
    @Override
    public void resume() {
        super.resume();
        resetPositions();
    }

    /**
     * Same once-per-start stop as onItemDetached, without the base detach handling.
     */
    @Override
    public void onTargetHidden() {
        if (playbackStopped) {
            return;
        }
        playbackStopped = true;
        if (currentController != null) {
            currentController.stopPlayback();
        }
    }

    /**
     * On activation it restarts when fullScreenOnStart is set or progress was saved, then clears
     * the progress; otherwise it stops. Only on activation is lastPosition copied into
     * currentPosition, and lastPosition is then always cleared. For example, lastPosition 5 gives
     * currentPosition 5 and lastPosition Integer.MIN_VALUE.
     */
    @Override
    public void setActiveOnVisible(boolean active) {
        super.setActiveOnVisible(active);
        if (active) {
            if (fullScreenOnStart || savedProgress >= 0L) {
                NTLog.d(logTag, "CommonVideoPlayController onResume restartVideo");
                restartVideo();
                savedProgress = Integer.MIN_VALUE;
            } else {
                NTLog.d(logTag, "CommonVideoPlayController onResume stopItemVideo");
                stop();
                isMuted();
            }
        } else {
            isMuted();
        }

        if (active && lastPosition != Integer.MIN_VALUE) {
            currentPosition = lastPosition;
        }
        lastPosition = Integer.MIN_VALUE;
        NTLog.d(logTag, "CommonVideoPlayController onResume finished currPos:" + currentPosition + "   lastCurrPos" + lastPosition);
    }

    /**
     * Ignored with no view, in player state 1 or with an inactive gate. visible true pauses and
     * unlocks orientation. visible false resumes play, locks orientation only if the config
     * enables it, and in full screen hides the system bars again.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (videoView == null) return;
        if (videoView.getPlaybackState() == 1) return;
        if (!gate.isActive()) return;
        if (visible) {
            videoView.setPlayWhenReady(false);
            setOrientationLock(false);
        } else {
            videoView.setPlayWhenReady(true);
            setOrientationLock(videoView.getConfig() != null && videoView.getConfig().isOrientationLockEnabled());
            if (host.isFullScreen()) {
                hideSystemUi();
            }
        }
    }

    /**
     * Requires a view, a config and no user stop, plus either auto start in the config or
     * fullScreenOnStart.
     */
    private boolean canStartOnResume() {
        if (videoView == null) return false;
        return getPlayer() != null && getPlayer().getConfig() != null
                && (getPlayer().getConfig().isAutoStart() || fullScreenOnStart)
                && !stoppedByUser;
    }

    @Override
    public PlayerOverlay getOverlay() {
        return overlay;
    }

    /**
     * Unlocks orientation, closes the overlay, drops gate listeners and detaches every cached
     * controller before the base teardown. It then unregisters the dialog-pause key that each
     * successful start registers.
     */
    @Override
    public void onDestroy() {
        setOrientationLock(false);
        isMuted();
        if (overlay != null) {
            overlay.close();
        }
        gate.removeAllListeners();
        releaseControllers();
        super.onDestroy();
        Support.getInstance().getCacheProvider().removeListener("key_list_video_dialog_pause", this);
    }

    /**
     * A dialog event counts only when its activityCode matches this Activity, so dialogs shown
     * elsewhere don't move the gate.
     */
    @Override
    public void onListenerChange(String eventKey, int triggeredCount, int maxCount, Object data) {
        super.onListenerChange(eventKey, triggeredCount, maxCount, data);
        switch (eventKey) {
            case "key_list_video_dialog_pause":
                if (data instanceof DialogChangeEventBean) {
                    DialogChangeEventBean eventBean = (DialogChangeEventBean) data;
                    if (getActivityId() == eventBean.activityCode) {
                        gate.trackVisibility(eventBean.show);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Suspends the gate. If the data source reports the video as auto-played, it only pauses and
     * clears the info panel. Otherwise it passes canStartOnResume() to onActiveChanged, which is
     * empty in this class.
     */
    @Override
    public void onPause() {
        NTLog.d(logTag, "CommonVideoPlayController onPause called");
        pausedByActivity = true;
        gate.suspend();
        if (getController().getDataSource().getVideoHost().isAutoPlayed()) {
            getPlayer().setPlayWhenReady(false);
            getPlayer().getComponent(InfoPanel.class).clear();
        } else {
            onActiveChanged(canStartOnResume());
        }
    }

    /**
     * The gate always resumes. The rest runs only after onPause and only if no video started, and
     * it clears pausedByActivity so it runs once per pause.
     */
    @Override
    public void onResume() {
        NTLog.d(logTag, "CommonVideoPlayController onResume called" + " VideoStarted:" + videoStarted);
        gate.resume();
        if (!videoStarted && pausedByActivity) {
            pausedByActivity = false;
            getController().onResume();
            onInactiveChanged(canStartOnResume());
            stoppedByUser = false;
        }
    }

    /**
     * The gate's allowed flag follows the user-visible hint and is updated before the base handler
     * runs.
     */
    @Override
    public void onUserVisibleHintChanged(boolean visible) {
        gate.setAllowed(visible);
        super.onUserVisibleHintChanged(visible);
    }

    /**
     * Computes the hidden fraction per axis when the visible rect is smaller than the target. For
     * example, a 400 px tall target with 300 px visible gives ratioY (400-300)/400 = 0.25, and a
     * zero-sized axis gives 0 instead of a division by zero.
     */
    @Override
    public void onTargetRectChanged(View target, Rect rect, Rect offset) {
        int restHeight = Math.abs(rect.bottom - rect.top);
        int restWidth = Math.abs(rect.right - rect.left);
        if (restHeight < target.getHeight() || restWidth < target.getWidth()) {
            float ratioX = target.getWidth() > 0 ? (float) (target.getWidth() - restWidth) / target.getWidth() : 0;
            float ratioY = target.getHeight() > 0 ? (float) (target.getHeight() - restHeight) / target.getHeight() : 0;
            updateVisibleRatio(ratioX, ratioY);
        }
    }

    /**
     * Only records the flag; ControllerListener reads it through isFullScreenActive.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        fullScreenActive = fullScreen;
    }

    @Override
    public void stopVideo(boolean released) {
        // Nothing is stopped while the handed-over (auto-played) player is active.
        if (getController().getDataSource().getVideoHost().isAutoPlayed()) return;
        // Unlocks orientation, runs the base stop, resets the controller and detaches and hides
        // the view. released or fullScreenOnStart keeps the index for a restart through
        // restorePosition; otherwise all positions are cleared.
        setOrientationLock(false);
        super.stopVideo(released);
        if (currentController != null) {
            currentController.onReset();
        }
        videoStarted = false;
        if (videoView != null) {
            videoView.removeListener2(getPlaybackListener());
            videoView.setVisibility(View.GONE);
        }
        NTLog.d(logTag, "controller stopItemVideo called: restart=" + released);
        if (fullScreenOnStart || released) {
            restorePosition();
        } else {
            resetPositions();
        }
    }

    @Nullable
    @Override
    public Rect getContainerOffset() {
        return containerOffset;
    }

    /**
     * Reports the gate's active state, not the view's visibility.
     */
    @Override
    public boolean isVisible() {
        return gate.isActive();
    }

    /**
     * The gate's switch follows visibility before the base class handles the change.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean activate) {
        gate.setSwitchEnabled(visible);
        super.onVisibilityChanged(visible, activate);
    }

    @Override
    public boolean isCached(String url) {
        return getController().getDataSource().getPlayerControl().isPlayable(url);
    }

    /**
     * Restarts the current item with resume true, so the mute setting is not applied again.
     */
    @Override
    public void toggleFullScreen() {
        restartVideo();
    }

    /**
     * The RecyclerAutoPlayer is created once and reused; a null view only makes sure it exists.
     */
    @Override
    public void attachView(View view) {
        if (overlay == null) {
            overlay = new RecyclerAutoPlayer();
        }
        if (view != null) {
            overlay.attach(this, view, gate);
        }
    }

    /**
     * Run by activateController after each controller change, so the buffering and orientation
     * components report to the playback listener.
     */
    private void setupComponents() {
        getPlayer().getComponent(BufferingView.class).setBufferingListener(getPlaybackListener());
        getPlayer().getComponent(OrientationControl.class).addOrientationListener(getPlaybackListener());
        getPlayer().getComponent(OrientationControl.class).setScreenMode(500);
    }

    /**
     * Detaches every cached controller before clearing the cache and forgetting the current
     * controller.
     */
    private void releaseControllers() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.valueAt(i).detach();
        }
        controllers.clear();
        currentController = null;
    }

    /**
     * Keyed by item id, not list index. A missing controller is created by the factory and bound
     * to the host before it is cached.
     */
    @NonNull
    private BaseVideoController controllerAt(int index) {
        BaseVideoController controller = controllers.get(index);
        if (controller == null) {
            controller = controllerFactory.create(index);
            registerController(index, controller);
        }
        return controller;
    }

    /**
     * 针对全屏播放
     */
    private void hideSystemUi() {
        // Returns early when there is no Activity, window or decor view. The immersive-sticky flag
        // makes swiped-in bars show only briefly.
        if (getActivity() == null || getActivity().getWindow() == null ||
                getActivity().getWindow().getDecorView() == null) return;
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Turns keep-screen-on off, resets the video without preload and deactivates the player.
     */
    private void pauseScreen() {
        RecordListItemKt.setKeepScreenOn(getActivity(), false);
        resetVideo(false);
        setPlayerActive(false);
        screenLocked = true;
    }

    private void restoreScreen() {
        RecordListItemKt.setKeepScreenOn(getActivity(), true);
    }

    /**
     * Ignored in full screen or when shouldRestart() is true. Otherwise it stops when the config's
     * speed control reports that the hidden ratios exceed its limit.
     */
    private void updateVisibleRatio(float ratioX, float ratioY) {
        if (isFullScreen()) return;
        if (shouldRestart()) return;
        if (getPlayer().getConfig() != null && getPlayer().getConfig().getSpeedControl() != null
                && getPlayer().getConfig().getSpeedControl().exceeds(ratioX, ratioY)) {
            stop();
        }
    }

    /**
     * Clears size ratio and scale type so a newly attached controller starts from a blank view.
     */
    private void resetPlayerView() {
        if (getPlayer() != null) {
            getPlayer().reset();
            getPlayer().setRatio(0.0f);
            getPlayer().getComponent(VideoSurface.class).setScaleType(0);
        }
    }

    /**
     * Sets all three position fields back to "none", so no restart or duplicate-index check
     * carries over.
     */
    private void resetPositions() {
        lastPosition = Integer.MIN_VALUE;
        currentPosition = Integer.MIN_VALUE;
        savedProgress = Integer.MIN_VALUE;
    }

    /**
     * With a playbackSource, it takes its current item, that item's index and hasNext() as the
     * play flag. Without one, it uses currentItem, lastPosition and lastMuted. For example,
     * lastPosition 3 with currentPosition cleared restarts index 3. onActivated runs even if the
     * start fails.
     */
    private void restartVideo() {
        VideoItem item = playbackSource != null && playbackSource.getCurrent() != null
                ? playbackSource.getCurrent()
                : currentItem;
        int index = playbackSource != null
                ? playbackSource.indexOf(item)
                : lastPosition;
        boolean mute = playbackSource != null
                ? playbackSource.hasNext()
                : lastMuted;
        lastPosition = index;
        currentItem = item;
        startVideo(currentItem, mute, index, true);

        if (currentController != null) currentController.onActivated();
    }

    /**
     * No-op when nothing is playing. Otherwise currentPosition 7 becomes lastPosition 7, and
     * currentPosition and savedProgress are cleared.
     */
    private void restorePosition() {
        if (currentPosition == Integer.MIN_VALUE) return;
        lastPosition = currentPosition;
        currentPosition = Integer.MIN_VALUE;
        savedProgress = Integer.MIN_VALUE;
    }

    /**
     * In WITH_AUTO_PLAY mode the mute state equals the play flag, so play true mutes. Any other
     * mode mutes only when it is MUTE.
     */
    private void applyMute(boolean play) {
        if (getPlayer() == null || getPlayer().getConfig() == null) return;
        MutePlayMode muteMode = getPlayer().getConfig().getMutePlayMode();
        if (MutePlayMode.WITH_AUTO_PLAY == muteMode) {
            getPlayer().setMute(play);
        } else {
            getPlayer().setMute(MutePlayMode.MUTE == muteMode);
        }

    }

    /**
     * The host is bound before the controller is cached; a null controller is neither bound nor
     * stored.
     */
    private void registerController(int index, BaseVideoController controller) {
        if (controller != null) {
            controller.bind(host);
            controllers.put(index, controller);
        }
    }

    /**
     * resuming is recorded even when the start is refused.
     */
    private boolean startVideo(VideoItem visual, boolean play, int position, boolean resume) {
        resuming = resume;
        NTLog.i(logTag, "start: pos=" + position);
        if (!gate.isActive()) return false;
        if (!PayloadUtils.hasPayload(visual)) return false;
        // Refuses an unresolved index and a repeat of the playing index; for example,
        // currentPosition 4 while active makes a start at 4 return false.
        if (position == Integer.MIN_VALUE || (currentPosition == position && isActiveState())) {
            NTLog.d(logTag, "start video failed due to position issue currPos: " + currentPosition + " pos: " + position);
            return false;
        }

        PlaybackStatus status = getPlayer();
        if (status == null) return false;
        Object data = visual.getData();
        VideoSource videoSource = null;
        // A source is built only from a BaseVideoBean that has video data. If the item's view is
        // an ImageView showing a bitmap, that bitmap becomes the cover.
        if (data instanceof BaseVideoBean) {
            BaseVideoBean baseVideoBean = (BaseVideoBean) data;
            if (baseVideoBean.getVideoData() != null) {// 播放数据
                videoSource = VideoSourceConverter.createVideoSource(baseVideoBean, visual.getType(), play);

                // 使用当前封面图作为视频封面
                if (visual.getView() instanceof ImageView) {
                    Drawable drawable = ((ImageView) visual.getView()).getDrawable();
                    if (drawable instanceof BitmapDrawable && videoSource != null) {
                        videoSource.setCoverBitmap(((BitmapDrawable) drawable).getBitmap());
                    }
                }
            }
        }
        // Without a source, any current playback is stopped so the list doesn't keep playing a
        // different item.
        if (videoSource == null) {
            if (isPlaying()) stop();
            return false;
        }
        // Switches to this item's controller before BEFORE_PLAY is dispatched and before the
        // player starts.
        activateController(visual.getId());
        dispatchVideoEvent(ListVideoEvent.BEFORE_PLAY, data);
        if (!resume) applyMute(play); // 非继续播放时设置音量
        // The listener is removed before the base start and added back only after success, so
        // repeated starts don't stack registrations.
        getPlayer().removeListener2(getPlaybackListener());
        readyNotified = false;
        videoStarted = super.startItemVideo(visual.getView(), videoSource);
        // The system bars are hidden again in full screen even if the start failed.
        if (host.isFullScreen()) hideSystemUi();
        if (!videoStarted) {
            return false;
        }
        // The state below is recorded only after a successful start, so a failed start leaves the
        // previous index, item and play flag in place.
        currentPosition = position;
        lastMuted = play;
        currentItem = visual;
        playbackStopped = false;
        screenLocked = false;
        status.addListener2(getPlaybackListener());
        if (currentController != null) currentController.onPlayerStateChanged(visual, videoSource, play, resume);
        dispatchVideoEvent(ListVideoEvent.PLAY_SUCCESS, data);
        // Starts listening for dialog-pause events, which feed gate.trackVisibility; onDestroy
        // removes the listener.
        Support.getInstance().getCacheProvider().addListener("key_list_video_dialog_pause", this);
        return true;
    }

    /**
     * Nothing changes when the id maps to the current controller. Otherwise the old one is
     * released and the view reset before the new one is attached to the Activity and player and
     * the components are wired.
     */
    private void activateController(int id) {
        BaseVideoController controller = controllerAt(id);
        if (currentController != controller) {
            if (currentController != null) currentController.release();
            resetPlayerView();
            controller.attach(getActivity(), getPlayer());
            setupComponents();
            currentController = controller;
        }
    }

    /**
     * The host handed to each controller. accept routes through playItem, so its second argument
     * becomes startVideo's play flag, and isActive reports videoStarted.
     */
    private final class PlayerCallback implements BaseVideoController.ControllerHost {

        @Override
        public VideoItem getItem() {
            return CommonVideoPlayController.this.getPlayable();
        }

        @Override
        public ConfigurablePlayer getPlayer() {
            return CommonVideoPlayController.this.getPlayer();
        }

        @Override
        public boolean isFullScreen() {
            return CommonVideoPlayController.this.isFullScreen();
        }

        @Override
        public boolean accept(VideoItem visual, boolean muted) {
            return CommonVideoPlayController.this.playItem(visual, muted);
        }

        @Override
        public void dispatchEvent(ListVideoEvent event, Object data) {
            CommonVideoPlayController.this.dispatchVideoEvent(event, data);
        }

        @Override
        public boolean isActive() {
            return videoStarted;
        }

        @Override
        public void stop() {
            CommonVideoPlayController.this.stop();
        }
    }
}
