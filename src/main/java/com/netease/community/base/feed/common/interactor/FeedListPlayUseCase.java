/*
 * Embeds video playback into a feed list. onCreate records the tab that was current and registers
 * for the "key_list_video_remove" cache event. onInitView then adds a full-size FrameLayout to the
 * content view, builds a VideoPlayer around the list and that frame, and attaches the player to
 * the RecyclerView. After that, lifecycle calls, user-visibility hints, the cache event and
 * dispatched events are each forwarded to the controller, with visibility computed from the saved
 * tab and the last hint. Subclasses can supply an overlay, change the flag passed at attach, or
 * handle video events.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import action.ActionLabel;
import app.config2.DiscoverConfig;
import news.video.KitFactory;
import params.BaseParams;
import params.ParamBinders.AdapterBinder;
import params.ParamBinders.FragmentBinder;
import app.res.ViewIds;
import ui.presenter.VideoPresenter;
import app.touch.ViewUtils;
import app.video.model.PlayerViewBuilder;
import app.video.model.VideoEventListener;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;
import app.viper.ActionDispatcher;
import app.viper.EventTarget;
import app.viper.ViperRoute;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidRequestValues;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.community.modules.bzplayer.listvideo.CommonVideoPlayController;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.support.Support;

/**
 * 列表视频播放动态插入业务代码
 *
 */
@ViperRoute("ListPlay")
public class FeedListPlayUseCase extends AbstractFeedUseCase<FeedListPlayUseCase.PlayParams, VoidRequestValues, VoidResponseValues> implements VideoEventListener, EventTarget {

    public static class PlayParams extends BaseParams implements FragmentBinder, AdapterBinder {

        @Override
        public void bindFragment(Fragment f) {
            putParam(FragmentBinder.class, f);
        }

        @Override
        public void bindAdapter(RecyclerView.Adapter adapter) {
            putParam(AdapterBinder.class, adapter);
        }
    }

    /**
     * Inner RecyclerView of the list view. It is set in onInitView before initAutoPlay attaches
     * the controller to it.
     */
    private RecyclerView mRecyclerView;

    /**
     * Tab value read from DiscoverConfig at creation. It is compared later to tell whether this
     * screen is still on the current tab.
     */
    private String mTabName;
    /**
     * Starts true, so the fragment counts as visible until a hint says otherwise.
     */
    private boolean mIsUserVisible = true;

    /**
     * Frame that hosts the player; it stays null when no context was available.
     */
    private ViewGroup mVideoAttachView;
    protected VideoPlayer mVideoController;

    public FeedListPlayUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabName = DiscoverConfig.getExtraOverride();
        // Paired with removeListener in onDestroy.
        Support.getInstance().getCacheProvider().addListener("key_list_video_remove", this);
    }

    @Override
    public void onInitView(View parent) {
        super.onInitView(parent);
        // The attach view must exist before createVideoController, which passes it as the player
        // container. The RecyclerView must be found before initAutoPlay attaches the controller to
        // it.
        initVideoAttachView(parent);
        mVideoController = createVideoController(parent);
        mRecyclerView = ((PullRefreshRecyclerView) ViewUtils.findView(parent, ViewIds.list)).getRecyclerView();
        initAutoPlay();
    }

    @Override
    public void onListenerChange(String bizType, int eventType, int priority, Object obj) {
        super.onListenerChange(bizType, eventType, priority, obj);
        // Only the removal key resumes playback; every other key just goes to the base class.
        if ("key_list_video_remove".equals(bizType)) {
            if (mVideoController != null) {
                mVideoController.resume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoController != null) {
            mVideoController.onResume();
        }
    }

    @Override
    public void onPause() {
        // The controller is paused before the base class pause runs.
        if (mVideoController != null) {
            mVideoController.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the controller is destroyed, so a later cache event
        // cannot resume a destroyed controller.
        Support.getInstance().getCacheProvider().removeListener("key_list_video_remove", this);
        if (mVideoController != null) {
            mVideoController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        mIsUserVisible = visible;
        if (mVideoController != null) {
            mVideoController.onUserVisibleHintChanged(visible);
        }
    }

    @Override
    public boolean onEvent(int s, IEventData t) {
        // Event 101 pushes the current tab and fragment visibility to the controller. Event 1
        // answers whether the player is muted, and answers false when there is no controller. Any
        // other code returns false.
        if (s == 101) {
            if (mVideoController != null) {
                mVideoController.onVisibilityChanged(isCurrentTab(), isCurrentFragmentVisible());
            }
        } else if (s == 1) {
            return mVideoController != null && mVideoController.isMuted();
        }
        return false;
    }

    @Override
    public boolean isAlwaysEventTarget(int s, IEventData t) {
        // Never asks to receive every event.
        return false;
    }

    @Override
    public void onVideoEvent(ListVideoEvent e, Object model, VideoItem videoItem) {
        //default do nothing
    }

    protected void initVideoAttachView(View parent) {
        // With no context nothing is created, so the controller is later built with a null
        // container.
        Context context = getContext();
        if (context != null) {
            mVideoAttachView = new FrameLayout(context, null);
            mVideoAttachView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View contentView = parent.findViewById(ViewIds.base_fragment_content);
            // If the content view is not a ViewGroup, the frame is created but never added to the
            // view hierarchy.
            if (contentView instanceof ViewGroup) {
                //添加视频播放的View
                ((ViewGroup) contentView).addView(mVideoAttachView);
            }
        }
    }

    protected VideoPlayer createVideoController(View parent) {
        // The player is built over the list view and uses this use case as its video listener. It
        // takes its overlay from createSeamlessConfig, which is null unless a subclass overrides
        // it.
        return new CommonVideoPlayController(
            new PlayerViewBuilder((View) ViewUtils.findView(parent, ViewIds.list), getFragment())
                .setContainer(mVideoAttachView)
                .setVideoListener(FeedListPlayUseCase.this)
                .setOverlay(createSeamlessConfig())
                .setControllerFactory(new KitFactory())
                .setIndexResolver(item -> {
                    // Maps a holder to its adapter position; any other item gets
                    // Integer.MIN_VALUE, a value no adapter position can take.
                    if (item instanceof RecyclerView.ViewHolder) {
                        return ((RecyclerView.ViewHolder) item).getAdapterPosition();
                    }
                    return Integer.MIN_VALUE;
                })
        );
    }

    protected VideoPresenter createSeamlessConfig() {
        // Null here, so no overlay config is supplied unless a subclass provides one.
        return null;
    }

    protected boolean canAutoPlayWhenAttach() {
        // False here; initAutoPlay passes this value to the overlay's setMuted.
        return false;
    }

    protected void initAutoPlay() {
        if (mVideoController != null) {
            mVideoController.attachView(mRecyclerView);
            // The auto-play flag is set before show() starts the overlay; seekTo sets its 100 ms
            // wait after scrolling settles. Visibility is forwarded last, using the current tab
            // and user-visible state.
            mVideoController.getOverlay().setMuted(canAutoPlayWhenAttach());
            mVideoController.getOverlay().show();
            mVideoController.getOverlay().seekTo(100L);
            // The first visibility hint combines the last user-visible flag with whether the saved
            // tab is still current.
            VideoPlayer controller = mVideoController;
            controller.onUserVisibleHintChanged(isCurrentFragmentVisible());
        }
    }

    protected boolean isCurrentFragmentVisible() {
        // Both conditions must hold. For example, a true hint while another tab is selected gives
        // false.
        return mIsUserVisible && isCurrentTab();
    }

    protected boolean isCurrentTab() {
        return TextUtils.equals(DiscoverConfig.getExtraOverride(), mTabName);
    }

    private boolean isVisibleForUser() {
        // Adds checks on the fragment: it must exist, have an activity that is not finishing, and
        // be visible.
        return isCurrentFragmentVisible() && isCurrentTab() &&
                getFragment() != null &&
                getFragment().getActivity() != null &&
                !(getFragment().getActivity().isFinishing()) && getFragment().isVisible();
    }

    @ActionLabel("PlayHeaderVideoOnPagerSelected")
    public void tryPlayHeaderVideo(VideoItem targetVideo) {
        // Items that are not Views cannot be checked for visibility on screen, so they are
        // ignored.
        if (!(targetVideo instanceof View)) {
            return;
        }
        if (!isVisibleForUser()) {
            return;
        }
        // Plays only when the item is fully on screen and shown, passing true as the second
        // argument.
        if (mVideoController != null && ViewUtils.isFullyVisible((View) targetVideo) && ((View) targetVideo).isShown()) {
            mVideoController.playItem(targetVideo, true);
        }
    }

    public VideoPlayer getVideoController() {
        return mVideoController;
    }

    public void updateOnResponse(boolean isSuccess, boolean isRefresh) {
        // Refreshes the player only after a successful refresh. A successful load-more (isRefresh
        // false) or a failed refresh leaves the player untouched.
        if (mVideoController != null && isSuccess && isRefresh) {
            mVideoController.refresh();
        }
    }

    @Override
    @NonNull
    public PlayParams defaultParam() {
        return new PlayParams();
    }
}
