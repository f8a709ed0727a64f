/*
 * Drives a vertically paged video list for a fragment that is also its Host. The constructor
 * builds the presenters, onCreate reads the page's starting item, and bindViews must come next to
 * create the list video player, hook scroll, touch and double-tap handling and, on an empty list,
 * seed it. Each time the list comes to rest, onItemSettled records currentPosition and starts play
 * through checkPlay. Play positions are saved by vid before each switch, pause and stop, and
 * restored when that vid plays again. Lifecycle calls reach the presenters in list order; they
 * call back through the one PageHost.
 */
package immersivecore;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.bean.ImmersiveResponse;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.bean.CommonHeaderData;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapter.ListAdapter2;
import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;
import app.config2.ApiPaths;
import app.net.volley.BaseRequest;
import app.player.PlayerFacade;
import app.res.ViewIds;
import app.util3.JsonUtils;
import app.video.model.PlayerViewBuilder;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;
import http.NameValuePair;
import app.news.permission.NumberUtils;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import app.sysinfo.DisplayHelper;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import commentreply.CommentReplyPresenter;
import feed.callback.FeedPageCallback;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;
import galrono.GalroNoPresenter;
import immersive.comment2.ImmersiveCommentPresenter;
import immersiveplayer.ImmersivePlayerPresenter;
import video.comment.CommentModalBizImpl;
import app.video.guide.ImmersiveSwitchGuide;
import immersive.PlayerKitFactory;
import immersivelist.ImmersiveListView;
import pagestate.PageStateHolder;
import player.components.ControlsView;
import player.core.ConfigurablePlayer;
import request.ConfiguredRequest;
import request.helpers.RequestFactory;
import ui.immersive.GalroNoHolder;
import videoheader.ImmersiveVideoHeaderController;
import videorecord.VideoRecordManager;

/**
 * The page's one helper object: it serves every sub-contract of ImmersiveHelper itself. It plays
 * the item that settles at the snap position through the list video player, remembers play
 * positions by vid, asks for more items near the end of the list and pauses or resumes on a double
 * tap. As the page's ImmersiveHost it hands the lifecycle and the player's immersive events to the
 * page's presenters: the decor with the author and title, the player's state, the reply bar, and the
 * comment sheet.
 */
public class ImmersiveHelperImpl implements ImmersiveHelper, ImmersiveHelper.ListController,
        ImmersiveHelper.PositionHelper, ImmersiveHelper.HolderHelper, ImmersiveHelper.InputHelper,
        ImmersiveHelper.GestureHelper, ImmersiveHelper.UiController, ImmersiveHelper.CommentPanel,
        ImmersiveHelper.CurrentState, ImmersiveHelper.Player, ImmersiveHelper.VideoView,
        ImmersiveHelper.ControlBar {

    /**
     * Items left after the current one when more are asked for.
     */
    private static final int PRELOAD_DISTANCE = 2;

    /**
     * Same object as host: the constructor's type bound H makes the page both a BaseFragment and a
     * Host.
     */
    private final BaseFragment fragment;
    private final Host host;
    private final ImmersiveListView listView;
    /**
     * Built by field initialization, which runs before the constructor body assigns fragment, host
     * and listView; it is handed this while those are still null.
     */
    private final HeaderController headerController = new ImmersiveVideoHeaderController(this);
    /**
     * Adapter positions of items without a video, filled by handleHolderEvent and emptied by
     * resetImmersiveData.
     */
    private final Set<Integer> blockedPositions = new HashSet<>();
    /**
     * Null until bindViews creates it; lifecycle calls before that skip the player.
     */
    private VideoPlayer videoPlayer;
    private View rootView;
    private StateViewController emptyView;
    private StateViewController errorView;
    private GestureDetector gestureDetector;
    private NewsItemBean initialNews;
    /**
     * NO_POSITION until the first settle; isAtTop counts that as the top.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    /**
     * Vid whose play position savePlayPosition stores; null after stop or when the current item
     * has no video.
     */
    private String playingVid;
    /**
     * Kept by onTouchEvent, which the page has to forward; while it is true an idle scroll state
     * does not settle the list.
     */
    private boolean touching;
    private final PageHost pageHost = new PageHost();
    /**
     * Lifecycle calls and biz events reach these in list order, and getContract returns the first
     * match.
     */
    private final List<ImmersiveContract.ImmersiveLifecycle> presenters = new ArrayList<>();

    public <H extends BaseFragment & Host> ImmersiveHelperImpl(H host, ImmersiveListView listView, int bizType) {
        this.fragment = host;
        this.host = host;
        this.listView = listView;
        // The order here sets the order in which presenters hear each lifecycle call and biz event
        // and which one getContract finds first, so moving an entry changes who reacts first.
        presenters.add(new GalroNoPresenter(pageHost, "沉浸页"));
        presenters.add(new ImmersivePlayerPresenter(pageHost));
        presenters.add(new CommentReplyPresenter(pageHost));
        presenters.add(new ImmersiveCommentPresenter(pageHost));
        presenters.add(new CommentModalBizImpl(pageHost));
        presenters.add(new ImmersiveSwitchGuide(pageHost));
    }

    // ImmersiveHelper

    @Override
    public void onCreate(@Nullable Bundle args) {
        // With no arguments there is no starting item and bindViews leaves the list unseeded;
        // presenters still get the null args.
        initialNews = args == null ? null : new VideoPageParams(args).getNewsData();
        for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
            presenter.onCreate(args);
        }
    }

    @Override
    public void attachRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void bindViews(View rootView) {
        RecyclerView recyclerView = listView.getRecyclerView();
        // Full-size container handed to the player builder; it joins the layout only when the base
        // content view is a ViewGroup.
        FrameLayout videoContainer = new FrameLayout(rootView.getContext());
        videoContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View content = rootView.findViewById(ViewIds.base_fragment_content);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(videoContainer);
        }
        // Holders resolve to their adapter position; anything else gets Integer.MIN_VALUE, which
        // is no adapter position.
        videoPlayer = PlayerFacade.createListVideoController(new PlayerViewBuilder(recyclerView, fragment)
                .setContainer(videoContainer)
                .setControllerFactory(new PlayerKitFactory())
                .setVideoListener(this::onVideoEvent)
                .setIndexResolver(item -> item instanceof RecyclerView.ViewHolder
                        ? ((RecyclerView.ViewHolder) item).getAdapterPosition() : Integer.MIN_VALUE));
        videoPlayer.attachView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Settles only once the list is idle and no finger is down, so a drag that stops
                // under the finger does not switch items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !touching) {
                    onItemSettled();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Reported after every scroll: true when the list cannot scroll further up, that
                // is, at its top.
                listView.onScrollToTopChanged(!rv.canScrollVertically(-1));
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return host.interceptTouchEvent(e);
            }
        });
        // Only sees the events the page passes to handleTouchEvent.
        gestureDetector = new GestureDetector(rootView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ConfigurablePlayer player = videoPlayer.getPlayer();
                if (player == null) {
                    return false;
                }
                // Flips play: a playing video pauses and a paused one resumes; true marks the
                // double tap as used, while false above leaves it unclaimed when no player exists.
                player.setPlayWhenReady(!player.isPlaying());
                return true;
            }
        });
        ListAdapter2<IListBean, CommonHeaderData<Void>> adapter = listView.getListAdapter();
        if (adapter != null) {
            // Holder events (an int) go to the page.
            adapter.setChildEventListener(new OnItemEventListener<IListBean>() {
                @Override
                public void onItemClick(BaseViewHolder<IListBean> holder, int from) {
                }

                @Override
                public void onItemChildEvent(BaseViewHolder<IListBean> holder, Object what, int from) {
                    host.onHolderEvent(holder, from);
                }
            });
        }
        // Seeds only an empty list, so binding again after data arrived keeps the loaded items.
        if (adapter != null && adapter.isDataEmpty() && initialNews != null) {
            setData(Collections.singletonList(initialNews), true, false, true);
        }
        PageStateHolder state = host.getPageStateHolder();
        // Returns to the position onItemSettled last stored in the page state.
        if (state != null && state.getPosition() != RecyclerView.NO_POSITION) {
            recyclerView.scrollToPosition(state.getPosition());
        }
        for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
            // Presenters hear onViewReady only after the player exists and the list is wired, so
            // getDataHolder is set by then.
            presenter.onViewReady(rootView);
        }
    }

    @Override
    public void bindStateViews(StateViewController emptyView, StateViewController errorView, View rootView) {
        // Until this runs both are null, which updateStateView skips.
        this.emptyView = emptyView;
        this.errorView = errorView;
    }

    @Override
    public void resetImmersiveData() {
        // Leaves the player and playingVid alone; reset stops play first.
        blockedPositions.clear();
        currentPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onResume() {
        // The player resumes before the presenters hear onResume.
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
        for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        // Saved before the player pauses, so the stored position is where the user left the video.
        savePlayPosition();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        // stop saves the position, forgets the vid and reports state 0 before the presenters hear
        // onStop.
        stop();
        for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the presenters hear onDestroy.
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
            presenter.onDestroy();
        }
    }

    @Override
    public ListController getListController() {
        return this;
    }

    @Override
    public PositionHelper getPositionHelper() {
        return this;
    }

    @Override
    public HolderHelper getHolderHelper() {
        return this;
    }

    @Override
    public InputHelper getInputHelper() {
        return this;
    }

    @Override
    public GestureHelper getGestureHelper() {
        return this;
    }

    @Override
    public UiController getUiController() {
        return this;
    }

    @Override
    public CommentPanel getCommentPanel() {
        return this;
    }

    @Override
    public CurrentState getCurrentState() {
        return this;
    }

    @Override
    public HeaderController getHeaderController() {
        // The one contract served by a separate object; the other sub-contract getters return this
        // helper (getVideoView may give null), so they all share currentPosition and the player.
        return headerController;
    }

    // ListController

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public boolean isAtTop() {
        // True at 0 and also at NO_POSITION (-1), before anything has settled.
        return currentPosition <= 0;
    }

    @Override
    public boolean isPullRefreshAllowed() {
        // Both must hold: at position 0 while a refresh runs, this is false.
        return isAtTop() && listView.isNotRefreshing();
    }

    /**
     * In landscape, back leaves the player's full screen, or else turns the screen to portrait.
     */
    @Override
    public boolean handleBackPressed() {
        // Leaving full screen takes priority over turning the screen.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.setFullScreen(false);
            return true;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        // Answers true whenever an activity exists, whether or not the screen was already
        // portrait; false only without an activity.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        // Masked action, so second-finger downs and ups (pointer actions) leave the flag alone.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
    }

    /**
     * Head-direction data replaces the list; other data is appended (notify false only stores it).
     */
    @Override
    public void setData(List<NewsItemBean> list, boolean isHeadDirection, boolean isPullRefresh, boolean notify) {
        ListAdapter2<IListBean, CommonHeaderData<Void>> adapter = listView.getListAdapter();
        if (adapter == null) {
            return;
        }
        // A null list is passed on as an empty one, never as null.
        List<NewsItemBean> items = list == null ? new ArrayList<>() : list;
        // Every branch, notify false included, still posts a settle below.
        if (!notify) {
            adapter.setItemsWithoutNotify(items, isHeadDirection);
        } else if (isHeadDirection) {
            adapter.setItems(items, true);
        } else {
            adapter.setItems(items, false);
        }
        // After the next layout the item at the snap position becomes current and plays.
        listView.getRecyclerView().post(this::onItemSettled);
    }

    /**
     * While an empty or error view shows, the list and the video behind it are hidden; the state
     * view's back button leaves the page.
     */
    @Override
    public void updateStateView(View rootView, boolean show) {
        // INVISIBLE keeps the list's size and scroll position while it is hidden.
        listView.getRecyclerView().setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        for (StateViewController controller : new StateViewController[]{emptyView, errorView}) {
            // A controller that is null or has no state view is skipped; the listener is set again
            // on each show, replacing the previous one.
            if (show && controller != null && controller.getStateView() != null) {
                controller.getStateView().setActionBarEnable(true);
                View back = controller.getStateView().findViewById(ViewIds.state_view_back_container);
                if (back != null) {
                    back.setOnClickListener(v -> {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().onBackPressed();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestError(boolean isRefresh, VolleyError error) {
        ListAdapter2<IListBean, CommonHeaderData<Void>> adapter = listView.getListAdapter();
        // Only a failed refresh with nothing loaded stops play; a failed load-more, or a refresh
        // over loaded items, leaves the video playing.
        if (isRefresh && (adapter == null || adapter.isDataEmpty())) {
            stop();
        }
    }

    /**
     * The page's video, then pages of items after it; a load-more continues from the cursor of
     * the last loaded item (extra).
     */
    @Override
    public BaseRequest<NGBaseDataBean<ImmersiveResponse>> createRequest(int pageIndex, int pageSize, boolean pullRefresh, Object extra) {
        VideoPageParams params = listView.getParams();
        List<NameValuePair> values = new ArrayList<>();
        // A link names the post by vid or by docId alone; a form value may not be null.
        if (!TextUtils.isEmpty(params.getVid())) {
            values.add(new NameValuePair("vid", params.getVid()));
        }
        if (!TextUtils.isEmpty(params.getDocid())) {
            values.add(new NameValuePair("docId", params.getDocid()));
        }
        // A pull refresh always asks for page 0: with pageIndex 3 and pullRefresh true the value
        // sent is "0".
        values.add(new NameValuePair("page", String.valueOf(pullRefresh ? 0 : pageIndex)));
        values.add(new NameValuePair("size", String.valueOf(pageSize)));
        // fromParam is sent only together with a fromId.
        if (!TextUtils.isEmpty(params.fromId)) {
            values.add(new NameValuePair("fromId", params.fromId));
            if (!TextUtils.isEmpty(params.fromParam)) {
                values.add(new NameValuePair("fromParam", params.fromParam));
            }
        }
        // A refresh never sends the cursor, since it starts over from page 0.
        if (!pullRefresh && extra instanceof NewsItemBean && !TextUtils.isEmpty(((NewsItemBean) extra).getCursor())) {
            values.add(new NameValuePair("cursor", ((NewsItemBean) extra).getCursor()));
        }
        // Sent as a form: a BodyRequest sends only a JSON body (the request tag), which this has none of.
        return new ConfiguredRequest<>(RequestFactory.buildPostParams(ApiPaths.VIDEO_DETAIL, values),
                json -> JsonUtils.fromJson(json, new TypeToken<NGBaseDataBean<ImmersiveResponse>>() {
                }));
    }

    @Override
    public void reset() {
        // Stops first so the playing vid's position is saved and the page hears state 0 before
        // positions are cleared.
        stop();
        resetImmersiveData();
    }

    // PositionHelper

    @Override
    public boolean isBlockedPosition(int position) {
        // Only positions handleHolderEvent marked count as blocked.
        return blockedPositions.contains(position);
    }

    /**
     * An item with no video cannot be played; its position is kept as blocked.
     */
    @Override
    public void handleHolderEvent(int currentPosition, BaseViewHolder<IListBean> holder) {
        int position = holder.getAdapterPosition();
        IListBean data = holder.getData2();
        // A holder not bound to an adapter position changes nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Keyed by adapter position: an entry stays until a holder at that position shows a video
        // or resetImmersiveData runs.
        if (!(data instanceof NewsItemBean) || ((NewsItemBean) data).getVideoInfo() == null) {
            blockedPositions.add(position);
        } else {
            blockedPositions.remove(position);
        }
    }

    // HolderHelper

    @Override
    public BaseViewHolder createHolder(ViewGroup container) {
        // Every row is a GalroNoHolder carrying the fragment's tracker.
        return new GalroNoHolder(fragment.getTracker(), container);
    }

    /**
     * A freshly bound holder at the current position starts playing.
     */
    @Override
    public void refreshHolder(BaseViewHolder<IListBean> holder, int bizType) {
        // Play is attempted only for the holder at currentPosition; checkPlay then works on the
        // list's snap holder, not on this holder object.
        if (holder.getAdapterPosition() == currentPosition) {
            checkPlay();
        }
    }

    @Override
    public void onOrientationChanged(BaseViewHolder holder, NewsItemBean news) {
        if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Scrolls so the rotated item stays in view; a holder without a position is ignored.
            listView.getRecyclerView().scrollToPosition(holder.getAdapterPosition());
        }
    }

    // InputHelper

    @Override
    public boolean isInputShowing() {
        // False before attachRootView and while the view is detached, when no window insets are
        // available.
        WindowInsetsCompat insets = rootView == null ? null : ViewCompat.getRootWindowInsets(rootView);
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    // GestureHelper

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        // False until bindViews has built the detector.
        return gestureDetector != null && gestureDetector.onTouchEvent(ev);
    }

    // UiController

    /**
     * Rebinds the loaded items so their distance labels show the new values.
     */
    @Override
    public void refreshLocationViews() {
        ListAdapter2<IListBean, CommonHeaderData<Void>> adapter = listView.getListAdapter();
        if (adapter != null) {
            // notifyItemRangeChanged rebinds the holders in place rather than rebuilding the list.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    public void setLandscape(boolean landscape) {
        // Paging is off in landscape, so a drag cannot switch items under the full-screen player.
        listView.setScrollEnable(!landscape);
        if (videoPlayer != null) {
            videoPlayer.setFullScreen(landscape);
        }
    }

    // CommentPanel: the comment sheet is a dialog fragment shown over the page.

    @Override
    public boolean isShowing() {
        // True when any child dialog fragment of the page is showing, not only the comment sheet.
        return findShownDialog() != null;
    }

    @Override
    public void dismiss() {
        DialogFragment dialog = findShownDialog();
        if (dialog != null) {
            // dismissAllowingStateLoss also works after the state is saved, where dismiss would
            // throw.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Nullable
    private DialogFragment findShownDialog() {
        // getChildFragmentManager throws on a fragment that is not attached, hence the isAdded
        // check.
        if (!fragment.isAdded()) {
            return null;
        }
        // Returns the first child DialogFragment whose dialog is showing, whatever sheet it is.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof DialogFragment && ((DialogFragment) child).getDialog() != null
                    && ((DialogFragment) child).getDialog().isShowing()) {
                return (DialogFragment) child;
            }
        }
        return null;
    }

    // CurrentState

    @Override
    public <T> T getCurrentData(Class<T> type) {
        ListAdapter2<IListBean, CommonHeaderData<Void>> adapter = listView.getListAdapter();
        // currentPosition is used directly as the data index; with 5 items, position 5 or -1 gives
        // null.
        if (adapter == null || currentPosition < 0 || currentPosition >= adapter.getDataCount()) {
            return null;
        }
        Object item = adapter.getItem(currentPosition);
        return type.isInstance(item) ? type.cast(item) : null;
    }

    @Override
    public <T> T getCurrentHolder(Class<T> type) {
        // Null before the first settle, or while the current row is not laid out.
        RecyclerView.ViewHolder holder = currentPosition < 0 ? null
                : listView.getRecyclerView().findViewHolderForAdapterPosition(currentPosition);
        return type.isInstance(holder) ? type.cast(holder) : null;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    // Player

    @Nullable
    @Override
    public VideoView getVideoView() {
        // This helper is the video view whenever the list player holds a player.
        return videoPlayer != null && videoPlayer.getPlayer() != null ? this : null;
    }

    @Override
    public void stop() {
        // Order matters: the position is saved while playingVid still names the video.
        savePlayPosition();
        playingVid = null;
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        // Reported even without a player, together with the current item count.
        host.onPlayerStateChanged(0, dataCount());
    }

    @Override
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        if (videoPlayer != null) {
            videoPlayer.onUserVisibleHintChanged(isVisibleToUser);
        }
    }

    @Override
    public void checkPlay() {
        RecyclerView.ViewHolder holder = listView.getPlayingHolder();
        // Preview mode never plays, and the snap holder must be a VideoItem.
        if (videoPlayer == null || host.isPreviewMode() || !(holder instanceof VideoItem)) {
            return;
        }
        // A current item that the host says is not playing is played again rather than skipped.
        if (videoPlayer.isCurrent((VideoItem) holder) && host.isPlaying()) {
            return;
        }
        // Stores the outgoing video's position before playItem switches away.
        savePlayPosition();
        if (videoPlayer.playItem((VideoItem) holder, false)) {
            NewsItemBean news = getCurrentData(NewsItemBean.class);
            // The vid comes from the data at currentPosition; null when that item has no video
            // info.
            playingVid = news != null && news.getVideoInfo() != null ? news.getVideoInfo().getVid() : null;
            long saved = VideoRecordManager.get(playingVid);
            // Only a saved position above 0 is sought to; otherwise no seek happens.
            if (saved > 0 && videoPlayer.getPlayer() != null) {
                videoPlayer.getPlayer().seekTo(saved, false);
            }
            // State 1 is reported only when playItem succeeds; a failed start leaves playingVid
            // and the state as they were.
            host.onPlayerStateChanged(1, dataCount());
        }
    }

    // VideoView and ControlBar

    @Override
    public ControlBar getControlBar() {
        return this;
    }

    @Override
    public void hide() {
        // Nothing happens without a player or without a ControlsView component on it.
        ControlsView controls = videoPlayer == null || videoPlayer.getPlayer() == null ? null
                : videoPlayer.getPlayer().getComponent(ControlsView.class);
        if (controls != null) {
            controls.setControlsVisible(false);
        }
    }

    // internals

    /**
     * The list came to rest: the item at the snap position becomes current and plays, and more
     * items are asked for when few are left after it.
     */
    private void onItemSettled() {
        RecyclerView.ViewHolder holder = listView.getPlayingHolder();
        // With nothing at the snap position, or a holder being removed, currentPosition keeps its
        // last value.
        if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        currentPosition = holder.getAdapterPosition();
        PageStateHolder state = host.getPageStateHolder();
        // Stored in the page state too, which bindViews reads back to restore the list position.
        if (state != null) {
            state.setPosition(currentPosition);
        }
        checkPlay();
        // Example: 10 items and PRELOAD_DISTANCE 2 give a threshold of 7, so settling at 7, 8 or 9
        // asks for more, but only while load-more is on and no refresh runs.
        if (currentPosition >= dataCount() - 1 - PRELOAD_DISTANCE && listView.isLoadMoreEnabled()
                && listView.isNotRefreshing()) {
            listView.onLoadMoreTriggered(true);
        }
    }

    private void savePlayPosition() {
        // Nothing is stored without a player or a known vid.
        ConfigurablePlayer player = videoPlayer == null ? null : videoPlayer.getPlayer();
        if (player != null && playingVid != null) {
            VideoRecordManager.save(playingVid, player.getCurrentPosition());
        }
    }

    private int dataCount() {
        ListAdapter2<IListBean, CommonHeaderData<Void>> adapter = listView.getListAdapter();
        // 0 while the list has no adapter.
        return adapter == null ? 0 : adapter.getDataCount();
    }

    /**
     * The player takes the touches on the video: a drag there moves the list under it, and when the
     * finger lifts the list flings on to the next or previous item (or settles back), which then
     * plays.
     */
    private final ImmersiveComponent.GestureListener listScroller = new ImmersiveComponent.GestureListener() {
        private MotionEvent dragStart;

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Keeps the drag's first event for the speed reckoning in onActionUp.
            dragStart = e1;
            // The list follows the finger by dy pixels, truncated to an int.
            listView.getRecyclerView().scrollBy(0, (int) dy);
        }

        @Override
        public void onActionUp(MotionEvent e) {
            if (dragStart == null) {
                return;
            }
            // At least 1 ms, so a lift at the same instant cannot divide by zero. Example: from y
            // 900 to y 600 in 150 ms, velocity is 300 * 1000 / 150 = 2000 px/s, a positive fling.
            long time = Math.max(1, e.getEventTime() - dragStart.getEventTime());
            int velocity = (int) ((dragStart.getY() - e.getY()) * 1000 / time);
            // Cleared so a lift without a new drag does nothing.
            dragStart = null;
            RecyclerView.ViewHolder holder = listView.getPlayingHolder();
            // fling returns false, for example when the speed is below the list's minimum fling
            // velocity; then the list smooth-scrolls back to the snap holder's position to settle.
            if (!listView.getRecyclerView().fling(0, velocity) && holder != null
                    && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listView.getRecyclerView().smoothScrollToPosition(holder.getAdapterPosition());
            }
        }
    };

    /**
     * The player's immersive events reach the presenters as the page's biz events.
     */
    private void onVideoEvent(ListVideoEvent event, Object data, VideoItem item) {
        switch (event) {
            case IMMERSIVE_VIDEO_ATTACH:
                // The only place listScroller is added; without an ImmersiveComponent, drags on
                // the video do not move the list.
                ImmersiveComponent decor = videoPlayer.getPlayer().getComponent(ImmersiveComponent.class);
                if (decor != null) {
                    decor.addGestureListener(listScroller);
                }
                pageHost.dispatchEvent(IBizEventContract.IEventType.Video_Behavior_Attach);
                break;
            case IMMERSIVE_VIDEO_DETACH:
                pageHost.dispatchEvent(IBizEventContract.IEventType.Video_Behavior_Detach);
                break;
            case BEFORE_PLAY:
                pageHost.dispatchEvent(IBizEventContract.IEventType.Before_Start);
                break;
            case IMMERSIVE_VIDEO_START:
                pageHost.dispatchEvent(IBizEventContract.IEventType.Video_Started);
                break;
            case STOP:
                pageHost.dispatchEvent(IBizEventContract.IEventType.Stop);
                break;
            // Other player events are not passed to the presenters.
            default:
                break;
        }
    }

    /**
     * The playing holder, or the one at the snap position before anything plays.
     */
    @Nullable
    private VideoItem currentItem() {
        VideoItem playable = videoPlayer == null ? null : videoPlayer.getPlayable();
        if (playable == null && listView.getPlayingHolder() instanceof VideoItem) {
            return (VideoItem) listView.getPlayingHolder();
        }
        return playable;
    }

    /**
     * What the page's presenters reach: the page, its list and player, the current item, and each
     * other by contract.
     */
    private final class PageHost implements ImmersiveContract.ImmersiveHost, ImmersiveContract.ItemViewContract {
        /**
         * Only stored for the presenters; this class does not otherwise read them.
         */
        private boolean selected;
        private boolean visible;

        @Override
        public Activity getActivity() {
            return fragment.getActivity();
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public VideoPlayer getDataHolder() {
            // The list video player, null before bindViews.
            return videoPlayer;
        }

        @Override
        public RecyclerView getRecyclerView2() {
            return listView.getRecyclerView();
        }

        /**
         * The height the page has for the video and its sheets.
         */
        @Override
        public int getPosition() {
            return DisplayHelper.getUsableHeight(getActivity());
        }

        @Override
        public int getPageIndex() {
            // Same value as getPosition.
            return DisplayHelper.getUsableHeight(getActivity());
        }

        @Override
        public <T> T getModel(Class<T> modelClass) {
            VideoItem item = currentItem();
            // The current holder's bound data when it has the asked type; null otherwise.
            Object data = item instanceof BaseViewHolder ? ((BaseViewHolder) item).getData2() : null;
            return modelClass.isInstance(data) ? modelClass.cast(data) : null;
        }

        @Override
        public void postEvent(IBizEventContract.IEventType eventType, ViewStateProvider extObj) {
            // Every presenter receives every event, in list order.
            for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
                presenter.onBizEvent(eventType, extObj);
            }
        }

        @Override
        public void dispatchEvent(IBizEventContract.IEventType eventType) {
            // Same as postEvent with no extra object.
            postEvent(eventType, null);
        }

        @Override
        public ImmersiveContract.ItemViewContract getPresenterBase() {
            return this;
        }

        @Override
        public <T> T getService(Class<T> serviceClass) {
            VideoItem item = currentItem();
            // The current VideoItem itself, when it implements the asked class.
            return serviceClass.isInstance(item) ? serviceClass.cast(item) : null;
        }

        @Override
        public void finishHost() {
            // Ends the activity only when one is attached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public <T> T getOptional(Class<T> contractClass) {
            // The player's tag wins; the current item's data is used only when the tag is null.
            Object tag = videoPlayer == null ? null : videoPlayer.getTag();
            if (tag == null && currentItem() != null) {
                tag = currentItem().getData();
            }
            return contractClass.isInstance(tag) ? contractClass.cast(tag) : null;
        }

        /**
         * The first presenter of the class; a contract no presenter serves answers with defaults.
         */
        @Override
        public <T extends ImmersiveContract.ImmersiveLifecycle> T getContract(Class<T> contractClass) {
            // Matching uses isInstance, so a presenter of a subclass answers for its parent
            // contract.
            for (ImmersiveContract.ImmersiveLifecycle presenter : presenters) {
                if (contractClass.isInstance(presenter)) {
                    return contractClass.cast(presenter);
                }
            }
            return NumberUtils.emptyInstance(contractClass);
        }

        @Override
        public boolean isItemSelected() {
            return selected;
        }

        @Override
        public void setItemSelected(boolean isSelected) {
            selected = isSelected;
        }

        @Override
        public boolean isItemVisible() {
            return visible;
        }

        @Override
        public void setItemVisible(boolean isVisible) {
            visible = isVisible;
        }

        @Override
        public void setItemEnabled(boolean isEnabled) {
            // Toggles paging, just as setPagingEnabled does.
            listView.setScrollEnable(isEnabled);
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder() {
            // The snap position's holder, even when another item plays.
            return listView.getPlayingHolder();
        }

        /**
         * An item picked from the collection sheet opens in this page.
         */
        @Override
        public void bindItem(NewsItemBean newsItemBean) {
            host.onCollectionItemClick(newsItemBean);
        }

        @Override
        public int getItemPosition() {
            // NO_POSITION (-1) before the first settle.
            return currentPosition;
        }

        @Override
        public RecyclerView getRecyclerView() {
            return listView.getRecyclerView();
        }

        @Nullable
        @Override
        public FeedPageCallback getItemTheme() {
            return null;
        }

        @Override
        public ListAdapter2<IListBean, CommonHeaderData<Void>> getItemList() {
            return listView.getListAdapter();
        }

        @Override
        public boolean isItemAttached() {
            // True while the fragment is added to its activity.
            return fragment.isAdded();
        }

        @Override
        public VideoPageParams getParams() {
            return listView.getParams();
        }

        @Override
        public void setPagingEnabled(boolean enabled) {
            // Same effect as setItemEnabled.
            listView.setScrollEnable(enabled);
        }

        @Override
        public void setRefreshEnabled(boolean enabled) {
            // False passes through; true stays true only while the list is at its top, so enabling
            // with the list scrolled down reports false.
            listView.onScrollToTopChanged(enabled && !listView.getRecyclerView().canScrollVertically(-1));
        }
    }
}
