/*
 * Shows a player overlay whose loading view (state 0) and buffering view (state 1) are held in a
 * SparseArray and switched by an integer UI state, where -1 means none is shown. After attach
 * registers the inner listener with the host, playback states 2 (buffering) and 3 (ready) and
 * handleEvent codes 1, 7 and 8 decide which view to show, always through setCurrentUIState or
 * retryLoading. Whether the source counts as ready rests on a VideoSource marked forceFit with a
 * cover bitmap: showLoading sets both from a captured frame and resetVideoSource clears them.
 * Listeners kept in a copy-on-write set hear about visibility changes and cover-image load
 * results, and detach undoes attach.
 */
package com.netease.community.modules.bzplayer.components.state;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.api.site.Site;
import com.netease.community.modules.bzplayer.api.source.SourceOption;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import player.core.SiteAware;
import player.core.PlayerHost;

import player.components.VideoSurface;
import player.components.LoadingView;
import player.components.OrientationControl;

import app.playback.PlaybackState;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import video.source.VideoSource;
import video.source.VideoSourceUtils;
import video.player.DefaultPlayerListener;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ExtensionsKt;

import app.util2.ObjectDefaults;
import app.video.VideoSettings;
import app.player.source.PlayerSource;

public class BaseUIStateComp extends FrameLayout implements LoadingView, SiteAware {

    /**
     * Copy-on-write so callbacks can iterate while listeners are added or removed; being a set,
     * adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<LoadingListener> stateListeners;
    /**
     * Keys are UI state indexes: 0 holds the loading view, 1 the buffering view; setCurrentUIState
     * shows a view only for a key present here.
     */
    private SparseArray<View> stateViews;
    /**
     * The one listener instance registered with the host in attach and removed in detach; it also
     * receives load results of the cover image.
     */
    private PlayerStateListener stateListener;
    private PlayerHost controller;
    private View firstAutoPlayView;
    /**
     * Corner radius for the loading view; zero or below turns clipping off and restores the
     * background outline.
     */
    private int loadingCornerRadius;
    /**
     * Captured from the host's preparing flag at each buffering state (2) and read when the ready
     * state (3) arrives to choose between showing the loading view and resetting the source.
     */
    private boolean bufferingBeforePrepared;
    /**
     * Created lazily and reused so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private Runnable hideFirstAutoPlayTask;
    private ImageView.ScaleType loadingScaleType;
    /**
     * Last URL handed to loadLoadingImage; an equal URL later skips reloading the image.
     */
    private String loadingImageUrl;
    private int uiState = -1;//记录当前显示的UIState。

    public BaseUIStateComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseUIStateComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUIStateComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        // Inflation has to come before the findViewById lookups below, which read views from this
        // layout.
        LayoutInflater.from(context).inflate(AppLayouts.common_player_ui_states_layout, this);
        stateListener = new PlayerStateListener();
        stateListeners = new CopyOnWriteArraySet<>();
        stateViews = new SparseArray<>();
        stateViews.put(0, findViewById(ViewIds.video_loading_view));
        stateViews.put(1, findViewById(ViewIds.video_buffering_view));
        // Only NTESImageView2 accepts the load listener; its success or failure is forwarded to
        // listeners together with the current uiState.
        if (findViewById(ViewIds.loading_bg) instanceof NTESImageView2) {
            ((NTESImageView2) findViewById(ViewIds.loading_bg)).setOnLoadListener(stateListener);
        }
        firstAutoPlayView = findViewById(ViewIds.video_first_auto_play);
    }

    @Override
    public void setLoadingSize(int height, int width) {
        // Requires layout params to exist already, so the view must be attached to a parent; a
        // width of 0 keeps the current width.
        getLayoutParams().height = height;
        if (width != 0) {
            getLayoutParams().width = width;
        }
        ((LayoutParams) getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        requestLayout();
    }

    @Override
    public void showLoading() {
        // Freezes the last frame: the surface is released, the source is marked forceFit and the
        // captured frame becomes its cover bitmap, which together make isSourceReady return true.
        VideoSource source = getVideoSource();
        if (DataUtils.valid(source)) {
            controller.getComponent(VideoSurface.class).releaseSurface();
            source.setForceFit(true);
            source.setCoverBitmap(controller.getComponent(VideoSurface.class).getCaptureFrame());
        }
        NTLog.i("NTESVideoUIStateView", "switchSource called : " + isSourceReady());
    }

    @Override
    public void hideLoading() {
        // The hint appears once; the shown flag is stored only after the delayed hide is
        // successfully posted.
        if (!VideoSettings.isFirstAutoPlayShown()) {
            showFirstAutoPlayHint();
        }
    }


    private void updateLoadingCornerOutline() {
        View loadingView = findViewById(ViewIds.video_loading_view);
        if (loadingView == null) {
            return;
        }
        if (loadingCornerRadius > 0) {
            // The provider reads loadingCornerRadius each time the outline is requested, rounding
            // the full view bounds.
            loadingView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), loadingCornerRadius);
                }
            });
            loadingView.setClipToOutline(true);
        } else {
            loadingView.setClipToOutline(false);
            loadingView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
    }

    private void applyLoadingScaleType() {
        ImageView loadingView = (ImageView) findViewById(ViewIds.loading_bg);
        // An explicit scale type set here takes precedence over the per-source choice in
        // applyScaleType.
        if (loadingView != null && loadingScaleType != null) {
            loadingView.setScaleType(loadingScaleType);
            if (loadingView instanceof NTESImageView2) {
                ((NTESImageView2) loadingView).cutType(0);
            }
        }
    }

    @Override
    public boolean isLoading() {
        // Loading lasts until the source carries both forceFit and a cover bitmap.
        return !isSourceReady();
    }

    @Override
    public boolean isLoadingShown() {
        return uiState == 0 || uiState == 1;
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeLoadingListener(LoadingListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void setRetryListener(LoadingListener listener) {
        // This adds the listener to the set.
        stateListeners.add(listener);
    }


    private void showBufferingTips() {
        // The loading tip only appears while the loading view (state 0) is current; the buffering
        // tip is shown regardless.
        if (uiState == 0) {
            findViewById(ViewIds.loading_tip).setVisibility(VISIBLE);
        }
        findViewById(ViewIds.buffering_tip).setVisibility(VISIBLE);
    }

    @Override
    public void clearSite() {
        retryLoading();
    }

    @Override
    public void handleEvent(int what, Object value) {
        // Events arriving before attach, or with no host, are ignored.
        if (controller == null) {
            return;
        }
        PlayerSource source = controller.report().source();
        switch (what) {
            // Event 1 shows the loading view, loads the image named by the source option's video
            // id, and reveals the tips after 1000 ms.
            case 1:
                if (source == null) {
                    return;
                }
                setCurrentUIState(0);
                setLoadingText(ObjectDefaults.orDefault(source).getOption().getVideoId());
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBufferingTips();
                    }
                }, 1000);
                break;
            // Event 7 reloads the same image and hides both tips without changing the UI state.
            case 7:
                if (source == null) {
                    return;
                }
                setLoadingText(ObjectDefaults.orDefault(source).getOption().getVideoId());
                findViewById(ViewIds.loading_tip).setVisibility(GONE);
                findViewById(ViewIds.buffering_tip).setVisibility(GONE);
                break;
            // Event 8 hides every state view and resets uiState to -1.
            case 8:
                retryLoading();
                break;
        }
    }

    @Override
    public void setLoadingBgScaleType(ImageView.ScaleType scaleType) {
        // Skips re-applying when the scale type is unchanged.
        if (loadingScaleType == scaleType) {
            return;
        }
        loadingScaleType = scaleType;
        applyLoadingScaleType();
    }

    @Override
    public void setLoadingBgCornerRadius(int radius) {
        if (loadingCornerRadius == radius) {
            return;
        }
        loadingCornerRadius = radius;
        updateLoadingCornerOutline();
    }

    private final class PlayerStateListener extends DefaultPlayerListener implements CompoundButton.OnCheckedChangeListener, NTESImageView2.LoadCallback {

        @Override
        public void onStateChanged2(int playbackState) {
            dispatchPlayerState(playbackState);
        }

        @Override
        public void onStart() {
        }

        /**
         * A ready source shows the loading view; otherwise all state views are hidden.
         */
        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            NTLog.i("NTESVideoUIStateView", "onPrepared  switchResolution: " + isSourceReady());
            if (isSourceReady()) {
                setCurrentUIState(0);
            } else {
                retryLoading();
            }
        }

        @Override
        public void  onCheckedChanged(CompoundButton compoundButton, boolean b) {
        }

        /**
         * Image load failure and success are both reported through onSpeedSelected, with false or
         * true and the current uiState.
         */
        @Override
        public void onLoadFailed2() {
            for (LoadingView.LoadingListener listener : stateListeners) {
                listener.onSpeedSelected(false, uiState);
            }
        }

        @Override
        public void onLoadSuccess2() {
            for (LoadingView.LoadingListener listener : stateListeners) {
                listener.onSpeedSelected(true, uiState);
            }
        }
    }

    private void notifyListenersPlaying() {
        // True only while state 0 or 1 is shown, so listeners learn whether any loading overlay is
        // visible.
        boolean visible = isLoadingShown();
        for (LoadingListener callback : stateListeners) {
            callback.onLoadingVisibilityChanged(visible);
        }
    }

    private void dispatchPlayerState(int state) {
        switch (state) {
            // buffering
            case 2:
                // Example: buffering during prepare with no ready source sets the flag to true and
                // changes no view; a later ready state with a ready source then shows state 0.
                bufferingBeforePrepared = controller.report().preparing();
                if (isSourceReady()) {
                    setCurrentUIState(0);
                } else if (!controller.report().preparing()) {
                    setCurrentUIState(1);
                }
                NTLog.i("NTESVideoUIStateView", "buffering enableSwitch: " + isSourceReady());
                break;
            // ready
            case 3:
                NTLog.i("NTESVideoUIStateView", "ready switchResolution: " + isSourceReady() + " bufferingBeforePrepared: " + bufferingBeforePrepared);
                // A ready source after buffering during prepare keeps the loading view; a ready
                // source without it is reset after 30 ms and then all views are hidden; an unready
                // source hides all views at once.
                if (isSourceReady() && bufferingBeforePrepared) {
                    setCurrentUIState(0);
                } else if (isSourceReady()) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetVideoSource();
                            BaseUIStateComp.this.retryLoading();
                        }
                    }, 30);
                } else {
                    retryLoading();
                }
                break;
        }
    }

    private void resetVideoSource() {
        // Undoes the marks set by showLoading, so isSourceReady returns false afterwards.
        VideoSource source = getVideoSource();
        if (!DataUtils.valid(source)) {
            return;
        }
        source.setCoverBitmap(null);
        source.setForceFit(false);
    }

    @Override
    public
    void detach() {
        // Cancels the pending hint hide, drops all listeners and unregisters from the host;
        // controller must have been set by attach first.
        removeCallbacks(hideFirstAutoPlayTask);
        stateListeners.clear();
        controller.removeListener(stateListener);
    }

    @Override
    public void retryLoading() {
        // Runs through runOnMain; it hides every state view, resets uiState to -1 and tells
        // listeners the overlay is gone.
        ExtensionsKt.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                for (int i = 0, size = stateViews.size(); i < size; i++) {
                    stateViews.valueAt(i).setVisibility(GONE);
                }
                uiState = -1;
                notifyListenersPlaying();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public Site getSite() {
        return Site.CENTER;
    }

    @Override
    public void setLoadingText(String coverUrl) {
        loadLoadingImage((NTESImageView2) findViewById(ViewIds.loading_bg), coverUrl);
    }

    private void loadLoadingImage(NTESImageView2 coverView, String coverUrl) {
        if (coverView == null) {
            return;
        }
        // Fade-in is disabled below, so the image appears at once.
        coverView.isXfermodeOff(true);
        applyScaleType(coverView);
        // 取消淡入效果
        coverView.isDrawableAlphaAnimEnable(false);
        VideoSource source = getVideoSource();
        // A frozen cover bitmap takes priority: it is shown directly and the URL is remembered, so
        // a later equal URL is skipped.
        if (source != null && source.getCoverBitmap() != null) {
            coverView.setImageBitmap(source.getCoverBitmap());
            loadingImageUrl = coverUrl;
            return;
        }
        if (TextUtils.equals(loadingImageUrl, coverUrl)) {
            return;
        }
        // Clears the old image before the new load so the previous cover doesn't linger while
        // loading.
        coverView.setImageDrawable(null);
        loadingImageUrl = coverUrl;
        coverView.loadImage(coverUrl);
    }

    private VideoSource getVideoSource() {
        // Returns null when the host's source is not a VideoSource.
        PlayerSource source = controller.report().source();
        if (VideoSourceUtils.isSourceOf(source, VideoSource.class)) {
            return (VideoSource) source;
        }
        return null;
    }

    private boolean isSourceReady(){
        VideoSource source = getVideoSource();
        if (!DataUtils.valid(source)) {
            return false;
        }
        // Both marks are needed; a source with forceFit but no cover bitmap is not ready.
        return source.isForceFit() && source.getCoverBitmap() != null;
    }

    private boolean isSourceCropEnabled() {
        // Evaluated with the current orientation; used only to pick cutType 3 or 0 for FIT_CENTER.
        return ObjectDefaults.orDefault(controller.report().source()).getOption().canPlayInBackground(controller.getComponent(OrientationControl.class).isLandscape());
    }

    private void applyScaleType(ImageView view) {
        // Without a host no scale type is applied and the view keeps its current settings.
        if (controller == null) {
            return;
        }
        if (loadingScaleType != null) {
            applyLoadingScaleType();
            return;
        }
        // The scale type comes from the source option for the current orientation; TOP_CROP sets
        // only the cut type and leaves the ImageView scale type as it was.
        SourceOption.ScaleType scaleType = ObjectDefaults.orDefault(controller.report().source()).getOption().getScaleType(controller.getComponent(OrientationControl.class).isLandscape());
        switch (scaleType) {
            case FIT_CENTER:
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((NTESImageView2) view).cutType(isSourceCropEnabled() ? 3 : 0);
                break;
            case TOP_CROP:
                ((NTESImageView2) view).cutType(1);
                break;
            default:
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((NTESImageView2) view).cutType(0);
                break;
        }
    }

    private final class FirstAutoPlayAction implements Runnable {
        @Override
        public void run() {
            NTLog.i("NTESVideoUIStateView", "FirstAutoPlayAction");
            // Hides the hint three seconds after showFirstAutoPlayHint posts this task.
            findViewById(ViewIds.video_first_auto_play).setVisibility(GONE);
        }
    }

    private void showFirstAutoPlayHint() {
        if (hideFirstAutoPlayTask == null) {
            hideFirstAutoPlayTask = new FirstAutoPlayAction();
        }
        firstAutoPlayView.setVisibility(VISIBLE);
        // Removing first ensures only one hide is pending, even when the hint is shown again.
        removeCallbacks(hideFirstAutoPlayTask);
        if (postDelayed(hideFirstAutoPlayTask, 3 * 1000)) {
            VideoSettings.setFirstAutoPlayShown(true);
        }
    }

    @Override
    public void attach(PlayerHost controller) {
        this.controller = controller;
        // Registration lets player states reach dispatchPlayerState; detach removes the same
        // listener.
        controller.addListener(stateListener);
    }

    @Override
    public View view() {
        return this;
    }

    @Override
    public void setCurrentUIState(int state) {
        // Clears every state view and resets uiState first so at most one view stays visible; an
        // index without a view leaves everything hidden and uiState at -1.
        retryLoading();
        if (stateViews.get(state) != null) {
            stateViews.get(state).setVisibility(View.VISIBLE);
            uiState = state;
            // Sets this component as the host's site, which getSite reports as CENTER.
            controller.setSite(this);
        }
        // Listeners are notified on the next animation frame rather than immediately.
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                notifyListenersPlaying();
            }
        });
    }

}
