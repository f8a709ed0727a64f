/*
 * Runs an immersive video list page: pages of ImmersiveResponse are requested through the helper's
 * list controller, bound in bindAdapterData, and certain response codes swap the list for an
 * empty-state view. Playback, gestures, holders and lifecycle are delegated to an ImmersiveHelper
 * that is built lazily from the page's bizType. A ProfileDrawerController created in onCreate
 * wraps the root view in onCreateView, and later view callbacks use it without a null check, so
 * onCreate must run first. Three cache-provider listeners are added in onCreate and removed in
 * onDestroy; their callbacks patch adapter items in place or fetch distances. Load-more for some
 * sources is gated by hasMore and loadMoreRequested, which handleResult and onCollectionItemClick
 * reset.
 */
package com.netease.community.modules.video.immersive.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.BatchDistanceData;
import com.netease.community.biz.reader.detail.beans.BatchDistanceItem;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.community.modules.publishnew.advanced.VisibleRangeItem;
import com.netease.community.modules.video.VideoFrom;
import com.netease.community.modules.video.immersive.bean.ImmersiveResponse;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.community.utils.RecordListItemKt;
import com.netease.community.utils.UserIdUtils;
import com.netease.community.view.NtesDrawerLayout;
import com.netease.community.view.ProfileDrawerController;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.bean.BaseUserInfo;
import com.netease.newsreader.common.bean.CommonHeaderData;
import com.netease.newsreader.common.location.NtesLocationBean;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.refresh.NoRefreshState;
import app.refresh.RefreshState;

import app.card.holder.BaseViewHolder;

import glide.mediastore.ImageSession;

import request.helpers.ResponseCodeChecker;

import immersivecore.ImmersiveHelper;
import immersivecore.ImmersiveHelperImpl;

import immersivelist.ImmersiveListView;

import app.util3.JsonUtils;

import adapter.ListAdapter2;

import java.util.ArrayList;
import java.util.List;

import news.convert.NewsItemConverter;

import org.json.JSONObject;

import pagestate.PageStateFactory;
import pagestate.PageStateHolder;

import app.net.volley.BaseRequest;
import request.RequestListener;

import app.request2.RequestDefine;

import request.BodyRequest;

import volley.VolleyManager;

import res.ImmersivePageStateFactory;
import app.R;

import responseutils.ResponseUtils;

import topbar.SectionBuilder;

import videoheader.ImmersiveVideoHeaderController;

import app.media.CommonVideoPlayController;

import videorecord.VideoRecordManager;

public class GalroNoFragment extends BaseImmersiveRequestPageFragment<IListBean, NGBaseDataBean<ImmersiveResponse>>
        implements ImmersiveListView, ImmersiveHelper.Host {

    /**
     * Set by onPlayerStateChanged to true for any nonzero player state and returned by isPlaying.
     */
    private boolean playing;
    /**
     * Lazily created; read it through getImmersiveHelper, because the field stays null until that
     * first call.
     */
    private ImmersiveHelper immersiveHelper;
    /**
     * Created in onCreate; onViewReady, onBackPressed, interceptTouchEvent and onViewCreated
     * dereference it directly, so they rely on onCreate having run.
     */
    private ProfileDrawerController drawerController;

    /**
     * Starts true; handleResult sets it false once a load-more-source page comes back empty, and
     * onCollectionItemClick restores it. While false, isLoadMoreSource returns false.
     */
    private boolean hasMore = true;
    /**
     * Cached VideoPageParams built from the fragment arguments; onCollectionItemClick nulls it so
     * the next getParams rebuilds from the new arguments.
     */
    private VideoPageParams params;

    /**
     * Built once from getBizType, which reads the arguments, so the first call needs arguments to
     * be set. A later bizType change, such as after onCollectionItemClick replaces the arguments,
     * does not rebuild the helper.
     */
    protected final ImmersiveHelper getImmersiveHelper() {
        if (immersiveHelper == null) {
            immersiveHelper = createImmersiveHelper(getBizType());
        }
        return immersiveHelper;
    }

    /**
     * Keeps loadMoreFromSource to a single outstanding request; handleResult clears it when a
     * load-more-source result arrives.
     */
    private boolean loadMoreRequested = false;

    /**
     * True when the list controller's current position is marked blocked by the position helper;
     * canLoadMoreAtEnd uses it to stop loading past such an item.
     */
    private boolean isCurrentPositionBlocked() {
        return getImmersiveHelper().getPositionHelper().isBlockedPosition(getImmersiveHelper().getListController().getCurrentPosition());
    }

    /**
     * Only acts for sources accepted by isLoadMoreSource: load-more is enabled, and the next page
     * is requested only if no request from here is pending.
     */
    private void loadMoreFromSource() {
        if (isLoadMoreSource()) {
            setLoadMoreEnabled(true);
            if (!loadMoreRequested) {
                requestData(false);
                loadMoreRequested = true;
            }
        }
    }

    /**
     * Returns "_" plus the vid, or an empty string when the arguments are invalid or the vid is
     * empty; for example vid "abc" gives "_abc". Calling getParams here also caches params early,
     * because onAttach calls this.
     */
    private String getCacheKeySuffix() {
        if (!DataUtils.valid(getArguments())) {
            return "";
        }

        String vid = getParams().getVid();
        if (DataUtils.valid(vid)) {
            return "_" + vid;
        }
        return "";
    }


    /**
     * Code 1500000 counts only for a head-direction response, while 1500001 counts in either
     * direction. For example, a non-head response with 1500000 does nothing, and a non-head
     * response with 1500001 shows the privacy message and icon. On a match the empty view is
     * shown, all items are removed and the drawer's slide-to-open is disabled.
     */
    private void handleBlockedResponse(boolean isHeadDirection, @Nullable String code) {
        if ((isHeadDirection && ("1500000".equals(code))) ||
                "1500001".equals(code)) {
            updateEmptyView(true);
            CommonStateView stateView = getEmptyViewStrategy().getStateView();
            if (stateView != null) {
                // The same head-direction-and-1500000 test picks both the text and the icon, so
                // they always agree; every other matching case gets the privacy message.
                String emptyMessage = (isHeadDirection && "1500000".equals(code)) ?
                        "你已拉黑对方，无法查看TA的内容" : "由于对方隐私设置，无法查看TA的内容";
                // updateEmptyView(true) has just reset the state view, so the custom text and icon
                // must be set after it or they would be wiped.
                stateView.setStateText((isHeadDirection && "1500000".equals(code)) ?
                                R.drawable.immersive_black_other_empty_icon :
                                R.drawable.immersive_other_black_you_empty_icon ,
                        emptyMessage);
                stateView.setBackBtnResource(R.drawable.biz_immersive_video_back);
            }

            // Clearing every item keeps stale videos from remaining in the list behind the state
            // view.
            if (getAdapter() != null && DataUtils.valid(getAdapter().getItems())) {
                int size = getAdapter().getItems().size();
                getAdapter().removeItems(0, size);
            }

            if (drawerController != null && drawerController.getDrawerLayout() != null) {
                drawerController.getDrawerLayout().setSlideToOpenEnable(false);
            }
        }
    }

    /**
     * Only a head-direction response with code 1000102 matches. It gets the same treatment as a
     * blocked response, with the empty image and a "content does not exist" message.
     */
    private void handleNotExistResponse(boolean isHeadDirection, @Nullable String code) {
        if (isHeadDirection && "1000102".equals(code)) {
            updateEmptyView(true);
            CommonStateView stateView = getEmptyViewStrategy().getStateView();
            if (stateView != null) {
                stateView.setStateText(R.drawable.immersive_empty_img,
                        "内容不存在");
                stateView.setBackBtnResource(R.drawable.biz_immersive_video_back);
            }

            if (getAdapter() != null && DataUtils.valid(getAdapter().getItems())) {
                int size = getAdapter().getItems().size();
                getAdapter().removeItems(0, size);
            }

            if (drawerController != null && drawerController.getDrawerLayout() != null) {
                drawerController.getDrawerLayout().setSlideToOpenEnable(false);
            }
        }
    }

    /**
     * True only when fromId maps to one of the listed VideoFrom values and hasMore is still true.
     * For example, a Search source is true until an empty page sets hasMore to false, and after
     * that it is false. A null params, an empty fromId or an unknown id gives false.
     */
    private boolean isLoadMoreSource() {
        VideoPageParams params = getParams();
        if (params != null) {
            String fromId = params.fromId;
            if (!TextUtils.isEmpty(fromId)) {
                VideoFrom videoFrom = VideoFrom.Companion.findByFromId(fromId);
                if (videoFrom != null && (videoFrom == VideoFrom.PCHome
                        || videoFrom == VideoFrom.PCFav
                        || VideoFrom.PCZan == videoFrom
                        || VideoFrom.Comment == videoFrom
                        || VideoFrom.Search == videoFrom
                        || videoFrom == VideoFrom.Topic
                        || videoFrom == VideoFrom.Hive
                        || videoFrom == VideoFrom.COLLECTION
                        || videoFrom == VideoFrom.PCHomeSearch
                ) && hasMore) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Supplied to the drawer controller as a lazy callback, so it reads whichever item is current
     * when the drawer asks. It returns null when the current data is not a NewsItemBean or
     * getUserId5 yields no id.
     */
    private ProfileDrawerController.ProfileParam createDrawerParams() {
        IListBean data = getImmersiveHelper().getCurrentState().getCurrentData(IListBean.class);
        if (data instanceof NewsItemBean) {
            NewsItemBean bean = (NewsItemBean) data;
            String userId = UserIdUtils.getUserId5(bean);
            if (TextUtils.isEmpty(userId)) {
                return null;
            }
            return new ProfileDrawerController.ProfileParam(userId, bean.getDocid(), bean.getSkipType(), true);
        }
        return null;
    }

    @Override
    public int getCurrentPage() {
        return getPageIndex();
    }

    /**
     * Delegates to the base class's no-argument hasMoreData, not the bean overload defined below.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return hasMoreData();
    }

    @Override
    public boolean isPreviewMode() {
        return false;
    }

    /**
     * Swiping past either end of the list only shows a toast, and only for the collection source
     * (see showNoMoreToast).
     */
    @Override
    protected void onSwipeToPrevious() {
        showNoMoreToast();
    }

    @Override
    protected void onSwipeToNext() {
        showNoMoreToast();
    }

    private void showNoMoreToast() {
        // Calls equals on the constant's id, so a null fromId simply shows no toast.
        if (VideoFrom.COLLECTION.getFromId().equals(getParams().fromId)) {
            ToastUtils.showToast(getContext(), "没有更多了");
        }
    }

    /**
     * Checked in order: in landscape the list controller alone decides; then an open comment panel
     * is dismissed; then an open drawer is closed. Only if none of these consume the press does
     * the base class handle it.
     */
    @Override
    protected boolean onBackPressed() {
        if (RecordListItemKt.isLandscape(getContext())) {
            return getImmersiveHelper().getListController().handleBackPressed();
        }
        if (getImmersiveHelper().getCommentPanel().isShowing()) {
            getImmersiveHelper().getCommentPanel().dismiss();
            return true;
        }
        if (drawerController.closeDrawerIfOpen()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onScrollToTopChanged(boolean hasScrollToTop) {
        // Pull-to-refresh is allowed only while the page reports being scrolled to the top and the
        // list controller also agrees it is at the top.
        setPullRefreshEnabled(hasScrollToTop && getImmersiveHelper().getListController().isAtTop());
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * With playNext the request goes through the gated load-more-source path; otherwise a
     * next-page request is made unconditionally.
     */
    @Override
    public void onLoadMoreTriggered(boolean playNext) {
        if (playNext) {
            loadMoreFromSource();
        } else {
            requestData(false);
        }
    }

    /**
     * Binds helper views, pads the content by the video bottom bar height, and ties the page's
     * visible hint to drawer state changes. The hint is true exactly when the drawer's previous
     * state was Close.
     */
    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        getImmersiveHelper().bindViews(rootView);
        getContentContainer().setPadding(0, 0, 0, CommonVideoPlayController.getBottomBarHeight());
        drawerController.getDrawerLayout().addDrawerListener(new NtesDrawerLayout.DrawerListenerAdapter() {
            @Override
            public void onDrawerStateChanged(@NonNull View drawerView, @NonNull NtesDrawerLayout.DrawerState oldState) {
                setUserVisibleHint(oldState == NtesDrawerLayout.DrawerState.Close);
            }
        });
        // Runs after super.onViewReady, because the empty and error view strategies come from the
        // base class.
        getImmersiveHelper().bindStateViews(getEmptyViewStrategy(), getErrorViewStrategy(), rootView);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * The cache key suffix is set before super.onAttach so the base class already has it during
     * attach.
     */
    @Override
    public void onAttach(Context context) {
        setCacheKeySuffix(getCacheKeySuffix());
        super.onAttach(context);
    }

    /**
     * Pull refresh is switched off while the base class handles the response. Its previous enabled
     * state, captured first, is restored afterwards, so a page that had pull disabled stays
     * disabled.
     */
    @Override
    protected void handleNetResponse(NGBaseDataBean<ImmersiveResponse> bean) {
        boolean isNeedPullRefresh = getPullRefreshView() != null && getPullRefreshView().isPullEnabled();
        if (getPullRefreshView() != null) {
            getPullRefreshView().setEnablePullRefresh(false);
        }
        super.handleNetResponse(bean);
        if (getPullRefreshView() != null) {
            getPullRefreshView().setEnablePullRefresh(isNeedPullRefresh);
        }
    }

    /**
     * Runs the base loading-state update and then the blocked and not-exist code checks. A deleted
     * response also drops this vid from VideoRecordManager. videoBean is dereferenced without a
     * null check.
     */
    @Override
    protected void updateLoadingState(boolean headDirection, NGBaseDataBean<ImmersiveResponse> videoBean) {
        super.updateLoadingState(headDirection, videoBean);
        handleBlockedResponse(headDirection, videoBean.getCode());
        handleNotExistResponse(headDirection, videoBean.getCode());
        if (ResponseUtils.isDeleted(videoBean)) {
            VideoRecordManager.remove(getParams().getVid());
        }
    }

    /**
     * Every view type gets a holder from the helper's holder helper; viewType is not consulted.
     */
    @Override
    protected ListAdapter2<IListBean, CommonHeaderData<Void>> createDataAdapter() {
        return new ListAdapter2<IListBean, CommonHeaderData<Void>>(getTracker()) {
            @Override
            public BaseViewHolder onCreateViewHolder(ImageSession requestManager, ViewGroup container, int viewType) {
                return getImmersiveHelper().getHolderHelper().createHolder(container);
            }
        };
    }

    /**
     * Cache is not used: loadLocalData returns null and createCacheStrategy returns
     * NoRefreshState.
     */
    @Override
    protected boolean shouldLoadCache() {
        return false;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    /**
     * Returns false, meaning no interception, in landscape, while a dialog is showing, while input
     * is showing, or while the drawer layout can still scroll horizontally left. Otherwise the
     * gesture helper decides, and when it consumes the event the current player's control bar is
     * hidden.
     */
    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        if (RecordListItemKt.isLandscape(getActivity()) || DialogFragment.hasDialogShowing(getActivity())) {
            return false;
        }
        if (getImmersiveHelper().getInputHelper().isInputShowing()) {
            return false;
        }
        if (drawerController.getDrawerLayout() != null && drawerController.getDrawerLayout().canScrollHorizontally(-1)) {
            return false;
        }
        boolean result = getImmersiveHelper().getGestureHelper().handleTouchEvent(ev);
        if (result && getImmersiveHelper().getCurrentState().getPlayer() != null
                && getImmersiveHelper().getCurrentState().getPlayer().getVideoView() != null) {
            getImmersiveHelper().getCurrentState().getPlayer().getVideoView().getControlBar().hide();
        }
        return result;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * Also false when there is no pull-refresh view, so callers treat a missing view as
     * refreshing.
     */
    @Override
    public boolean isNotRefreshing() {
        return getPullRefreshView() != null && !getPullRefreshView().isRefreshing();
    }

    @Override
    public ListAdapter2<IListBean, CommonHeaderData<Void>> getListAdapter() {
        return getAdapter();
    }

    @Override
    protected void bindAdapterData(ListAdapter2<IListBean, CommonHeaderData<Void>> adapter, NGBaseDataBean<ImmersiveResponse> videoBean, boolean isHeadDirection, boolean
            isPullRefresh) {
        // A null adapter, or a response without data (an error code such as not found), skips the
        // list update, the auto-play check and the state reset.
        if (adapter == null || videoBean.getData() == null) {
            return;
        }

        // The list controller receives the direction and pull flags and decides how new items
        // merge with existing ones.
        getImmersiveHelper().getListController().setData(videoBean.getData().getDataList(), isHeadDirection, isPullRefresh,true);

        // The auto-play check is posted 100 ms later instead of running inline, so it runs after
        // the RecyclerView has processed the data change.
        getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAutoPlayHelper().check();
            }
        }, 100);

        // Only head-direction loads, meaning first page or refresh, reset the helper's immersive
        // data; appended pages keep it.
        if (isHeadDirection) {
            getImmersiveHelper().resetImmersiveData();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.biz_immersive_video_fragment;
    }

    /**
     * The playing holder is taken to be whichever holder is currently snapped into view.
     */
    @Override
    public RecyclerView.ViewHolder getPlayingHolder() {
        return findSnapViewHolder();
    }

    /**
     * The list controller sees every touch before the base dispatch runs.
     */
    @Override
    protected boolean dispatchTouch(MotionEvent ev) {
        getImmersiveHelper().getListController().onTouchEvent(ev);
        return super.dispatchTouch(ev);
    }

    /**
     * resetState clears any custom text, which is why the blocked and not-exist handlers set
     * theirs after calling this. Showing the empty view also stops the current player, and the
     * back button is set again after the reset.
     */
    @Override
    protected void updateEmptyView(boolean show) {
        super.updateEmptyView(show);
        CommonStateView stateView = getEmptyViewStrategy().getStateView();
        getImmersiveHelper().getListController().updateStateView(getView(), show);
        if (show) {
            getImmersiveHelper().getCurrentState().getPlayer().stop();
        }
        if (stateView != null) {
            stateView.resetState();
            stateView.setBackBtnResource(R.drawable.biz_immersive_video_back);
        }
    }

    @Override
    protected void updateErrorView(boolean show) {
        super.updateErrorView(show);
        getImmersiveHelper().getListController().updateStateView(getView(), show);
    }

    /**
     * Pull refresh permission comes entirely from the list controller.
     */
    @Override
    protected boolean canPullRefresh() {
        return getImmersiveHelper().getListController().isPullRefreshAllowed();
    }

    /**
     * The base class handles the error first, then the list controller is told.
     */
    @Override
    public void onRequestError(boolean error, VolleyError volleyError) {
        super.onRequestError(error, volleyError);
        getImmersiveHelper().getListController().onRequestError(error, volleyError);
    }

    /**
     * Used as the BodyRequest parser; the type token keeps the generic response type for JSON
     * parsing.
     */
    private NGBaseDataBean<BatchDistanceData> parseBatchDistance(String json) {
        return JsonUtils.fromJson(json, new BatchDistanceTypeToken(this));
    }

    /**
     * 批量请求距离
     */
    public void requestBatchDistance(Object extra) {
        // Nothing is sent when the adapter is missing, has no items, has no NewsItemBean, or every
        // item already has a distance or lacks a recommend id.
        if (getAdapter() == null || !DataUtils.valid(getAdapter().getItems())) {
            return;
        }
        List<NewsItemBean> newsItemBeans = new ArrayList<>();
        // The items are copied into an array, and newsItemBeans keeps the same bean references, so
        // the response updates those beans even if the adapter changes meanwhile.
        Object[] objects = getAdapter().getItems().toArray();
        for (Object object : objects) {
            if (object instanceof NewsItemBean) {
                newsItemBeans.add((NewsItemBean) object);
            }
        }
        if (newsItemBeans.isEmpty()) {
            return;
        }

        List<String> recommendIds = new ArrayList<>();
        for (NewsItemBean newsItemBean : newsItemBeans) {
            // Items with no location info or an already non-empty distance are skipped, so only
            // missing distances are requested.
            if (newsItemBean == null || newsItemBean.getLocationInfo() == null
                    || !TextUtils.isEmpty(
                    newsItemBean.getLocationInfo().getDistance())) {
                continue;
            }
            String recommendId = newsItemBean.getRecommendId();
            if (TextUtils.isEmpty(recommendId)) {
                continue;
            }
            recommendIds.add(recommendId);
        }
        if (recommendIds.isEmpty()) {
            return;
        }

        // Coordinates stay null unless extra is an NtesLocationBean; they are then converted with
        // String.valueOf.
        String longitude = null;
        String latitude = null;
        if (extra instanceof NtesLocationBean) {
            NtesLocationBean ntesLocationBean = (NtesLocationBean) extra;
            longitude = String.valueOf(ntesLocationBean.getLongitude());
            latitude = String.valueOf(ntesLocationBean.getLatitude());
        }
        BaseRequest<NGBaseDataBean<BatchDistanceData>> request =
                new BodyRequest<NGBaseDataBean<BatchDistanceData>>(
                        RequestDefine.getRecommendList(recommendIds,
                        longitude, latitude),
                        this::parseBatchDistance);
        // A non-success code or missing data list is ignored, and an error response changes
        // nothing. Every returned item is matched against every captured bean by recommend id, so
        // beans sharing an id all get the distance; location views are refreshed once at the end.
        request.setListener(new RequestListener<NGBaseDataBean<BatchDistanceData>>() {
            @Override
            public void onResponse(int requestId, NGBaseDataBean<BatchDistanceData> responseBean) {
                if (!ResponseCodeChecker.isSuccessNgCode(responseBean)
                        || responseBean.getData() == null
                        || responseBean.getData().getDataList() == null) {
                    return;
                }
                for (BatchDistanceItem batchDistanceItem : responseBean.getData().getDataList()) {
                    for (NewsItemBean newsItemBean : newsItemBeans) {
                        if (newsItemBean == null
                                || !TextUtils.equals(newsItemBean.getRecommendId(),
                                batchDistanceItem.getRecommendId())
                                || newsItemBean.getLocationInfo() == null) {
                            continue;
                        }
                        newsItemBean.getLocationInfo().setDistance(batchDistanceItem.getDistance());
                    }
                }
                getImmersiveHelper().getUiController().refreshLocationViews();
            }

            @Override
            public void onErrorResponse(int requestId, VolleyError error) {

            }
        });
        VolleyManager.addRequest(request);
    }

    @Override
    public String getPageName() {
        int bizType = getBizType();
        // bizType 0 and 3 get their own page names; every other type uses the base name.
        if (bizType == 0) {
            return "沉浸页";
        }
        if (3 == bizType) {
            return "沉浸页评论视频";
        }
        return super.getPageName();
    }

    /**
     * Builds params from the arguments on first use and reuses them until onCollectionItemClick
     * clears the field.
     */
    @Override
    public VideoPageParams getParams() {
        if (params == null) {
            params = new VideoPageParams(getArguments());
        }
        return params;
    }

    /**
     * 获取当前页的业务类型
     * @return
     */
    public int getBizType() {
        return getParams().getBizType();
    }

    /**
     * The profile drawer can slide only when bizType is 0 and the page is in portrait, so
     * onConfigurationChanged must recompute it.
     */
    public boolean isSlideEnable() {
        return (getBizType() == 0) && (!RecordListItemKt.isLandscape(getContext()));
    }

    @Override
    protected boolean canLoadMoreAtEnd() {
        // Stops load-more at the list end while the current position is blocked.
        return !isCurrentPositionBlocked();
    }

    @Override
    protected RefreshState createCacheStrategy(String fromId) {
        return NoRefreshState.getInstance();
    }

    /**
     * Only for load-more sources with checkReadArt set: the pending flag is cleared and hasMore
     * follows whether the page had items. For example, an empty list sets hasMore to false, after
     * which isLoadMoreSource returns false and loadMoreFromSource stops requesting.
     */
    @Override
    protected void handleResult(boolean refreshing, boolean checkReadArt, NGBaseDataBean<ImmersiveResponse> bean) {
        super.handleResult(refreshing, checkReadArt, bean);
        if (isLoadMoreSource() && checkReadArt) {
            loadMoreRequested = false;
            hasMore = bean != null && bean.getData() != null && DataUtils.valid(bean.getData().getDataList());
        }
    }

    @Override
    protected BaseRequest<NGBaseDataBean<ImmersiveResponse>> createRequest(boolean pullRefresh) {
        // The list controller builds the request from the base page index and size plus the
        // request extra.
        return getImmersiveHelper().getListController().createRequest(getPageIndex(), getPageSize(), pullRefresh, getRequestExtra());
    }

    @Override
    protected PageStateFactory createPageStateFactory() {
        return new ImmersivePageStateFactory();
    }

    protected ImmersiveHelper createImmersiveHelper(int bizType) {
        // The fragment is passed both as list view and as helper host; subclasses can override
        // this to supply another helper.
        return new ImmersiveHelperImpl(this, this, bizType);
    }

    @Override
    public void onPlayerStateChanged(int playerState, int size) {
        // Any nonzero state counts as playing.
        playing = playerState != 0;
    }

    @Override
    public boolean requestData(boolean refreshing) {
        return super.requestData(refreshing);
    }

    @Override
    protected boolean hasUsablePage(NGBaseDataBean<ImmersiveResponse> bean) {
        // True unless the bean has valid data with a non-empty list; hasMoreData checks only the
        // list.
        return !(bean != null && DataUtils.valid(bean.getData()) && DataUtils.valid(bean.getData().getDataList()));
    }

    @Override
    protected boolean hasMoreData(NGBaseDataBean<ImmersiveResponse> bean) {
        // True when the response carries a non-empty list; a null bean or null data gives false.
        return bean != null && bean.getData() != null && DataUtils.valid(bean.getData().getDataList());
    }

    @Override
    public NGBaseDataBean<ImmersiveResponse> loadLocalData() {
        return null;
    }

    @Nullable
    @Override
    public PageStateHolder getPageStateHolder() {
        return mPageStateHolder;
    }

    @Override
    public void setScrollEnable(boolean refreshing) {
        // The argument, despite its name, is forwarded as the pager scroll enable flag.
        setPagerScrollable(refreshing);
    }

    @Override
    public boolean onEvent(int eventType, IEventData data) {
        // Event type 1 is consumed here; other types fall through to the base class.
        return eventType == 1 || super.onEvent(eventType, data);
    }

    @Override
    public void onHolderEvent(BaseViewHolder<IListBean> holder, int eventType) {
        // For holder event 1080, the position helper first handles it at the current position, and
        // then the holder is refreshed for this bizType.
        if (eventType == 1080) {
            getImmersiveHelper().getPositionHelper().handleHolderEvent(getImmersiveHelper().getListController().getCurrentPosition(), holder);
            getImmersiveHelper().getHolderHelper().refreshHolder(holder, getBizType());
        }
    }

    @Override
    protected com.netease.newsreader.common.base.stragety.emptyview.StateViewController createEmptyView(ViewStub emptyStub) {
        // Default empty state uses the immersive empty image and title; handlers above replace
        // them for specific codes.
        return new com.netease.newsreader.common.base.stragety.emptyview.StateViewController(emptyStub, R.drawable.immersive_empty_img, R.string.news_immersive_empty_title, 0, null);
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        // Paging is enabled only in portrait, then auto-play is rechecked and the UI, current
        // holder and drawer are updated for the new orientation.
        setPagerScrollable(conf.orientation != Configuration.ORIENTATION_LANDSCAPE);
        getAutoPlayHelper().check();
        getImmersiveHelper().getUiController().setLandscape(conf.orientation == Configuration.ORIENTATION_LANDSCAPE);
        BaseViewHolder data = getImmersiveHelper().getCurrentState().getCurrentHolder(BaseViewHolder.class);
        NewsItemBean news = getImmersiveHelper().getCurrentState().getCurrentData(NewsItemBean.class);
        getImmersiveHelper().getHolderHelper().onOrientationChanged(data, news);

        if (drawerController != null && drawerController.getDrawerLayout() != null) {
            // Recomputed here because isSlideEnable depends on orientation.
            drawerController.getDrawerLayout().setSlideEnable(isSlideEnable());
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // The visible hint is forwarded to the current player when there is one; becoming visible
        // also asks it to check whether to play.
        if (getImmersiveHelper().getCurrentState().getPlayer() != null) {
            getImmersiveHelper().getCurrentState().getPlayer().onUserVisibleHintChanged(isVisibleToUser);
            if (isVisibleToUser) {
                getImmersiveHelper().getCurrentState().getPlayer().checkPlay();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getImmersiveHelper().onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        getImmersiveHelper().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getImmersiveHelper().onPause();
    }

    @Override
    public void onDestroy() {
        // Helper teardown and listener removal happen before super.onDestroy, undoing what
        // onCreate added.
        getImmersiveHelper().onDestroy();
        Support.getInstance().getCacheProvider().removeListener("key_black_user_state_change", this);
        Support.getInstance().getCacheProvider().removeListener("key_rec_permission_change", this);
        Support.getInstance().getCacheProvider().removeListener("key_location_changed", this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Soft input mode is set before super.onCreate so the keyboard does not resize this page.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        super.onCreate(savedInstanceState);
        // Helper setup gets the raw arguments; the drawer controller built next takes
        // createDrawerParams as a callback, and the three listeners registered after it are
        // removed in onDestroy.
        getImmersiveHelper().onCreate(getArguments());
        drawerController = new ProfileDrawerController(getChildFragmentManager(),
                () -> createDrawerParams());
        Support.getInstance().getCacheProvider().addListener("key_black_user_state_change", this);
        Support.getInstance().getCacheProvider().addListener("key_rec_permission_change", this);
        Support.getInstance().getCacheProvider().addListener("key_location_changed", this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The helper attaches to the base view, but the drawer-wrapped view is returned as the
        // fragment's root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getImmersiveHelper().attachRootView(view);
        View fullscreenView = drawerController.attachDrawer(view, container);
        return fullscreenView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the initial slide state; onConfigurationChanged keeps it current.
        if (drawerController.getDrawerLayout() != null) {
            drawerController.getDrawerLayout().setSlideEnable(isSlideEnable());
        }
    }

    @Override
    public void onListenerChange(String key, int type, int data, Object obj) {
        super.onListenerChange(key, type, data, obj);
        // For type 1 with a BaseUserInfo, items whose user or comment user equals it are removed,
        // except the current item. i-- makes the next pass revisit the same index: with [A,B,C]
        // and B removed at i=1, the next check is C at index 1.
        if ("key_black_user_state_change".equals(key) && 1 == type) {
            if (obj instanceof BaseUserInfo) {
                NewsItemBean currentItem = getImmersiveHelper().getCurrentState().getCurrentData(NewsItemBean.class);
                for (int i = 0; i < getAdapter().getItems().size(); i++) {
                    IListBean item = getAdapter().getItems().get(i);
                    if (item == currentItem) {
                        continue;
                    }
                    if (item instanceof NewsItemBean) {
                        NewsItemBean news = (NewsItemBean) item;
                        if (obj.equals(news.getUser()) || obj.equals(news.getCommentRichUserBean())) {
                            getAdapter().removeItem(i--);
                        }
                    }
                }

            }
        } else if ("key_rec_permission_change".equals(key)) {
            // Type 1 copies data into allowDownload and type 2 into the watermark flag, for every
            // NewsItemBean whose skip id equals the docId in obj.
            if (type == 1 && obj instanceof String) {
                for (int i = 0; i < getAdapter().getItems().size(); i++) {
                    IListBean news = getAdapter().getItems().get(i);
                    if (news instanceof NewsItemBean) {
                        String docId = (String) obj;
                        NewsItemBean newsItemBean = (NewsItemBean) news;
                        if (TextUtils.equals(docId, newsItemBean.getSkipId())) {
                            newsItemBean.setAllowDownload(data);
                        }
                    }
                }
            } else if (type == 2 && obj instanceof String) {
                for (int i = 0; i < getAdapter().getItems().size(); i++) {
                    IListBean news = getAdapter().getItems().get(i);
                    if (news instanceof NewsItemBean) {
                        String docId = (String) obj;
                        NewsItemBean newsItemBean = (NewsItemBean) news;
                        if (TextUtils.equals(docId, newsItemBean.getSkipId())) {
                            newsItemBean.setHasWaterMark(data);
                        }
                    }
                }
            }
            // Separate if, yet exclusive with types 1 and 2. It copies the new visible range into
            // each matching item, clears collection info when the range is non-null and not 1, and
            // updates the header only when the current holder shows the same skip id.
            if (type == 3 && obj instanceof VisibleRangeItem) {
                for (int i = 0; i < getAdapter().getItems().size(); i++) {
                    IListBean news = getAdapter().getItems().get(i);
                    if (news instanceof NewsItemBean) {
                        VisibleRangeItem event = (VisibleRangeItem) obj;
                        String docId = event.getExtraText();
                        NewsItemBean newsItemBean = (NewsItemBean) news;
                        if (TextUtils.equals(docId, newsItemBean.getSkipId())) {
                            VisibleRangeInfo visibleRangeInfo = newsItemBean.getVisibleRangeInfo();
                            visibleRangeInfo.setVisibleRangeText(event.getTitle());
                            visibleRangeInfo.setVisibleRange(event.getVisibleRange());
                            visibleRangeInfo.setSelectedUserList(event.getSelectedUsers());
                            if (visibleRangeInfo.getVisibleRange() != null
                                    && visibleRangeInfo.getVisibleRange().intValue() != 1) {
                                newsItemBean.setCollectionInfo(null);
                            }

                            BaseViewHolder currentHolder = getImmersiveHelper().getCurrentState().getCurrentHolder(BaseViewHolder.class);
                            if (currentHolder != null && currentHolder.getData2() instanceof NewsItemBean && TextUtils.equals(
                                    ((NewsItemBean) currentHolder.getData2()).getSkipId(),
                                    newsItemBean.getSkipId())) {
                                ImmersiveHelper.HeaderController controller = getImmersiveHelper().getHeaderController();
                                if (controller instanceof ImmersiveVideoHeaderController) {
                                    ImmersiveVideoHeaderController galroNoHeaderController = (ImmersiveVideoHeaderController) controller;
                                    galroNoHeaderController.updateVisibleRange(newsItemBean);
                                }
                            }
                        }
                    }
                }
            }
        } else if ("key_location_changed".equals(key)) {
            // A location change requests distances, with obj passed as the possible location bean.
            requestBatchDistance(obj);
        }
    }

    @Override
    public void onCollectionItemClick(NewsItemBean newsItemBean) {
        // The collection id is put into the JSON only when collection info exists; a JSON
        // exception is swallowed and leaves an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            if (newsItemBean != null && newsItemBean.collectionInfo != null) {
                jsonObject.putOpt("collectionId", newsItemBean.collectionInfo.getCollectionId());
            }

        } catch (Exception e) {
        }

        // Params, hasMore and the pending flag are reset before the new arguments are set, so the
        // next load starts as a fresh collection source.
        params = null;
        hasMore = true;
        loadMoreRequested = false;
        setArguments(
                new VideoPageParams(newsItemBean.getDocid())
                        .playingWhenTransition(false)
                        // 标识从合集页面进入沉浸式
                        .from(VideoFrom.COLLECTION.getFromId(), jsonObject.toString())
                        .newsData(NewsItemConverter.copyVideoNews(newsItemBean))
                        .build());
        reload();
    }

    /**
     * Resets the list controller and base data, then issues a refresh request and returns its
     * result.
     */
    public boolean reload() {
        getImmersiveHelper().getListController().reset();
        resetData();
        return requestData(true);
    }
}
