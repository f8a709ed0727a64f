/*
 * Loads feed list pages from the network and keeps paging state across refresh and load-more
 * calls. executeUseCase turns a RequestValues into a GET or POST gateway request, with the URL
 * built from column id, refresh count, offset, page size and merged extras, then sends it through
 * VolleyManager tagged with this instance. Responses are parsed into ResponseBean, then onResponse
 * or onErrorResponse updates the page index, loading flags and stash list and reports a
 * ResponseValues to the use-case callback. Each request's type is remembered under its request id
 * so callbacks can tell refresh from load-more. onAttach must read the column settings from the
 * arguments before the first request.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.utils.RefreshTimeUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import android.util.Pair;

import action.ActionLabel;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;
import app.feed.FeedRequests;
import app.feed.command.GalaxyCommands;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.util3.JsonUtils;
import feed.helper.FeedBundleUtils;
import gateway.GatewayRequestBase;
import gateway.PayApiContract;
import gateway.SoftInstanceCache;
import params.BaseUseCaseParams;
import params.ParamReceivers;
import parser.Parser2;
import request.BodyRequest;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import request2.Request2;
import volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as both the use case and the Volley listener for its own requests, so every callback
 * arrives here and is matched to its request type through mRequestTypeMap.
 */
@ViperRoute("LoadNet")
public class FeedLoadNetUseCase
        extends AbstractFeedUseCase<FeedLoadNetUseCase.UseCaseParams, FeedLoadNetUseCase.RequestValues,
        FeedLoadNetUseCase.ResponseValues>
        implements ResponseListener<FeedLoadNetUseCase.ResponseBean>, FeedLoadDelegate {
    /**
     * Page size used when the column is personalized; getReqSizePerPage picks between this and
     * PAGE_SIZE_NORMAL.
     */
    private static final int PAGE_SIZE_PERSONALIZED = 10;
    /**
     * 默认列表每页数量
     */
    public static final int PAGE_SIZE_NORMAL = 20;

    /**
     * 请求部分参数，与 {@link UseCaseParams} 中 extra 参数组合成请求所需的参数
     */
    public static class RequestValues implements FeedContract.IRequestValues {
        /**
         * 传递 id 的键
         */
        public static final String KEY_LOAD_DATA_WITH_ID = "KEY_LOAD_DATA_WITH_ID";
        /**
         * Decides whether the request resets paging (refresh types) or continues it, and which
         * loading flag guards it.
         */
        FeedNetRequestType mRequestType;
        /**
         * Created lazily by addExtraParam or addExtraParams and left null when neither is called;
         * gatherExtraMap accepts null.
         */
        Map<String, Object> mExtraMap;

        public static RequestValues loadMore() {
            return new RequestValues().type(FeedNetRequestType.LOAD_MORE);
        }

        public static RequestValues autoRefresh() {
            return new RequestValues().type(FeedNetRequestType.AUTO_REFRESH);
        }

        public static RequestValues manualRefresh() {
            return new RequestValues().type(FeedNetRequestType.MANUAL_REFRESH);
        }

        public static RequestValues loadPrevious() {
            return new RequestValues().type(FeedNetRequestType.LOAD_PREVIOUS);
        }

        /**
         * The id rides in the extra map under KEY_LOAD_DATA_WITH_ID, so it reaches the URL
         * builders through gatherExtraMap.
         */
        public static RequestValues loadDataWithId(String id) {
            return new RequestValues().type(FeedNetRequestType.LOAD_DATA_WITH_ID)
                    .addExtraParam(KEY_LOAD_DATA_WITH_ID, id);
        }

        public RequestValues addExtraParam(String key, Object param) {
            if (mExtraMap == null) {
                mExtraMap = new HashMap<>(8);
            }
            mExtraMap.put(key, param);
            return this;
        }

        public RequestValues addExtraParams(Map<String, Object> extraMap) {
            if (extraMap == null) {
                return this;
            }
            if (mExtraMap == null) {
                // Copies the caller's map on first use, so later changes to that map do not alter
                // this request.
                mExtraMap = new HashMap<>(extraMap);
            } else {
                mExtraMap.putAll(extraMap);
            }
            return this;
        }

        public Map<String, Object> getExtraParams() {
            return mExtraMap;
        }

        public RequestValues type(FeedNetRequestType requestType) {
            this.mRequestType = requestType;
            return this;
        }

        public FeedNetRequestType getRequestType() {
            return mRequestType;
        }
    }

    /**
     * 模块自定义额外参数，
     * 与 {@link RequestValues} 中的 extra 参数组合指定请求参数
     */
    public static class UseCaseParams extends BaseUseCaseParams implements ParamReceivers.BundleReceiver,
            ParamReceivers.FragmentReceiver, ParamReceivers.AdapterReceiver {
        /**
         * Response transformer attached to every request in executeUseCase; it can be set either
         * through setDataProcessor2 or the setDataProcessor override.
         */
        BaseRequest.ResponseTransformer<ResponseBean> dataProcessor;
        /**
         * One-off extras: gatherExtraMap copies them into the next request and then clears them.
         */
        Map<String, Object> extraParams;

        @Override
        public void setBundle(Bundle bundle) {
            // Each receiver value is stored under its receiver interface class as the key.
            putParam(ParamReceivers.BundleReceiver.class, bundle);
        }

        @Override
        public void setFragment(Fragment fragment) {
            putParam(ParamReceivers.FragmentReceiver.class, fragment);
        }

        @Override
        public void setAdapter(RecyclerView.Adapter adapter) {
            putParam(ParamReceivers.AdapterReceiver.class, adapter);
        }

        /**
         * 添加一个 Map 参数，这个参数会与 {@link RequestValues} 中的 extra 参数组合指定请求参数
         */
        public UseCaseParams addParam(String key, Object param) {
            if (extraParams == null) {
                extraParams = new HashMap<>(8);
            }
            extraParams.put(key, param);
            return this;
        }

        /**
         * 设置返回数据的处理器
         */
        public UseCaseParams setDataProcessor2(BaseRequest.ResponseTransformer<ResponseBean> p) {
            this.dataProcessor = p;
            return this;
        }

        public BaseRequest.ResponseTransformer<ResponseBean> getDataProcessor() {
            return dataProcessor;
        }
    }

    /**
     * 请求结束后交给 UseCase 回调的结果
     */
    public static class ResponseValues implements FeedContract.IResponseValues {
        FeedNetRequestType mRequestType;
        ResponseBean mResponseBean;
        VolleyError mVolleyError;

        /**
         * Used for successful responses; the error-carrying constructor is used by
         * onErrorResponse.
         */
        public ResponseValues(FeedNetRequestType requestType, ResponseBean responseBean) {
            this(requestType, responseBean, null);
        }

        public ResponseValues(FeedNetRequestType requestType, ResponseBean responseBean, VolleyError volleyError) {
            this.mRequestType = requestType;
            this.mResponseBean = responseBean;
            this.mVolleyError = volleyError;
        }

        public FeedNetRequestType getRequestType() {
            return mRequestType;
        }

        public ResponseBean getResponseBean() {
            return mResponseBean;
        }

        public List<NewsItemBean> getNewsList() {
            // Returns null rather than an empty list when the response was missing or failed to
            // parse.
            return mResponseBean == null ? null : mResponseBean.items;
        }

        public VolleyError getVolleyError() {
            return mVolleyError;
        }

        public boolean isAutoRefresh() {
            return FeedNetRequestType.isAutoRefresh(mRequestType);
        }

        public boolean isError() {
            // A failure reaches the callback through onSuccess with this set, so callers must
            // check it before reading the response bean.
            return mVolleyError != null;
        }

        public boolean isRefresh() {
            return FeedNetRequestType.isRefresh(mRequestType);
        }
    }

    /**
     * Next page number for non-personalized paging; a refresh puts it at 0 before sending and 1
     * after success, and each successful load-more adds one.
     */
    protected int mPageIndex;
    private String mColumnId;
    private String mRefreshKey;
    private boolean mIsPersonalized;
    /**
     * Refresh count sent with personalized requests, recomputed on every request by
     * getReqRefreshNum.
     */
    private int mFn;
    /**
     * Two separate flags let one refresh and one load-more be in flight together while dropping a
     * second request of the same kind.
     */
    private boolean mIsLoadingRefresh = false;
    private boolean mIsLoadingMore = false;

    /**
     * All items received since the last refresh that returned items; its size is the offset for
     * personalized load-more and its tail feeds getLastItem.
     */
    private final List<NewsItemBean> mStashList = new ArrayList<>();
    /**
     * Keyed by the request's hashCode, which is also set as its request id, so callbacks receiving
     * that id can look up the request type.
     */
    private final Map<Integer, FeedNetRequestType> mRequestTypeMap = new ConcurrentHashMap<>();

    public FeedLoadNetUseCase(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Arguments are read only if present; without them column id and refresh key stay null
            // and the column counts as not personalized.
            mColumnId = FeedBundleUtils.getColumnIdCompat(getArguments());
            mRefreshKey = FeedBundleUtils.getRefreshKey(getArguments());
            mIsPersonalized = FeedBundleUtils.isPersonalized(getArguments());
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels all requests tagged with this instance in executeUseCase, so no response
        // callback touches the use case after the view is gone.
        VolleyManager.cancelByTag(this);
        super.onDestroyView();
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues) {
        super.executeUseCase(requestValues);
        if (requestValues == null) {
            return;
        }

        NTLog.i(TAG, "requestType = " + (requestValues.mRequestType == null ? "null" : requestValues.mRequestType));
        boolean refresh = FeedNetRequestType.isRefresh(requestValues.mRequestType);
        // A duplicate request of the same kind while one is loading returns silently, with no
        // callback and no GalaxyBeforeLoadNet command.
        if (refresh ? mIsLoadingRefresh : mIsLoadingMore) {
            return;
        }

        if (refresh) {
            mIsLoadingRefresh = true;
        } else {
            mIsLoadingMore = true;
        }

        dispatchCommand(GalaxyCommands.GalaxyBeforeLoadNet, requestValues.mRequestType);

        // Runs for every request type: auto refresh resets the stored count, manual refresh
        // increments it and load-more only reads it.
        mFn = getReqRefreshNum(isAutoRefresh(requestValues), isRefresh(requestValues));
        if (isRefresh(requestValues)) {
            mPageIndex = 0;
        }
        // Example with a normal column of 20 per page: refresh sends from 0, the first load-more
        // after it sends from 1 * 20 = 20, the next from 40; a personalized column with 10 stashed
        // items sends from 10 with size 10.
        int from = isRefresh(requestValues) ? 0 :
                (mIsPersonalized ? DataUtils.getListSize(mStashList) : mPageIndex * getReqSizePerPage());
        int size = getReqSizePerPage();

        Request2 request;
        if (useGet()) {
            // gatherExtraMap is called once per request, since a second call would find the
            // one-off extras already cleared.
            String url = createRequestUrl(mIsPersonalized, mColumnId, mFn, from, size, gatherExtraMap(requestValues.mExtraMap));
            request = SoftInstanceCache.getInstance(FeedApi.class).getRequest(url);
        } else {
            // The merged map is computed once and shared by URL and POST body for the same reason.
            Map<String, Object> extraMap = gatherExtraMap(requestValues.mExtraMap);
            String url = createRequestUrl(mIsPersonalized, mColumnId, mFn, from, size, extraMap);
            String postParam = createPostParam(mIsPersonalized, mColumnId, mFn, from, size, extraMap);

            request = SoftInstanceCache.getInstance(FeedApi.class).postRequest(url, postParam);
        }

        BaseRequest<ResponseBean> responseBeanBaseRequest;
        if (useGet()) {
            responseBeanBaseRequest = new ConfiguredRequest<>(request, new Parser2<ResponseBean>() {
                @Override
                public ResponseBean parse(String t) {
                    return onParsingResponse(requestValues.mRequestType, t);
                }
            });
        } else {
            responseBeanBaseRequest = new BodyRequest<>(request, new Parser2<ResponseBean>() {
                @Override
                public ResponseBean parse(String t) {
                    return onParsingResponse(requestValues.mRequestType, t);
                }
            });
        }

        // Applies the transformer from the use-case params, which may be null if none was set.
        responseBeanBaseRequest.setTransformer(getParams().dataProcessor);

        // Cancellation also clears the loading flag, otherwise a cancelled request would block
        // later requests of its kind.
        responseBeanBaseRequest.setCancelCallback(this::onCancelRequest);
        responseBeanBaseRequest.setListener(this);
        responseBeanBaseRequest.setTag(this);
        responseBeanBaseRequest.setRequestId(responseBeanBaseRequest.hashCode());
        // Registered before addRequest so the type is available to whichever callback comes first.
        mRequestTypeMap.put(responseBeanBaseRequest.hashCode(), requestValues.mRequestType);

        VolleyManager.addRequest(responseBeanBaseRequest);
    }

    private void resetLoadingFlag(int requestId) {
        // Only the flag matching the request's own type is cleared; the other kind may still be
        // loading.
        if (FeedNetRequestType.isRefresh(mRequestTypeMap.get(requestId))) {
            mIsLoadingRefresh = false;
        } else {
            mIsLoadingMore = false;
        }
    }

    @Override
    public void onResponse(int requestId, ResponseBean responseBean) {
        resetLoadingFlag(requestId);
        FeedNetRequestType requestType = mRequestTypeMap.get(requestId);
        boolean refresh = FeedNetRequestType.isRefresh(requestType);
        if (refresh) {
            // A successful refresh leaves page 0 loaded, so the next load-more asks for page 1.
            mPageIndex = 1; // 0 被 refresh 占用，所以下一页的 index 从 1 开始
        } else {
            mPageIndex++;
        }

        if (getUseCaseCallback() != null) {
            // The callback runs before the stash is updated, so during it getLastItem still
            // reflects the previous data.
            getUseCaseCallback().onSuccess(new ResponseValues(requestType, responseBean));
        }
        // When refreshClean returns true, a refresh empties the stash even if the response has no
        // items.
        if (refreshClean() && refresh) {
            mStashList.clear();
        }
        // 服务器有可能给空数据
        if (responseBean != null && DataUtils.valid(responseBean.items)) {
            if (refresh) {
                // With refreshClean false, an empty refresh keeps the old stash and with it the
                // personalized offset.
                mStashList.clear();
            }
            mStashList.addAll(responseBean.items);
        }
        // Only the success path removes the entry here.
        mRequestTypeMap.remove(requestId);
    }

    @Override
    public void onErrorResponse(int requestId, VolleyError volleyError) {
        resetLoadingFlag(requestId);
        if (getUseCaseCallback() != null) {
            // Delivers failures as a ResponseValues with a null bean and the error set, keeping
            // the request type so callers can tell a failed refresh from a failed load-more.
            getUseCaseCallback().onSuccess(new ResponseValues(mRequestTypeMap.get(requestId), null, volleyError));
        }
    }

    @Override
    public boolean forceRefreshWhenEmptyResponse() {
        return false;
    }

    /**
     * Reuses the given bean and replaces its items, or wraps the list in a new bean when none is
     * given.
     */
    public static ResponseBean generateResponseBean(ResponseBean bean, List<NewsItemBean> newsItemBeans) {
        if (bean == null) {
            bean = new ResponseBean(newsItemBeans);
        } else {
            bean.items = newsItemBeans;
        }
        return bean;
    }

    /**
     * 是否自动请求
     */
    private boolean isAutoRefresh(RequestValues requestValues) {
        // A null RequestValues counts as neither auto refresh nor refresh.
        return requestValues != null && FeedNetRequestType.isAutoRefresh(requestValues.mRequestType);
    }

    /**
     * 是否是刷新
     */
    protected boolean isRefresh(RequestValues requestValues) {
        return requestValues != null && FeedNetRequestType.isRefresh(requestValues.mRequestType);
    }

    @Override
    public boolean isRefreshRequest(int requestId) {
        // Looks up by request id, so it can only answer while the id is still in the map.
        FeedNetRequestType requestType = mRequestTypeMap.get(requestId);
        return FeedNetRequestType.isRefresh(requestType);
    }

    @Override
    public boolean isAutoRefreshRequest(int requestId) {
        FeedNetRequestType requestType = mRequestTypeMap.get(requestId);
        return FeedNetRequestType.isAutoRefresh(requestType);
    }

    /**
     * 刷新时是否清除缓存数据
     */
    protected boolean refreshClean() {
        return false;
    }

    /**
     * 是否需要对数据去重
     */
    @Override
    public boolean needDeduplicateData() {
        return true;
    }

    @Override
    public void setDataProcessor(BaseRequest.ResponseTransformer<ResponseBean> dataProcessor) {
        getParams().dataProcessor = dataProcessor;
    }

    @Override
    public void setUseCaseCallBack(UseCase.UseCaseCallback<ResponseValues> callback) {
        setUseCaseCallback(callback);
    }

    /**
     * Takes the refresh id of the first item, falling back to an empty string when the list is
     * empty or its first entry is null.
     */
    protected String getRefreshId(List<NewsItemBean> newsList) {
        if (DataUtils.valid(newsList)) {
            NewsItemBean item = newsList.get(0);
            if (item != null) {
                return item.getRefreshId();
            }
        }
        return "";
    }

    /**
     * Returns null when nothing has been stashed.
     */
    protected NewsItemBean getLastItem() {
        NewsItemBean n = null;
        if (DataUtils.valid(mStashList)) {
            n = mStashList.get(mStashList.size() - 1);
        }
        return n;
    }

    public int getRefreshNum() {
        return mFn;
    }

    /**
     * The count is kept per refresh key by RefreshTimeUtils, so it carries over between use-case
     * instances that share a key.
     */
    protected int getReqRefreshNum(boolean autoRefresh, boolean refresh) {
        if (autoRefresh) {
            RefreshTimeUtils.resetRefreshNum(mRefreshKey);
        } else if (refresh) {
            RefreshTimeUtils.incrementRefreshNum(mRefreshKey);
        }
        return RefreshTimeUtils.getRefreshNum(mRefreshKey);
    }

    // use GET by default
    protected boolean useGet() {
        return true;
    }

    @NotNull
    @Override
    public UseCaseParams defaultParam() {
        return new UseCaseParams();
    }

    @ActionLabel("LoadNetLoadMore")
    public void executeLoadMore() {
        // Same as executeUseCase(RequestValues.loadMore()), exposed as an action label for the
        // dispatcher.
        executeUseCase(new RequestValues().type(FeedNetRequestType.LOAD_MORE));
    }

    @ActionLabel("LoadNetAutoRefresh")
    public void executeAutoRefresh() {
        executeUseCase(new RequestValues().type(FeedNetRequestType.AUTO_REFRESH));
    }

    @ActionLabel("LoadNetAddOneOffExtra")
    public void addOneOffExtra(Pair<?, ?> pair) {
        // Ignores pairs whose key is not a String or whose value is null; accepted pairs are sent
        // only with the next request.
        if (pair != null && pair.first instanceof String && pair.second != null) {
            getParams().addParam((String) pair.first, pair.second);
        }
    }

    /**
     * 请求被取消时回调
     */
    private void onCancelRequest(int requestId) {
        resetLoadingFlag(requestId);
    }

    /**
     * 解析网络返回的数据
     */
    protected ResponseBean onParsingResponse(FeedNetRequestType reqType, String response) {
        // The response is expected to be wrapped in an NGBaseDataBean envelope whose data holds
        // the ResponseBean.
        NGBaseDataBean<ResponseBean> bean = JsonUtils.fromJsonToken(response, new TypeToken<NGBaseDataBean<ResponseBean>>() {
        });
        // Returns null when the envelope's code is not a success code, so onResponse may receive a
        // null bean.
        return ResponseCodeChecker.isSuccessNgCode(bean) ? bean.getData() : null;
    }

    public boolean checkHasMore(List<? extends IListBean> outNewsList) {
        // True whenever the list has any item; the hasMore flag in ResponseBean is not consulted
        // here.
        return DataUtils.valid(outNewsList);
    }

    /**
     * 请求的 url
     */
    protected String createRequestUrl(boolean isPersonalized, String columnId, int fn, int from, int size,
                                      Map<String, Object> extraMap) {
        // Only personalized URLs use the refresh count; normal URLs depend on column, offset and
        // size alone.
        return isPersonalized ? createPersonalizedRequestUrl(columnId, fn, from, size, extraMap) :
                createNormalRequestUrl(columnId, from, size);
    }

    /**
     * 推荐的 url
     */
    protected String createPersonalizedRequestUrl(String columnId, int fn, int from, int size,
                                                  Map<String, Object> extraMap) {
        // The extra map is accepted for overriding methods but not used by this default URL.
        return FeedRequests.TidRequests.buildFromUrl(columnId, from, size, fn);
    }

    /**
     * 普通列表的 url
     */
    protected String createNormalRequestUrl(String columnId, int from, int size) {
        return FeedRequests.TidRequests.buildTidUrl(columnId, from, size);
    }

    /**
     * 请求的 post 参数
     */
    public String createPostParam(boolean isPersonalized, String columnId, int fn, int from, int size,
                                  Map<String, Object> extraMap) {
        // Returns an empty body by default; it is only built when useGet returns false.
        return "";
    }

    protected int getReqSizePerPage() {
        return mIsPersonalized ? PAGE_SIZE_PERSONALIZED : PAGE_SIZE_NORMAL;
    }

    private Map<String, Object> gatherExtraMap(Map<String, Object> reqExtraMap) {
        // Returns null, not an empty map, when both sources are empty.
        if (DataUtils.isEmpty(getParams().extraParams) && DataUtils.isEmpty(reqExtraMap)) {
            return null;
        }
        // Sized to the total entry count of both maps so the merge needs no resize.
        Map<String, Object> extraMap = new HashMap<>((getParams().extraParams == null ? 0 : getParams().extraParams.size()) + (reqExtraMap == null ? 0 : reqExtraMap.size()));
        if (DataUtils.valid(getParams().extraParams)) {
            extraMap.putAll(getParams().extraParams);
            // 一次性参数，用后清理
            getParams().extraParams.clear();
        }
        if (DataUtils.valid(reqExtraMap)) {
            // Request extras go in last, so on a duplicate key they override the one-off param
            // value.
            extraMap.putAll(reqExtraMap);
        }
        return extraMap;
    }

    // 构建 get / post 请求
    static class FeedApi extends GatewayRequestBase implements PayApiContract {
        public Request2 postRequest(String url, String body) {
            // POST bodies go through the gateway's encrypted request builder, while GET requests
            // use the plain one.
            return createEncryptedRequest(url, body, false);
        }

        public Request2 getRequest(String url2) {
            return createRequest(url2);
        }
    }

    public static class ResponseBean implements IPatchBean, IGsonBean {
        String cursor;
        @SerializedName(alternate = {"dataList"}, value = "items")
        List<NewsItemBean> items;
        boolean hasMore;
        String prompt;
        HiveInfo hiveInfo;
        boolean hasFilterHidden;
        String qid;
        String preCursor;
        long favRecCount;

        public ResponseBean() {
        }

        public ResponseBean(List<NewsItemBean> items) {
            this.items = items;
        }

        public String getCursor() {
            return cursor;
        }

        public List<NewsItemBean> getItems() {
            return items;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public String getPrompt() {
            return prompt;
        }

        public HiveInfo getHiveInfo() {
            return hiveInfo;
        }

        public boolean isHasFilterHidden() {
            return hasFilterHidden;
        }

        public String getQid() {
            return qid;
        }

        public String getPreCursor() {
            return preCursor;
        }

        public long getFavRecCount() {
            return favRecCount;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setHiveInfo(HiveInfo hiveInfo) {
            this.hiveInfo = hiveInfo;
        }

        public void setHasFilterHidden(boolean hasFilterHidden) {
            this.hasFilterHidden = hasFilterHidden;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public void setPreCursor(String preCursor) {
            this.preCursor = preCursor;
        }

        public void setFavRecCount(long favRecCount) {
            this.favRecCount = favRecCount;
        }
    }
}
