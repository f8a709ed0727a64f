/*
 * Drives the immersive video page's feed. It builds paged request URLs, parses and post-processes
 * each response, feeds the results into the host's adapter, and keeps the item the page was opened
 * with (initialNews) at the head of the list while it still matches. A request flows through
 * requestData, which uses buildRequestUrl and resolveCursor, then the inline parser, then
 * transform. The loaded list comes back through onDataLoaded, which appends or diffs it and then
 * runs handleInitialNews and the audit dialog check. The fields firstLoad, isFirstRequest,
 * requestCursor, beans and initialNews are shared across these calls, and hasMore resets all five.
 * onCreate must run before any refresh diff, because it creates diffCallback and reads
 * initialNews; it also registers two change listeners that onDestroy removes.
 */
package app.immersive3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.bean.ImmersiveResponse;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.biz.page.normal.usecase.GalroNoProcessDataUseCase;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.immersive.view.CommentVideoDecorView;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.request.NGRequestVar;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import analytics.GalaxyReporter;
import app.card.holder.BaseViewHolder;
import dialoglistener.ClickListener;
import gateway.GatewayParams;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;
import app.immersive.ImmersiveUseCaseHolder;
import ui.immersive.GalroNoHolder;
import app.util3.JsonUtils;
import adapter.EmojiBaseAdapter;
import app.listener.ChangeListenerHolder;
import listener.KeyChangeListener;
import app.net.volley.BaseRequest;
import parser.Parser2;
import gate.PayloadUtils;
import app.perf.PerfTracker;
import app.perf.TraceKeys;
import player.components.ControlsView;
import player.components.InteractiveAreaView;
import player.components.OrientationControl;
import app.player.source.PlayerSource;
import reader.BizActionListener;
import app.reader3.ReaderCallbackHolder;
import request.ConfiguredRequest;
import requestparams.RequestParam;
import requestspec.RequestSpec;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import request.helpers.ResponseCodeChecker;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeManager2;
import threads.AsyncExecutor;
import video.source.VideoSource;
import video.source.VideoSourceConverter;
import videourl.ListUrlBuilder;
import app.touch.ViewUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GalroNoPresenter extends BaseImmersivePresenter implements ImmersiveContract.DataContract, BaseRequest.ResponseTransformer<NGBaseDataBean<ImmersiveResponse>>, BizActionListener, KeyChangeListener<Object> {

    /**
     * The presenter's own list. refreshList diffs the adapter against a copy of it,
     * buildRequestUrl reads its last playable item for load-more, and transform hands it to the
     * processing use case.
     */
    protected List<NewsItemBean> beans = new ArrayList<>();
    /**
     * True until the first non-empty onDataLoaded finishes. It gates the perf trace, the
     * append-versus-diff choice and the audit dialog, and hasMore sets it back to true.
     */
    private boolean firstLoad = true;

    /**
     * Cleared by buildRequestUrl after every call, so only the very first URL omits the "type"
     * direction parameter.
     */
    protected boolean isFirstRequest = true;//第一次请求

    private ViewGroup attachContainer;

    private DiffCallback diffCallback;
    private ImageView immersiveBackView;
    /**
     * The cursor from the last request. resolveCursor overwrites it from the adapter's first or
     * last item, and hasMore resets it to null.
     */
    private String requestCursor;
    /**
     * The item the page was opened with, taken from the page params in onCreate and hasMore. It is
     * set to null once a refresh shows it no longer matches the current or first item.
     */
    private NewsItemBean initialNews;
    /**
     * Supplies both use cases used here: the normal use case for related items and the
     * video-process use case used in transform.
     */
    private ImmersiveUseCaseHolder dataUseCaseHolder = new ImmersiveUseCaseHolder();

    public GalroNoPresenter(@NonNull ImmersiveContract.ImmersiveHost pageController) {
        super(pageController);
    }

    /**
     * Picks the cursor for the next request from the adapter. A refresh reads item 0 and a
     * load-more reads the last item. If that item is not a NewsItemBean, or the adapter is
     * missing, the passed-in cursor is kept.
     */
    protected String resolveCursor(String string, boolean isRefresh) {
        if (host.getPresenterBase() == null || host.getPresenterBase().getAdapter() == null) {
            return string;
        }
        NewsItemBean newsItemBean = null;
        if (isRefresh) {
            Object object = host.getPresenterBase().getAdapter().getItem(0);
            if (object instanceof NewsItemBean) {
                newsItemBean = (NewsItemBean) object;
            }
        } else {
            EmojiBaseAdapter adapter = host.getPresenterBase().getAdapter();
            // Math.max keeps the index at 0 for an empty adapter. For example, a data count of 5
            // reads item 4, and a count of 0 reads item 0 instead of -1.
            int position = Math.max(0, adapter.getDataCount() - 1);
            Object object = adapter.getItem(position);
            if (object instanceof NewsItemBean) {
                newsItemBean = (NewsItemBean) object;
            }
        }
        String cursor = string;
        if (newsItemBean != null) {
            cursor = newsItemBean.getCursor();
        }
        return cursor;
    }

    /**
     * Prefers the page's referid. When it is empty, it falls back to the current model's docid, or
     * "" when there is no model.
     */
    private String getReferOrDocId() {
        String referid = host.getPresenterBase().getParams().getReferid();
        NewsItemBean item = host.getModel(NewsItemBean.class);
        String docId = item != null ? item.getDocid() : "";
        return TextUtils.isEmpty(referid) ? docId : referid;
    }

    private String getRecommendIdValue() {
        return getDocId();
    }

    @Override
    public String getDocId() {
        if (host.getPresenterBase() != null && host.getPresenterBase().getParams() != null) {
            return host.getPresenterBase().getParams().getRecommendId();
        }
        return "";
    }

    @Override
    public NewsItemBean getCurrentItem() {
        return initialNews;
    }

    /**
     * A load-more replaces the adapter items directly. A refresh computes a DiffUtil diff between
     * the current adapter items and the new list, then dispatches only the changes.
     */
    private <D extends IListBean> void applyListDiff(List<D> list, boolean isRefresh) {
        if (host.getPresenterBase().getAdapter() == null) {
            return;
        }
        if (!isRefresh) {
            host.getPresenterBase().getAdapter().setItems(list, true);
        } else {
            // Order matters here. The old adapter items must be captured by setLists before
            // setItemsWithoutNotify replaces them, otherwise the diff would compare the new list
            // with itself.
            diffCallback.setLists(host.getPresenterBase().getAdapter().getItems(), list);
            // When initialNews is valid, the callback treats position 0 of both lists as having
            // unchanged contents, so the head item does not get a change notification.
            diffCallback.setHasInitialItem(DataUtils.valid(initialNews));
            host.getPresenterBase().getAdapter().setItemsWithoutNotify(list, true);
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(host.getPresenterBase().getAdapter());
        }
    }

    /**
     * Shows or hides the back arrow. Both setLoading and onDataRefresh call this with their own
     * conditions.
     */
    protected void setBackButtonVisibility(boolean enabled) {
        ViewUtils.setVisible(immersiveBackView, enabled);
    }

    @Override
    public void onViewBound(@Nullable View view) {
        super.onViewBound(view);
        if (view != null) {
            attachContainer = view.findViewById(ViewIds.attach_view);
        }
    }

    /**
     * Does nothing until the RecyclerView has an adapter. It diffs or sets a copy of beans (not
     * the newly loaded list), and canLoadMore is passed through as applyListDiff's refresh flag.
     */
    public void refreshList(boolean canLoadMore) {
        if (host.getPresenterBase().getRecyclerView() == null || host.getPresenterBase().getRecyclerView().getAdapter() == null) {
            return;
        }
        List<NewsItemBean> oldList = new ArrayList<>(beans);
        applyListDiff(oldList, canLoadMore);
    }

    public ImmersiveContract.ImmersiveHost getPageController() {
        return host;
    }

    public ImmersiveUseCaseHolder getUseCaseHolder() {
        return dataUseCaseHolder;
    }

    @Override
    public void onDataLoaded(List<NewsItemBean> newList, boolean canLoadMore, boolean isRefresh, boolean hasNext) {
        if (!DataUtils.valid(newList)) {
            return;
        }
        // The page-enter perf trace is started only on the first refresh, keyed by the current
        // player URL.
        if (isRefresh && firstLoad) {
            String url = host.getContract(ImmersiveContract.PlayerContract.class).getPlayerUrl();
            PerfTracker.start("page.video.enter", TraceKeys.videoKey(url));
            PerfTracker.addTag(TraceKeys.videoKey(url), "videoId", url);
        }
        // After the first load, a load-more appends through setItems(..., false). Every other case
        // goes through refreshList, and because canLoadMore(...) returns true here, that takes the
        // diff path.
        if (canLoadMore && !firstLoad) {
            host.getPresenterBase().getAdapter().setItems(newList, false);
        } else {
            refreshList(canLoadMore(canLoadMore));
        }
        handleInitialNews(newList, isRefresh);
        if (canLoadMore) {
            host.getContract(ImmersiveContract.LoadContract.class).onLoadStart();
        }
        // The audit check runs before firstLoad is cleared, so showAuditDialog can only open on
        // the first load.
        if (!newList.isEmpty() && newList.size() > 0) {
            showAuditDialog(newList.get(0));
        }
        firstLoad = false;
    }

    /**
     * Runs the normal use case with the bean. On success, the string results are passed to the
     * search contract together with the bean. Errors are ignored.
     */
    private void loadRelatedItems(IListBean bean) {
        if (!DataUtils.valid(bean)) {
            return;
        }
        dataUseCaseHolder.getNormalUseCase().setRequestValues(bean).setUseCaseCallback(new UseCase.UseCaseCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                getPageController().getContract(ImmersiveContract.SearchContract.class).showResults(result, bean);
            }

            @Override
            public void onError() {

            }
        }).run();
    }

    @Override
    public ViewGroup getDataContainer() {
        return attachContainer;
    }

    @Override
    public boolean isLoading() {
        // Counts as loading only when a biz context exists and is both active and busy.
        return getBizContext() != null && getBizContext().isActive() && getBizContext().isBusy();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The back arrow is visible only when nothing is loading and gestures are disabled.
        boolean isGestureEnabled = host.getContract(ImmersiveContract.GestureContract.class).isGestureEnabled();
        setBackButtonVisibility(!isLoading && !isGestureEnabled);
    }

    /**
     * Returns true whatever the flag is; subclasses can override it to change the
     * append-versus-diff decision in onDataLoaded.
     */
    protected boolean canLoadMore(boolean isRefresh) {
        return true;
    }

    @Override
    public void onEmptyStateChanged(StateViewController emptyStateController, StateViewController errorStateController, @NonNull View contentView) {
        if (emptyStateController != null) {
            emptyStateController.setThemeStyle(2);
            emptyStateController.refreshTheme();
            if (emptyStateController.getInflatedView() != null) {
                ThemeManager2.getInstance().applyBackgroundColor(emptyStateController.getInflatedView(), ColorRes2.black);
            }
        }
        if (errorStateController != null) {
            errorStateController.setThemeStyle(2);
            errorStateController.refreshTheme();
            if (errorStateController.getInflatedView() != null) {
                ThemeManager2.getInstance().applyBackgroundColor(errorStateController.getInflatedView(), ColorRes2.black);
            }
        }
        ImageView backView = contentView.findViewById(ViewIds.immersive_video_back);
        ThemeManager2.getInstance().applyImageDrawable(backView, DrawableIds.biz_immersive_video_back);
        if (host.getPresenterBase().getAdapter() != null) {
            host.getPresenterBase().getAdapter().notifyDataSetChanged();
        }
        host.dispatchEvent(IBizEventContract.IEventType.Apply_Theme);
    }

    @Override
    public boolean isRefreshing() {
        // Returning false disables pull-to-refresh, since onViewReady passes this value to
        // setRefreshEnabled.
        return false;
    }

    @Override
    public void onBizEvent(IBizEventContract.IEventType type, ViewStateProvider currentState) {
        super.onBizEvent(type, currentState);
    }

    @Override
    public boolean hasMore() {
        firstLoad = true;
        isFirstRequest = true;
        requestCursor = null;
        if (beans != null) {
            beans.clear();
        }
        initialNews = host.getPresenterBase().getParams().getNewsData();
        return false;
    }

    @Override
    public void onDataRefresh(boolean loading) {
        // The back arrow is shown only when no refresh is in progress and the player is not
        // playing.
        boolean isPlayerPlaying = host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying();
        setBackButtonVisibility(!loading && !isPlayerPlaying);
    }

    @Override
    public void onDataError(boolean canLoadMore, VolleyError volleyError) {

    }

    /**
     * Builds the next request URL. A refresh, or a load-more with no beans yet, starts from the
     * player url and docId. A load-more with beans walks backwards to the last item that has a
     * video vid and builds from that vid and its skipId. If beans are present but none has a vid,
     * urlNext stays "", and requestData then returns null.
     */
    protected String buildRequestUrl(String url, String docId, boolean isRefresh, boolean isFuture) {
        String urlNext = "";
        if (!isRefresh) {
            if (!DataUtils.valid(beans)) {
                urlNext = ListUrlBuilder.buildUrl(url, docId, isFirstRequest);
            }
            for (int i = beans.size() - 1; i >= 0; i--) {
                NewsItemBean newsItemBean = beans.get(i);
                if (!DataUtils.valid(newsItemBean)) {
                    continue;
                }
                if (!DataUtils.valid(newsItemBean.getVideoInfo()) || !DataUtils.valid(newsItemBean.getVideoInfo().getVid())) {
                    continue;
                }
                urlNext = ListUrlBuilder.buildUrl(newsItemBean.getVideoInfo().getVid(), newsItemBean.getSkipId(), false);
                break;
            }
        } else {
            urlNext = ListUrlBuilder.buildUrl(url, docId, isFirstRequest);
        }
        VideoPageParams params = host.getPresenterBase().getParams();
        if (params != null) {
            String fromId = params.fromId;
            String fromParam = params.fromParam;
            // fromId and fromParam are forwarded only when fromId is set; fromParam is URL-encoded
            // before it is appended.
            if (!TextUtils.isEmpty(fromId)) {
                NGRequestVar nextVar = new NGRequestVar();
                nextVar.addExtraParam(new RequestParam("fromId", fromId));
                if (DataUtils.valid(fromParam)) {
                    nextVar.addExtraParam(new RequestParam("fromParam", URLEncoder.encode(fromParam)));
                }
                urlNext = GatewayParams.buildBaseUrl(urlNext, nextVar);
            }
        }

        // From the second request on, a direction is added. For example, the first refresh sends
        // no type, the next refresh sends type=down, and a load-more sends type=up.
        if (!isFirstRequest) {
            String type = isRefresh ? "down" : "up";
            NGRequestVar typeVar = new NGRequestVar();
            typeVar.addExtraParam(new RequestParam("type", type));
            urlNext = GatewayParams.buildBaseUrl(urlNext, typeVar);
        }

        isFirstRequest = false;
        return urlNext;
    }

    @Override
    public BaseRequest<NGBaseDataBean<ImmersiveResponse>> requestData(int pageIndex, String docId, boolean canLoadMore, boolean hasMore) {
        String videoId = host.getContract(ImmersiveContract.PlayerContract.class).getPlayerUrl();
        String playerUrl = videoId;
        docId = getDocId();
        String urlNext = buildRequestUrl(playerUrl, docId, canLoadMore, hasMore);
        if (TextUtils.isEmpty(urlNext)) {
            return null;
        }
        boolean isRefresh = canLoadMore;
        requestCursor = resolveCursor(requestCursor, isRefresh);

        // The cursor is appended only when resolveCursor produced a valid value.
        if (DataUtils.valid(requestCursor)) {
            NGRequestVar vars = new NGRequestVar();
            vars.addExtraParam(new RequestParam("cursor", requestCursor));
            urlNext = GatewayParams.buildBaseUrl(urlNext, vars);
        }
        RequestSpec request = ReaderCallbackHolder.getCallback().createRequest(urlNext);
        // Parses the JSON off the main path and normalises the result. On success it may prepend
        // initialNews. On an empty result it forces an empty list. On a message result with no
        // initialNews it shows the server message as a toast.
        Parser2<NGBaseDataBean<ImmersiveResponse>> parser = new Parser2<NGBaseDataBean<ImmersiveResponse>>() {
            @Override
            public NGBaseDataBean<ImmersiveResponse> parse(String json) {
                NGBaseDataBean<ImmersiveResponse> data = JsonUtils.fromJsonToken(json, new TypeToken<NGBaseDataBean<ImmersiveResponse>>() {
                });

                if (ResponseCodeChecker.isSuccessNgCode(data)) {
                    if (data.getData() != null && DataUtils.valid(data.getData().getDataList())) {
                        List<NewsItemBean> dataList = data.getData().getDataList();
                        // 首条不是初始内容时，把初始内容插到列表最前
                        if (DataUtils.valid(initialNews)
                                && DataUtils.valid(data.getData().getDataList())
                                && !DataUtils.isEqual(initialNews.getVideoInfo(), data.getData().getDataList().get(0).getVideoInfo())) {
                            // Compares by video info, so initialNews is prepended only when the
                            // response's first video is a different one. This keeps the opening
                            // item first without duplicating it.
                            dataList.add(0, initialNews);
                        }
                    }
                } else if (ResponseCodeChecker.isEmptyResult(data)) {
                    if (data.getData() == null) {
                        data.setData(new ImmersiveResponse());
                    }
                    data.getData().setDataList(new ArrayList<>());
                } else if (ResponseCodeChecker.isShowMsgResult(data) && initialNews == null) {
                    // The toast is posted through AsyncExecutor rather than shown directly from
                    // the parse thread.
                    AsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeToastWithText(Core.context(), data.getMsg(), 1).show();
                        }
                    });
                }
                // Guarantees a non-null data object for transform, which calls getData() without a
                // null check.
                if (data.getData() == null) {
                    data.setData(new ImmersiveResponse());
                }
                return data;
            }
        };
        ConfiguredRequest<NGBaseDataBean<ImmersiveResponse>> transferRequest = new ConfiguredRequest<>(request, parser);
        return transferRequest.setTransformer(this);
    }

    /**
     * Shown only on the first load, and only for an item with a user that is still "auditing" and
     * not owned by the viewer. It mutes the player and opens a non-cancelable dialog whose
     * positive button closes the activity.
     */
    private void showAuditDialog(NewsItemBean itemBean) {
        if (itemBean == null || itemBean.getUser() == null) {
            return;
        }
        if (firstLoad && TextUtils.equals(itemBean.getAuditStatus(), "auditing") && !itemBean.isMine()) {
            host.getContract(ImmersiveContract.PlayerContract.class).setPlayerMuted(true);
            StandardCornerDialog.
                    newBuilder()
                    .setDimAmount(0.7f)
                    .setTitle(Core.context().getString(ResourceIds.biz_audit_title))
                    .setSubTitle(Core.context().getString(ResourceIds.biz_audit_sub_title))
                    .setPositiveText(Core.context().getString(ResourceIds.biz_audit_positive_text))
                    .setPositiveListener(new ClickListener() {
                        @Override
                        public boolean onClick(View v) {
                            host.getActivity().finish();
                            return false;
                        }
                    })
                    .setCancelable(false)
                    .show((FragmentActivity) host.getActivity());
        }
    }

    @Override
    public NGBaseDataBean<ImmersiveResponse> transform(int transformId, NGBaseDataBean<ImmersiveResponse> data) {
        GalroNoProcessDataUseCase useCase = dataUseCaseHolder.getVideoProcessUseCase();
        useCase.setRequestValues(new GalroNoProcessDataUseCase.RequestValues(beans, data.getData().getDataList(), host.getContract(ImmersiveContract.PlayerContract.class).getPlayerUrl(),
                getReferOrDocId(), getRecommendIdValue())
                .setHasNext(true));
        List<NewsItemBean> newsItemBeans = useCase.processVideoList();
        NGBaseDataBean<ImmersiveResponse> result = data;
        result.getData().setDataList(newsItemBeans);
        return result;
    }

    @Override
    public void onViewReady(@NonNull View contentView) {
        super.onViewReady(contentView);
        // isRefreshing() returns false, so pull-to-refresh is off on this page.
        host.getPresenterBase().setRefreshEnabled(isRefreshing());
        immersiveBackView = contentView.findViewById(ViewIds.immersive_video_back);
        // Pushes the back arrow below the status bar, but only when it sits in a FrameLayout.
        if (immersiveBackView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) immersiveBackView.getLayoutParams();
            params.topMargin = SystemUtils2.getStatusBarHeight();
            immersiveBackView.setLayoutParams(params);
        }
        immersiveBackView.setOnClickListener(v -> onBackClick(v));
        // When actions are enabled for the current item, the adapter is seeded with initialNews
        // alone, so the opening item shows before any response arrives.
        if (host.getContract(ImmersiveContract.ActionContract.class).isActionEnabled(host.getContract(ImmersiveContract.DataContract.class).getCurrentItem())) {
            if (null != host.getPresenterBase().getAdapter()) {
                List<NewsItemBean> newsItemBeanList = new ArrayList<>();
                newsItemBeanList.add(initialNews);
                host.getPresenterBase().getAdapter().setItems(newsItemBeanList, true);
            }
        }
    }

    /**
     * A back tap first dismisses an open dialog and re-enables paging. Only when no dialog is
     * showing does it close the activity.
     */
    private void onBackClick(View v) {
        if (host.getContract(ImmersiveContract.DialogContract.class).isShowing()) {
            host.getContract(ImmersiveContract.DialogContract.class).dismissDialog();
            host.getPresenterBase().setPagingEnabled(true);
        } else if (host.getActivity() != null) {
            host.getActivity().finish();
        }
    }

    /**
     * DiffUtil callback for refresh diffs. Items are matched by equal video info, and their
     * contents count as unchanged when they are the same object, or when both sit at position 0
     * and the initial-item flag is set. The field firstItemChanged holds the old list.
     */
    private static class DiffCallback extends DiffUtil.Callback {

        private boolean hasFirstItemChanged;
        private List<? extends IListBean> firstItemChanged;
        private List<? extends IListBean> newList;

        void setHasInitialItem(boolean firstItemChanged) {
            this.hasFirstItemChanged = firstItemChanged;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // With either list unset, every pair is reported as changed.
            if (firstItemChanged != null && newList != null) {
                IListBean oldItem = firstItemChanged.get(oldItemPosition);
                IListBean newItem = newList.get(newItemPosition);
                boolean isSameReference = oldItem == newItem;
                boolean isFirstItem = oldItemPosition == 0 && newItemPosition == 0 && hasFirstItemChanged;
                return isSameReference || isFirstItem;
            }

            return false;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            if (firstItemChanged == null || newList == null) {
                return false;
            } else {
                IListBean oldItem = firstItemChanged.get(oldItemPosition);
                IListBean newItem = newList.get(newItemPosition);
                // Non-news beans never match, so they are always removed and re-inserted.
                if (oldItem instanceof NewsItemBean && newItem instanceof NewsItemBean) {
                    BaseVideoBean oldVideoId = ((NewsItemBean) oldItem).getVideoInfo();
                    BaseVideoBean newVideoId = ((NewsItemBean) newItem).getVideoInfo();
                    return DataUtils.isEqual(oldVideoId, newVideoId);
                }
                return false;
            }
        }

        /**
         * Both lists are copied into new ArrayLists, so later adapter changes cannot alter the
         * snapshot taken for this diff.
         */
        public void setLists(List<? extends IListBean> oldItemList, List<? extends IListBean> newItemList) {
            firstItemChanged = new ArrayList<>(oldItemList);
            newList = new ArrayList<>(newItemList);
        }

        @Override
        public int getNewListSize() {
            // An unset list counts as size 0, so a diff before setLists produces no updates.
            return newList != null ? newList.size() : 0;
        }

        @Override
        public int getOldListSize() {
            return firstItemChanged != null ? firstItemChanged.size() : 0;
        }
    }

    /**
     * Returns the head of the list, or null for an empty or invalid list. It is protected so
     * subclasses can choose a different first item.
     */
    protected NewsItemBean pickFirstNews(List<NewsItemBean> newsItemBeanList) {
        return DataUtils.valid(newsItemBeanList) ? newsItemBeanList.get(0) : null;
    }

    public NewsItemBean getCurrentNews() {
        return host.getModel(NewsItemBean.class);
    }

    /**
     * On a refresh, initialNews is kept only if it matches, by video info, both the host's current
     * model and the first loaded item; otherwise it is cleared. When it is kept and a
     * BaseViewHolder service exists, that holder is rebound with the loaded item and the views are
     * refreshed.
     */
    private void handleInitialNews(List<NewsItemBean> loadedItems, boolean isRefresh) {
        if (!DataUtils.valid(initialNews)) {
            return;
        }
        if (!isRefresh || !DataUtils.valid(loadedItems)) {
            return;
        }
        NewsItemBean currentItem = host.getModel(NewsItemBean.class);
        if (!DataUtils.valid(currentItem) || (!DataUtils.isEqual(initialNews.getVideoInfo(), currentItem.getVideoInfo()))) {
            initialNews = null;
        } else {
            NewsItemBean firstItem = pickFirstNews(loadedItems);
            if (!DataUtils.valid(firstItem) || !DataUtils.isEqual(initialNews.getVideoInfo(), firstItem.getVideoInfo())) {
                initialNews = null;
            } else if (host.getService(BaseViewHolder.class) != null) {
                host.getService(BaseViewHolder.class).setData2(firstItem);
                bindNewsToViews(firstItem);
                // With a recommend id present, recVideo and recMusicPhotos items stop the player
                // after rebinding.
                if (!TextUtils.isEmpty(getDocId()) && ("recVideo".equals(firstItem.getSkipType()) || "recMusicPhotos".equals(firstItem.getSkipType())) ) {
                    host.getContract(ImmersiveContract.PlayerContract.class).onPlayerStop();
                }
            }
        }
    }

    /**
     * Rebinds every view tied to the loaded item. It attaches comments to the player footer, or to
     * the holder's comment_reply_container when there is no footer. It binds gestures to the
     * interactive area, copies cover, title, orientation, ratio, duration and next source into the
     * current VideoSource, then refreshes the video views, head, controls and the tix data list.
     */
    private void bindNewsToViews(NewsItemBean newsItemBean) {
        if (getBizContext() == null || getBizContext().getPlayer() == null || !DataUtils.valid(newsItemBean)) {
            return;
        }
        ViewGroup currentComponent = getBizContext().getPlayer().getComponent(ImmersiveComponent.class).getFooter();
        if (currentComponent == null) {
            if (host.getService(GalroNoHolder.class) != null) {
                currentComponent = host.getService(GalroNoHolder.class).itemView.findViewById(ViewIds.comment_reply_container);
            }
        }
        if (currentComponent != null) {
            host.getContract(ImmersiveContract.CommentContract.class).showComments(newsItemBean, currentComponent);
            host.getContract(ImmersiveContract.GestureContract.class).updateGesture(newsItemBean, false, getFeedAdapter());
        }
        ViewGroup interactionContainer = getBizContext().getPlayer().getComponent(InteractiveAreaView.class).getInteractiveArea();
        host.getContract(ImmersiveContract.GestureContract.class).onGestureBind(newsItemBean, interactionContainer, getFeedAdapter());
        PlayerSource currentMedia = getBizContext().getPlayer().getMedia();
        BaseVideoBean video = newsItemBean.getVideoInfo();
        if (DataUtils.valid(currentMedia) && currentMedia.is(VideoSource.class) && DataUtils.valid(video)) {
            if (getBizContext().getHolder() != null) {
                VideoSource videoItem = currentMedia.as(VideoSource.class);
                if (DataUtils.valid(videoItem)) {
                    videoItem.setCover(video.getFirstFrameImg());
                    videoItem.setTitle(newsItemBean.getImmersiveTitle().toString());
                    videoItem.setPortrait(video.isPortrait());
                    videoItem.setVideoRatio(video.getVideoRatio());
                    videoItem.setDuration(video.getDuration());
                    videoItem.setNext(VideoSourceConverter.createVideoSource(video.getNext(), getBizContext().getHolder().getSourceContext()));
                }
            }
        }
        // Called in this order: video start, then video stop, then page exit, before the head and
        // controls are rebound.
        host.getContract(ImmersiveContract.VideoViewContract.class).onVideoStart();
        host.getContract(ImmersiveContract.VideoViewContract.class).onVideoStop();
        host.getContract(ImmersiveContract.PageControlContract.class).onExit();
        bindHeadView();
        updatePlayerControls();
        // Reached only from handleInitialNews after initialNews was checked as valid, so it is
        // non-null here. Its list is copied onto the host's current model.
        if (initialNews.getDalveTixDataList() != null) {
            host.getModel(NewsItemBean.class).setDalveTixDataList(initialNews.getDalveTixDataList());
        }
    }

    /**
     * Both controls depend on landscape orientation. The first setControlsVisible call requires
     * the holder to be past adapter position 0, and the second requires the holder's payload video
     * to have a next item.
     */
    private void updatePlayerControls() {
        if (getBizContext() == null || getBizContext().getPlayer() == null) {
            return;
        }
        boolean isLandScape = getBizContext().getPlayer().getComponent(OrientationControl.class).isLandscape();
        GalroNoHolder galroNoHolder = (GalroNoHolder) getBizContext().getHolder();
        boolean showPrevControl = isLandScape && galroNoHolder.getAdapterPosition() > 0;
        getBizContext().getPlayer().getComponent(ControlsView.class).setControlsVisible(showPrevControl, 15);
        BaseVideoBean videoInfoBean = PayloadUtils.getPayloadAs(getBizContext().getHolder(), BaseVideoBean.class);
        boolean showNextControl = isLandScape && DataUtils.valid(videoInfoBean) && DataUtils.valid(videoInfoBean.getNext());
        getBizContext().getPlayer().getComponent(ControlsView.class).setControlsVisible(showNextControl, 16);
    }

    /**
     * Binds the current model into whichever head view the video container is. It then binds the
     * video itself; this step is skipped unless the holder is a BaseViewHolder.
     */
    private void bindHeadView() {
        if (getBizContext() == null || getBizContext().getPlayer() == null) {
            return;
        }
        NewsItemBean newsItemBean = host.getModel(NewsItemBean.class);
        if (newsItemBean == null) {
            return;
        }
        if (!(getBizContext().getHolder() instanceof BaseViewHolder)) {
            return;
        }
        View videoContainerView = host.getContract(ImmersiveContract.VideoViewContract.class).getVideoContainer();
        if (videoContainerView instanceof GalroNoHeadWithNameView) {
            GalroNoHeadWithNameView headView = (GalroNoHeadWithNameView) videoContainerView;
            headView.bind(newsItemBean);
        } else if (videoContainerView instanceof CommentVideoDecorView) {
            CommentVideoDecorView headView = (CommentVideoDecorView) videoContainerView;
            headView.bind(newsItemBean, (BaseViewHolder) getBizContext().getHolder(), true);
        }
        host.getContract(ImmersiveContract.VideoViewContract.class).bindVideo(newsItemBean, (BaseViewHolder) getBizContext().getHolder());
    }


    @Override
    public void onDataViewChanged(View contentView, boolean isEmptyViewChanged) {
        // Only when the empty view changes, the state view's top spacer is padded by the status
        // bar height and its back container is shown.
        if (isEmptyViewChanged) {
            if (contentView != null) {
                View space1 = contentView.findViewById(ViewIds.state_view_space1);
                space1.setPadding(0, SystemUtils2.getStatusBarHeight(null), 0, 0);
                ViewUtils.show(contentView.findViewById(ViewIds.state_view_back_container));
            }
        }
    }

    @Override
    public void onDataTouch(MotionEvent motionEvent) {
        if (ViewUtils.isVisible(immersiveBackView)) {
            boolean isTouchBack = ViewUtils.isTouchInView(motionEvent, immersiveBackView);
            if (isTouchBack && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (host.getContract(ImmersiveContract.DialogContract.class).isShowing()) {
                    host.getContract(ImmersiveContract.DialogContract.class).dismissDialog();
                    host.getPresenterBase().setPagingEnabled(true);
                } else if (host.getActivity() != null) {
                    host.getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialNews and diffCallback must be set here, before any data arrives, because
        // applyListDiff dereferences diffCallback on every refresh.
        initialNews = host.getPresenterBase().getParams().getNewsData();
        diffCallback = new DiffCallback();
        ChangeListenerHolder.getManager().addListener("key_my_dynamic_changed", this);
        ChangeListenerHolder.getManager().addListener("key_pin_status_changed", this);
    }

    @Override
    public void onDestroy() {
        // Removes exactly the two listeners registered in onCreate, before the base teardown runs.
        ChangeListenerHolder.getManager().removeListener("key_my_dynamic_changed", this);
        ChangeListenerHolder.getManager().removeListener("key_pin_status_changed", this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Clears the "key_list_video_remove" cache entry each time the page pauses.
        Support.getInstance().getCacheProvider().remove("key_list_video_remove");
    }

    @Override
    public void onListenerChange(String key, int what, int arg, Object data) {
        if ("key_my_dynamic_changed".equals(key) && data instanceof String) {
            host.getActivity().onBackPressed();
        } else if ("key_pin_status_changed".equals(key) && data instanceof Integer) {
            NewsItemBean itemBean = getCurrentNews();
            if (itemBean != null) {
                Integer pinStatus = (Integer) data;
                itemBean.setPinStatus(pinStatus);
            }
        }
    }

    @Override
    public void onDataPositionChanged(int position) {

    }

    @Override
    public void onAction(int actionType, Object object) {
        IListBean iListBean = host.getModel(IListBean.class);
        boolean isNews = iListBean instanceof NewsItemBean;
        String docId = isNews ? ((NewsItemBean) iListBean).getDocid() : "";
        switch (actionType) {
            case 4:
                if (isNews && "recMusicPhotos".equals(((NewsItemBean) iListBean).getSkipType())) {
                    GalaxyReporter.reportShareEntrance(docId, "音乐图集详情页");
                } else {
                    GalaxyReporter.reportShareEntrance(docId, "视频详情页");
                }
                loadRelatedItems(iListBean);
                host.getContract(ImmersiveContract.CoverContract.class).showCover();
                break;
            case 3:
                GalaxyReporter.reportShareEntrance(docId, "视频详情页");
                host.getContract(ImmersiveContract.GestureContract.class).onGestureData(iListBean);
                host.getContract(ImmersiveContract.CoverContract.class).showCover();
                break;
        }
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public BizActionListener getFeedAdapter() {
        return this;
    }
}
