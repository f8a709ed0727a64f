/*
 * Plays one shared video player over items of a scrolling list inside a fragment. getPlayer lazily
 * builds the video view and attaches a PlaybackListener, whose callbacks keep the shared
 * playing/ready flags and the pause-key set up to date. startItemVideo binds the player to an item
 * view: it styles corners and loading background, starts a LayoutHelper that tracks the anchor,
 * then either hands the source to the controller's data source or re-prepares the player.
 * Visibility, lifecycle and layout callbacks all lead to stopVideo or setPlayerActive. A volume
 * receiver is registered at construction and a cache-provider listener while playing; onDestroy
 * removes both.
 */
package com.netease.community.modules.bzplayer.listvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.community.modules.bzplayer.SharePlayerVideoView;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.slide.SlideLayout;
import com.netease.newsreader.support.Support;

import player.core.ConfigurablePlayer;

import player.components.ControlsView;
import player.components.VideoSurface;
import player.components.OrientationControl;
import player.components.LoadingView;

import app.video.model.VideoEventListener;
import app.video.model.VideoItem;
import app.video.model.PlayerLifecycle;

import app.playback.PlaybackState;
import app.image.transform.ImageViewOption;
import video.player.DefaultVideoCallbacks;
import ui.presenter.Presenter;
import ui.presenter.VideoPresenter;
import app.player.source.PlayerSource;
import ui.fullscreen.FullscreenController;
import app.util2.ObjectDefaults;
import app.listener.ChangeListener;
import app.touch.ViewUtils;
import log.LogTag;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 列表视频播放控制器
 */
public abstract class ListVideoControllerBase implements View.OnAttachStateChangeListener, ChangeListener, LayoutHelper.LayoutCallback, PlayerLifecycle {
    /**
     * Built from the runtime subclass's simple name, so each concrete controller logs under its
     * own tag.
     */
    protected final INTTag logTag;

    /**
     * Set by onListenerChange and checked by startItemVideo, which refuses to start while it is
     * true.
     */
    private boolean pausedByEvent;

    private VolumeReceiver volumeReceiver;

    /**
     * 音量广播是否已注册
     */
    private boolean receiverRegistered;

    /**
     * Created on first use by getController through the abstract createController.
     */
    private Presenter controller;

    /**
     * Created lazily by addListener; a copy-on-write set lets dispatchVideoEvent iterate while
     * listeners are added, and ignores duplicate listeners.
     */
    private CopyOnWriteArraySet<VideoEventListener> listeners;

    /**
     * Null until getPlayer runs ensureVideoView, and stays null if no fragment context is
     * available then.
     */
    protected NTESVideoView videoView; // 视频播放器

    protected VideoPresenter videoPresenter;

    /**
     * The shown code assigns ready only false, so isPlayingAndReady is true only if a subclass
     * sets ready while playing is true.
     */
    protected boolean playing, ready; // 视频是否正在播放

    /**
     * Toggled by PlaybackListener.onLockChanged through setFullScreen.
     */
    private boolean fullScreen; // 是否全屏

    /**
     * 带有暂停标识的媒体ID集合
     */
    private Set<String> pauseKeys;

    /**
     * Lets initLayoutHelper run init once; it stays false when the player or a container is
     * unavailable, so the next startItemVideo tries again.
     */
    private boolean layoutInitialized;

    /**
     * Kept so onDestroy can remove the same instance that ensureVideoView added.
     */
    private PlaybackListener playbackListener;

    private LayoutHelper layoutHelper = new LayoutHelper();

    /**
     * Starts false; only a constructor call with valid arguments sets it true.
     */
    private boolean userVisible = false;

    /** 承载播放器的fragment */
    private WeakReference<Fragment> fragmentRef;

    /** 播放器的容器 */
    private ViewGroup container;

    /** 播放器的锚点view，即定位播放器的位置 */
    private View anchorView;

    /**
     * The list item the player is bound to; this controller is registered as its attach-state
     * listener until it is rebound or stopped.
     */
    private View itemView;

    /**
     * With a null anchor, or a fragment that is null, detached or without context, it returns
     * early: fragmentRef stays null, userVisible stays false and no receiver is registered, so
     * getPlayer can never create a view.
     */
    public ListVideoControllerBase(ViewGroup container, @NonNull View anchorView, @NonNull Fragment fragment) {
        logTag = LogTag.create(NTTagCategory.UI_BASE, getClass().getSimpleName());
        if (anchorView == null || fragment == null || fragment.isDetached() || fragment.getContext() == null) {
            return;
        }
        // A weak reference does not keep the fragment from being collected; getFragment returns
        // null once it is.
        fragmentRef = new WeakReference<>(fragment);
        this.container = container;
        this.anchorView = anchorView;
        userVisible = true;
        // Registered on Core.context() and unregistered only in onDestroy.
        registerVolumeReceiver();
    }

    /**
     * Does nothing unless supportsPauseKeys is overridden to return true; the set is created on
     * first add.
     */
    private void addPauseKey(String key) {
        if (!supportsPauseKeys()) {
            return;
        }
        if (pauseKeys == null) {
            pauseKeys = new HashSet<>();
        }
        pauseKeys.add(key);
    }

    /**
     * Fallback container when none was passed: the SlideLayout directly under the decor view if
     * the activity has slide enabled, otherwise the decor view itself.
     */
    private View findHostView() {
        if (getFragment() == null) {
            return null;
        }
        if (hasSlideLayout(getActivity())) {
            return findSlideLayout(getActivity());
        } else {
            return getActivityDecorView();
        }
    }

    private Context getFragmentContext() {
        if (getFragment() != null) {
            return getFragment().getContext();
        }
        return null;
    }

    private View getActivityDecorView() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return null;
        }
        return getActivity().getWindow().getDecorView();
    }

    /**
     * Only direct children of the decor view are checked; the first SlideLayout found is returned.
     */
    private View findSlideLayout(Context activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        ViewGroup activityDecor = (ViewGroup) ((Activity)activity).getWindow().getDecorView();
        for (int i = 0; i < activityDecor.getChildCount(); ++i) {
            if (activityDecor.getChildAt(i) instanceof SlideLayout) {
                return activityDecor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * 向上查找view背景色(有可能遇到最外层没有颜色，再往上找的情况，最多找到decorView)
     */
    private int findBackgroundColor(View view) {
        // Walks from the view up through its parents, returning the first ColorDrawable background
        // that is not transparent; other drawable types are skipped. E.g. an item with no
        // background inside a white card yields white. It gives TRANSPARENT once the parent is no
        // longer a View.
        color:
        while (view != null) {
            Drawable bg = view.getBackground();
            if (bg instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) bg;
                if (colorDrawable.getColor() != Color.TRANSPARENT) {
                    return colorDrawable.getColor();
                }
            }

            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break color;
            }
        }
        return Color.TRANSPARENT;
    }

    private void initLayoutHelper() {
        if (layoutInitialized) {
            return;
        }
        if (getPlayer() == null) {
            return;
        }
        ViewGroup container = this.container;
        if (container == null) {
            container = (ViewGroup) findHostView();
        }
        if (container == null) {
            return;
        }

        // Once set, the helper reports target changes back through this class's LayoutCallback
        // methods.
        layoutHelper.init(getFragmentContext(), getActivityDecorView(), container, anchorView, getPlayer().view());
        layoutHelper.setCallback(this);
        layoutInitialized = true;
    }

    /**
     * The view starts GONE; the runnable posted by startItemVideo makes it visible.
     * onVideoViewReady runs after the playback listener is attached.
     */
    private void ensureVideoView() {
        if (getFragmentContext() == null) {
            return;
        }
        videoView = createVideoView(getFragmentContext());
        videoView.setVisibility(View.GONE);

        playbackListener = createPlaybackListener();
        videoView.addListener2(playbackListener);
        onVideoViewReady(videoView);
    }

    /**
     * True only for a FragmentActivity with slide enabled whose decor view has a direct
     * SlideLayout child.
     */
    private boolean hasSlideLayout(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        if (!fragmentActivity.isSlideEnabled()) {
            return false;
        }
        ViewGroup activityDecor = (ViewGroup) ((Activity)context).getWindow().getDecorView();
        for (int i = 0; i < activityDecor.getChildCount(); ++i) {
            if (activityDecor.getChildAt(i) instanceof SlideLayout) {
                return true;
            }
        }
        return false;
    }

    private void registerVolumeReceiver() {
        // The flag stops a second registration; it is cleared only when unregisterVolumeReceiver
        // runs.
        if (!receiverRegistered) {
            receiverRegistered = true;
            volumeReceiver = new VolumeReceiver();
            IntentFilter IntentFilter = new IntentFilter();
            IntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            Core.context().registerReceiver(volumeReceiver, IntentFilter);
        }
    }

    private void unregisterVolumeReceiver() {
        if (volumeReceiver != null && receiverRegistered) {
            receiverRegistered = false;
            Core.context().unregisterReceiver(volumeReceiver);
        }
    }

    /**
     * When show is true and the item is an ImageView, the loading background copies the item's
     * scale type so it lines up with the cover image; otherwise the scale type is reset to null.
     */
    private void updateLoadingBackground(boolean show) {
        if (videoView == null) {
            return;
        }
        LoadingView loadingView = videoView.getComponent(LoadingView.class);
        if (loadingView == null) {
            return;
        }

        if (show && itemView instanceof ImageView) {
            loadingView.setLoadingBgScaleType(((ImageView)itemView).getScaleType());
        } else {
            loadingView.setLoadingBgScaleType(null);
        }
    }


    /**
     * Overridable so subclasses can supply their own callback subclass; ensureVideoView calls it
     * once per created view.
     */
    protected PlaybackListener createPlaybackListener() {
        return new PlaybackListener();
    }

    /**
     * 创建播放器VideoView
     */
    protected NTESVideoView createVideoView(Context context) {
        return new NTESVideoView(context);
    }

    /**
     * 播放器创建成功的回调。
     *
     * @param videoView 播放器View
     */
    protected abstract void onVideoViewReady(NTESVideoView videoView);

    /**
     * 创建控制器
     *
     * @return 控制器Presenter
     */
    protected abstract Presenter createController();

    /**
     * Hook run from onViewDetachedFromWindow when the bound item leaves the window during inline,
     * visible playback.
     */
    protected void onItemDetached() {
    }

    protected class PlaybackListener extends DefaultVideoCallbacks {
        /**
         * Built with the fragment that exists when the listener is created; it receives every lock
         * change.
         */
        private FullscreenController pageHelper = new FullscreenController(ListVideoControllerBase.this.getFragment());


        @Override
        public void onStateChanged2(int state) {
            // 播放完成
            if (state == 4) {
                // The playback-complete state clears both flags and records the media ID, so
                // hasPauseKey can report the item as stopped.
                ready = false;
                playing = false;
                addPauseKey(getCurrentMediaId());
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            super.onPlayFlowChanged(state);
            // Play-flow changes mark playing only while the video view is visible.
            if (ViewUtils.isVisible(videoView)) {
                ready = false;
                playing = true;
            }
        }

        @Override
        public void onBufferUpdate(long time) {
            super.onBufferUpdate(time);
            // Buffer progress means the media is active again, so its pause key is dropped.
            setUrl(getCurrentMediaId());
            playing = true;
        }

        @Override
        public void onLockChanged(boolean lock) {
            pageHelper.onLockChanged(lock);
            // The lock state is used as the full-screen state and passed on to the layout helper.
            setFullScreen(lock);
            if (videoView != null) {
                layoutHelper.updateFullScreen(isFullScreen());
                // 全屏时加载背景不沿用封面图的缩放方式
                updateLoadingBackground(!lock);
            }
        }

        @Override
        public void onError(Exception exception) {
            ready = false;
            playing = false;
        }

    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Only the bound item's detach counts, and only while visible, not full screen, with a
        // player present.
        if (v == itemView && userVisible && !this.isFullScreen() && videoView != null) {
            onItemDetached();
        }
    }

    /**
     * 获取当前播放媒体的 ID
     */
    protected String getCurrentMediaId() {
        // Null when there is no view or no media loaded.
        return videoView != null && videoView.getMedia() != null ? ObjectDefaults.orDefault(videoView.getMedia()).getOption().getId() : null;
    }

    protected Activity getActivity() {
        if (getFragment() == null) {
            return null;
        }
        return getFragment().getActivity();
    }

    protected int getActivityId() {
        // -1 when no activity is reachable.
        return getActivity() != null ? getActivity().hashCode() : -1;
    }

    protected PlaybackListener getPlaybackListener() {
        return playbackListener;
    }

    protected Fragment getFragment() {
        if (fragmentRef == null) {
            return null;
        }
        return fragmentRef.get();
    }

    public int getPlaybackState() {
        if (videoView != null) {
            return videoView.getPlaybackState();
        }
        // Returned when no video view exists yet.
        return 1;
    }

    protected boolean shouldRestart() {
        // True when nothing is playing and the view is hidden, or both flags are set, or the
        // playback state is neither 2 nor 3. E.g. playing=true, view visible, ready=false, state 3
        // gives false.
        if ((!isPlaying() && !ViewUtils.isVisible(videoView)) || isPlayingAndReady() || !isActiveState()) {
            return true;
        }
        return false;
    }

    protected boolean isPlayingAndReady() {
        return videoView != null && playing && ready;
    }

    protected boolean isActiveState() {
        return videoView != null && (videoView.getPlaybackState() == 3 || videoView.getPlaybackState() == 2);
    }

    /**
     * 是否支持暂停key
     */
    protected boolean supportsPauseKeys() {
        // With the default false, addPauseKey never stores anything.
        return false;
    }

    /**
     * Passed to each listener in dispatchVideoEvent; null unless a subclass overrides it.
     */
    public VideoItem getPlayable() {
        return null;
    }

    protected void dispatchVideoEvent(ListVideoEvent event, Object extra) {
        if (listeners != null) {
            for (VideoEventListener videoEventListener : listeners) {
                videoEventListener.onVideoEvent(event, extra, getPlayable());
            }
        }
    }

    @Override
    public void onUserVisibleHintChanged(boolean visible) {
        setUserVisible(visible);
    }


    /**
     * Repeated calls retry creation, so this can still return null while no fragment context
     * exists.
     */
    public ConfigurablePlayer getPlayer() {
        if (videoView == null) {
            ensureVideoView();
        }
        return videoView;
    }

    protected void onUserVisible() {

    }

    protected void onUserHidden() {

    }

    /**
     * Ignored while hidden; otherwise onActive=true maps to stopVideo(true), which keeps the
     * view's visibility as it is.
     */
    public void onActiveChanged(boolean onActive) {
        // 不可见状态不处理
        if (!userVisible) {
            return;
        }
        pauseOrStop(onActive);
    }

    /**
     * Forwards to setActiveOnVisible, which ignores the flag and marks the player active.
     */
    public void onInactiveChanged(boolean onInactive) {
        if (!userVisible) {
            return;
        }
        setActiveOnVisible(onInactive);
    }

    /**
     * Both paths stop and release the player; stop only decides whether the view is hidden and
     * orientation reset first. The shared player is then marked inactive.
     */
    public void pauseOrStop(boolean stop) {
        if (videoView != null) {
            stopVideo(stop);
        }

        layoutHelper.stop();

        setPlayerActive(false);
    }

    /**
     * Null listeners are ignored.
     */
    public void addListener(VideoEventListener videoEventListener) {
        if (videoEventListener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<>();
        }
        listeners.add(videoEventListener);
    }

    public boolean startItemVideo(View itemView, PlayerSource source) {
        if (getPlayer() == null || source == null) {
            return false;
        }

        // Refuses to start while an external pause is in force.
        if (pausedByEvent) {
            return false;
        }

        // Moves the attach listener from the previous item to the new one, so only the current
        // item's detach is seen.
        if (this.itemView != null) {
            this.itemView.removeOnAttachStateChangeListener(this);
        }
        this.itemView = itemView;
        itemView.addOnAttachStateChangeListener(this);

        // Stays 0 unless the item is an NTESImageView2 with a valid option, so other items get
        // square loading-background corners.
        int radius = 0;

        if (this.itemView instanceof NTESImageView2) {
            ImageViewOption options = ((NTESImageView2) this.itemView).getImageViewOption();
            if (DataUtils.valid(options)) {
                radius = options.getCornerRadius();
                VideoSurface videoSurface = getPlayer().getComponent(VideoSurface.class);
                if (videoSurface != null) {
                    videoSurface.setCornerRadius(radius);
                    // The color painted over the rounded corners matches the nearest ancestor
                    // background, so the corners blend into the list.
                    videoSurface.setCornerCoverColor(findBackgroundColor(this.itemView));
                }
            }
        }

        updateLoadingBackground(true);

        LoadingView loadingView = getPlayer().getComponent(LoadingView.class);
        if (loadingView != null) {
            loadingView.setLoadingBgCornerRadius(radius);
        }

        // The helper must be initialized before start; the current full-screen state is then
        // applied again.
        initLayoutHelper();

        layoutHelper.start(this.itemView);

        layoutHelper.updateFullScreen(fullScreen);

        setPlayerActive(true);
        // A source whose cached player is still active is handed to it again;
        // otherwise the player is released and fully re-prepared.
        if (getController().getDataSource().canPlay(source)) {
            getController().getDataSource().getPlayerControl().startPlayerView(source, true);
        } else {
            getPlayer().release();
            getPlayer().setSource(source);
            getPlayer().prepare();
        }

        // Showing the view is deferred to a posted runnable and happens only if playback is still
        // on and the helper is still working when it runs, so a stop in between keeps it hidden.
        getPlayer().view().post(new Runnable() {
            @Override
            public void run() {
                View view = getPlayer().view();
                NTLog.i(logTag, "startItemVideo: mPlaying=" + playing + ",isWorking=" + layoutHelper.isWorking());
                if (view != null && playing && layoutHelper.isWorking()) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });

        // The new source's pause key is cleared before the flags are set and the pause listener is
        // subscribed.
        setUrl(ObjectDefaults.orDefault(source).getOption().getId());
        playing = true;
        ready=false;
        Support.getInstance().getCacheProvider().addListener("key_list_video_pause", this);
        return true;
    }

    /**
     * When stopPower is false the view is hidden and isMuted runs, which forces portrait in full
     * screen; its result is ignored. Both paths stop and release the player, unbind the item, stop
     * layout sync and send STOP.
     */
    public void stopVideo(boolean stopPower) {
        if (videoView != null) {
            if (!stopPower) {
                isMuted();
                videoView.setVisibility(View.GONE);
            }
            videoView.stop();
            videoView.release();
        }
        if (itemView != null) {
            itemView.removeOnAttachStateChangeListener(this);
        }

        layoutHelper.stop();
        ready=false;
        playing = false;
        Support.getInstance().getCacheProvider().removeListener("key_list_video_pause", this);
        dispatchVideoEvent(ListVideoEvent.STOP, null);
    }

    @Override
    public void onTargetRectChanged(View target, Rect rect, Rect rect1) {

    }

    @Nullable
    @Override
    public Rect getContainerOffset() {
        return null;
    }

    public void stop() {
        stopVideo(false);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean detached) {
         // The player counts as visible only when both visible and detached are true.
         setUserVisible(visible && detached);
    }

    @Override
    public void onTargetHidden() {
         // The target leaving the screen stops playback with the view hidden.
         stop();
    }

    /**
     * 设置播放器的可见时的操作。
     */
    public void setActiveOnVisible(boolean playerActive) {
        // The argument is ignored; the player is always marked active.
        setPlayerActive(true);
    }

    /**
     * 是否有暂停的标识
     */
    public boolean hasPauseKey(String key) {
        return pauseKeys != null && pauseKeys.contains(key);
    }

    /**
     * 设置当前控件是否可见
     *
     * @param visible 是否可见
     */
    public void setUserVisible(boolean visible) {
        // Acts only on an actual change: becoming visible marks the player active, becoming hidden
        // stops it with the view hidden; each then calls its hook.
        if (userVisible != visible) {
            userVisible = visible;
            if (visible) {
                setActiveOnVisible(false);
                onUserVisible();
            } else {
                pauseOrStop(false);
                onUserHidden();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 隐藏播放器并停止布局同步
     */
    public void resume() {
        // Despite its name this does not restart playback; it only hides the player and stops
        // layout sync.
        if (videoView != null && videoView.getVisibility() != View.GONE) {
            videoView.setVisibility(View.GONE);
        }
        if (layoutHelper != null) { // 停掉布局同步
            layoutHelper.stop();
        }
    }

    /**
     * Forgets every pause key, so hasPauseKey returns false for all items.
     */
    public void refresh() { // 清除列表中暂停标识的状态
        if (pauseKeys != null) {
            pauseKeys.clear();
        }
    }

    /**
     * Removing the key marks that media as no longer paused.
     */
    public void setUrl(String mediaId) {
        if (pauseKeys != null) {
            pauseKeys.remove(mediaId);
        }
    }

    protected void setPlayWhenReadyState(boolean shouldAutoPlay) {
        if (videoView != null) {
            videoView.setPlayWhenReady(shouldAutoPlay);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    // 是否控制旋转
    protected void setOrientationLock(boolean lock) {
        if (videoView == null) {
            return;
        }
        if (lock) {
            // Locking enters landscape; unlocking toggles the orientation.
            videoView.getComponent(OrientationControl.class).enterLandscape();
        } else {
            videoView.getComponent((OrientationControl.class)).toggleOrientation();
        }
    }

    public void setPlayerActive(boolean playerActive) {
        // Only a SharePlayerVideoView has an active flag; other views ignore the call.
        if (videoView instanceof SharePlayerVideoView) {
            ((SharePlayerVideoView) videoView).setActive(playerActive);
        }
    }

    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onDestroy() {
        // getController creates the controller here if it was never used, so onDestroy always
        // reaches it.
        if (videoView != null) {
            videoView.removeListener2(playbackListener);
            videoView.setVisibility(View.GONE);
            ready=false;
            playing = false;
        }
        getController().onDestroy();

        if (listeners != null) {
            listeners.clear();
        }
        layoutHelper.destroy();
        Support.getInstance().getCacheProvider().removeListener("key_list_video_pause", this);
        unregisterVolumeReceiver();
    }

    /**
     * Despite its name, in full screen it forces portrait orientation and returns true; otherwise
     * it returns false.
     */
    public boolean isMuted() {
        if (videoView != null && fullScreen) {
            videoView.getComponent(OrientationControl.class).setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    protected Presenter getController() {
        if (controller == null) {
            controller = createController();
        }
        return controller;
    }

    @Override
    public void onListenerChange(String listener, int type, int priority, Object any) {
        switch (listener) {
            case "key_list_video_pause":
                // The value must be a Boolean; anything else fails on the cast or on unboxing
                // null.
                pausedByEvent = (boolean) any;
                if (pausedByEvent) {
                    // After stopping, the flag is reset, so pausedByEvent is false once this
                    // handler returns.
                    stop();
                    pausedByEvent = false;
                }
            default:
                break;
        }
    }

    /**
     * 音量变化观察者
     */
    private class VolumeReceiver extends BroadcastReceiver {
        /**
         * On every volume broadcast, if the controls allow item 14 and the player is muted, the
         * controls title is set to "mute_orientation".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (videoView == null) {
                return;
            }

            if (videoView.getComponent(ControlsView.class).canShow(14)
                    && videoView.isMute()) {

                videoView.getComponent(ControlsView.class).setTitle("mute_orientation");
            }
        }
    }
}
