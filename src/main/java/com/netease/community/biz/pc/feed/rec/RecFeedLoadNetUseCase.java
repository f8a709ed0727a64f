/*
 * Loads a user's recommendation feed from the network for refresh, load-more, load-previous and
 * load-by-id requests, and keeps two cursors: one for paging further down and one for fetching
 * newer items. executeUseCase marks the request kind as busy, cancels requests tagged with this
 * instance, and queues a new request whose id is mapped to its type in mRequestTypeMap. Parsed
 * data passes through the transformer installed by setDataProcessor. onResponse and
 * onErrorResponse then clear the busy flag, remove the map entry and hand a ResponseValues to the
 * wrapping callback built in setUseCaseCallBack. That callback updates the cursors, edits the list
 * and view model itself for load-previous and load-by-id, and forwards every other type to the
 * caller's callback. A publish listener, registered from onCreate to onDestroy, triggers a manual
 * refresh.
 */
package com.netease.community.biz.pc.feed.rec;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.NTLog;
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadDelegate;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.biz.pc.ProfileRequests;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;
import com.netease.community.modules.publishnew.PublishManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import volley.VolleyManager;

import app.res.ResourceIds;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import app.feed.command.ListDataCommands;
import app.feed.command.LoadNetCommands;

import app.request2.RequestDefine;
import request2.Request2;

import parser.Parser2;

import request.ConfiguredRequest;

import request.helpers.ResponseCodeChecker;

import app.util3.JsonUtils;

import feed.helper.FeedBundleUtils;

import stats.reporter.NoOpEventReporter;

@ViperRoute("LoadNet")
public class RecFeedLoadNetUseCase extends AbstractFeedUseCase<FeedLoadNetUseCase.UseCaseParams, FeedLoadNetUseCase.RequestValues, FeedLoadNetUseCase.ResponseValues> implements ResponseListener<FeedLoadNetUseCase.ResponseBean>, FeedLoadDelegate {
    private static final String TAG = "RecFeedLoadNetUseCase";

    /**
     * Read from the fragment arguments in onInit and sent with every request, so onInit must run
     * before executeUseCase.
     */
    private String userId;
    /**
     * Reset to empty on refresh, and replaced from the response after refresh, load-more and
     * load-by-id; every request type except LOAD_PREVIOUS sends it.
     */
    private String cursor = "";//用于向上获取数据
    /**
     * Sent only by LOAD_PREVIOUS requests and cleared on refresh and load-by-id; whether it is
     * empty after a load-previous or load-by-id response drives setHasData on the view model.
     */
    private String loadPreviousCursor = "";//用于向下获取更新数据
    private boolean isSecret = false;
    /**
     * Each busy flag is set in executeUseCase and cleared in resetLoadingFlag on response, error
     * or cancel; while one is set, a new request of that kind is dropped.
     */
    private boolean mIsLoadingRefresh = false;
    private boolean mIsLoadingMore = false;
    private boolean mIsLoadingPrevious = false;
    /**
     * Holds the preCursor for which the network-error toast was last shown, so repeated
     * load-previous failures on the same cursor toast only once.
     */
    private String toastForPreCursor = "";

    private final NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean> mPublishListener = new NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean>() {
        @Override
        public void reportItem(String name, ReaderRecommendBean.ReaderPublishResultBean data, int rep) {
            super.reportItem(name, data, rep);
            // Only a report with rep 0 dispatches a manual refresh; for any other value, only the
            // superclass handling runs.
            if (rep == 0) {
                dispatchCommand(LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.manualRefresh());
            }
        }
    };

    /**
     * Keys are request ids, which are the request's hashCode, and values are the request types.
     * Entries are added in executeUseCase and removed in onResponse and onErrorResponse, so
     * callers can tell what kind of request a callback belongs to.
     */
    private final Map<Integer, FeedNetRequestType> mRequestTypeMap = new ConcurrentHashMap<>();

    public RecFeedLoadNetUseCase(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    /**
     * Linear scan of the adapter items that compares recommendId with Objects.equals, so two items
     * that both have a null recommendId also count as a match; returns false when there is no
     * adapter or item list.
     */
    private boolean alreadyHasThisItem(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return false;
        }
        if (getAdapter() == null || getAdapter().getItems() == null) {
            return false;
        }
        for (IListBean bean : getAdapter().getItems()) {
            if (bean instanceof NewsItemBean && Objects.equals(((NewsItemBean) bean).getRecommendId(), newsItemBean.getRecommendId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every request tagged with this instance, whatever its type, since executeUseCase
     * tags each request it builds with this.
     */
    private void cancelRequest() {
        VolleyManager.cancelByTag(this);
    }

    /**
     * Yields a view model only when hosted by RecFeedFragment, otherwise null, which is why every
     * caller null-checks it.
     */
    private ProfileRecViewModel getRecVM() {
        if (getFragment() instanceof RecFeedFragment) {
            return ((RecFeedFragment) getFragment()).getParentRecVM();
        }
        return null;
    }

    private void onCancelRequest(int id) {
        resetLoadingFlag(id);
    }

    /**
     * Looks the type up by request id, so it must run before the entry is removed from the map;
     * unknown ids and LOAD_DATA_WITH_ID have no flag and change nothing.
     */
    private void resetLoadingFlag(int id) {
        FeedNetRequestType type = mRequestTypeMap.get(id);
        if (type != null) {
            switch (type) {
                case AUTO_REFRESH:
                case MANUAL_REFRESH:
                    mIsLoadingRefresh = false;
                    break;
                case LOAD_MORE:
                    mIsLoadingMore = false;
                    break;
                case LOAD_PREVIOUS:
                    mIsLoadingPrevious = false;
                    break;
            }
        }
    }

    @Override
    public boolean forceRefreshWhenEmptyResponse() {
        return false;
    }

    @Override
    public boolean isAutoRefreshRequest(int id) {
        // Both checks use the type recorded for this id in executeUseCase.
        return FeedNetRequestType.isAutoRefresh(mRequestTypeMap.get(id));
    }

    @Override
    public boolean isRefreshRequest(int id) {
        return FeedNetRequestType.isRefresh(mRequestTypeMap.get(id));
    }

    @Override
    public boolean needDeduplicateData() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so the listener is registered only while this use
        // case lives.
        PublishManager.getInstance().addPublishListener(mPublishListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PublishManager.getInstance().removePublishListener(mPublishListener);
    }

    @Override
    public void onDestroyView() {
        // Cancels this instance's pending requests before the superclass tears the view down.
        VolleyManager.cancelByTag(this);
        super.onDestroyView();
    }

    @Override
    public void onErrorResponse(int id, VolleyError error) {
        // Errors are delivered through onSuccess, carrying the removed request type, a null bean
        // and the VolleyError. Because the bean is null, the wrapping callback leaves both cursors
        // unchanged on failure.
        resetLoadingFlag(id);
        if (getUseCaseCallback() != null) {
            getUseCaseCallback().onSuccess(new FeedLoadNetUseCase.ResponseValues(mRequestTypeMap.remove(id), null, error));
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        Bundle bundle = getArguments();
        userId = ProfileRequests.INSTANCE.getUserId(bundle);
        isSecret = ProfileRequests.INSTANCE.isSecret(bundle);
    }

    @Override
    public void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
    }

    @Override
    public void setDataProcessor(BaseRequest.ResponseTransformer<FeedLoadNetUseCase.ResponseBean> transform) {
        // Installs a transformer that handles LOAD_DATA_WITH_ID and LOAD_PREVIOUS itself. It hands
        // every other type to the given transform, or returns the data unchanged if that transform
        // is null.
        getParams().setDataProcessor2(new BaseRequest.ResponseTransformer<FeedLoadNetUseCase.ResponseBean>() {
            @Override
            public FeedLoadNetUseCase.ResponseBean transform(int id, FeedLoadNetUseCase.ResponseBean data) {
                FeedNetRequestType type = mRequestTypeMap.get(id);
                if(type == FeedNetRequestType.LOAD_DATA_WITH_ID){
                    for (NewsItemBean item : data.getItems()) {
                        item.setColumnId(FeedBundleUtils.getColumnId(RecFeedLoadNetUseCase.this.getArguments()));
                        item.setPageArgs(RecFeedLoadNetUseCase.this.getArguments());
                    }

                    return data;
                }else if(type == FeedNetRequestType.LOAD_PREVIOUS){
                    // Drops items whose recommendId is already in the adapter. For example, with
                    // incoming A and B where B is already shown, only A stays, though both are
                    // stamped with the column id and page args. The bean is then rebuilt around
                    // the filtered list through generateResponseBean.
                    List<NewsItemBean> resultList = new ArrayList<>();
                    if(null != data && null != data.getItems()){
                        for (NewsItemBean item : data.getItems()) {
                            if(!alreadyHasThisItem(item)){
                                resultList.add(item);
                            }
                            item.setColumnId(FeedBundleUtils.getColumnId(RecFeedLoadNetUseCase.this.getArguments()));
                            item.setPageArgs(RecFeedLoadNetUseCase.this.getArguments());
                        }
                    }
                    data = FeedLoadNetUseCase.generateResponseBean(data,resultList);
                    return data;
                }else if(transform != null){
                    return transform.transform(id, data);
                }
                return data;
            }
        });
    }

    @Override
    public void setUseCaseCallBack(UseCase.UseCaseCallback<FeedLoadNetUseCase.ResponseValues> callback) {
        // Wraps the caller's callback so that load-previous and load-by-id results are consumed
        // here, and only the other types, plus null responses, reach the caller.
        setUseCaseCallback(new UseCase.UseCaseCallback<FeedLoadNetUseCase.ResponseValues>() {
            @Override
            public void onSuccess(FeedLoadNetUseCase.ResponseValues response) {
                if (response != null) {
                    if (response.getResponseBean() != null) {
                        // Refresh and load-by-id replace both cursors, load-more replaces only the
                        // downward cursor, and load-previous replaces only the preCursor. Each
                        // following request then reads the cursor for its own direction.
                        if (response.getRequestType() == FeedNetRequestType.AUTO_REFRESH
                                || response.getRequestType() == FeedNetRequestType.MANUAL_REFRESH
                                || response.getRequestType() == FeedNetRequestType.LOAD_DATA_WITH_ID) {
                            cursor = response.getResponseBean().getCursor();
                            loadPreviousCursor = response.getResponseBean().getPreCursor();
                        } else if (response.getRequestType() == FeedNetRequestType.LOAD_MORE) {
                            cursor = response.getResponseBean().getCursor();
                        } else if(response.getRequestType() == FeedNetRequestType.LOAD_PREVIOUS){
                            loadPreviousCursor = response.getResponseBean().getPreCursor();
                        }
                    }

                    // On failure the preCursor is unchanged, because the bean is null. A second
                    // failure at the same cursor therefore matches toastForPreCursor and shows no
                    // toast until a success moves the cursor.
                    if(response.getRequestType() == FeedNetRequestType.LOAD_PREVIOUS){
                        if(response.isError()){
                            if(!Objects.equals(toastForPreCursor, loadPreviousCursor)){
                                ToastUtils.showToastFromRes(getContext(), ResourceIds.net_err);
                                toastForPreCursor = loadPreviousCursor;
                            }
                        } else {
                            if(response.getNewsList() != null && !response.getNewsList().isEmpty()){
                                // New items go to the head of the list; hasData then reflects
                                // whether a non-empty preCursor remains.
                                FeedListDataUseCase.RequestValues requestValues = FeedListDataUseCase.newInsertHeadOP(response.getNewsList());
                                dispatchCommand(ListDataCommands.ListData,requestValues);
                            }
                            if(null != getRecVM()){
                                getRecVM().setHasData(!TextUtils.isEmpty(loadPreviousCursor));
                            }
                        }
                    } else if(response.getRequestType() == FeedNetRequestType.LOAD_DATA_WITH_ID){
                        if(response.isError()){
                            ToastUtils.showToastFromRes(getContext(),ResourceIds.net_err);
                            if(null != getRecVM()){
                                getRecVM().setJustSeenTipState(JustSeenTipState.SHOW_ARROW);
                            }
                        } else {
                            if(response.getNewsList() != null && !response.getNewsList().isEmpty()){
                                FeedListDataUseCase.RequestValues requestValues = FeedListDataUseCase.newUpdateAllOP(response.getNewsList());
                                dispatchCommand(ListDataCommands.ListData,requestValues);
                            }
                            if(null != getRecVM()){
                                getRecVM().setHasData(!TextUtils.isEmpty(loadPreviousCursor));
                                getRecVM().setJustSeenTipClicked(true);
                            }
                            // 通知“刚刚看到”提示的请求结束
                            Support.getInstance().getCacheProvider().notifyChange("KEY_MAIN_PC_TAB_JUST_SEEN_TIP_END_REQUEST", new FragmentIdentity(getFragment()));
                        }
                    }else{
                        // Refresh, load-more and any other type go to the caller's callback first;
                        // refresh responses then also post the end notice.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                        if(FeedNetRequestType.isRefresh(response.getRequestType())){
                            // 通知刷新结束（无论成功还是失败）
                            Support.getInstance().getCacheProvider().notifyChange("KEY_MAIN_PC_TAB_REC_FEED_REFRESH_END_REQUEST", new FragmentIdentity(getFragment()));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @NonNull
    @Override
    public FeedLoadNetUseCase.UseCaseParams defaultParam() {
        return new FeedLoadNetUseCase.UseCaseParams();
    }

    @Override
    protected void executeUseCase(FeedLoadNetUseCase.RequestValues requestValues) {
        // The superclass runs even for null values, before the early return.
        super.executeUseCase(requestValues);
        if(null == requestValues){
            return;
        }
        NTLog.i(TAG,"executeUseCase " + requestValues.getRequestType() + ";params:" + requestValues.getExtraParams() + ";mIsLoadingRefresh:" + mIsLoadingRefresh + ";mIsLoadingMore:" + mIsLoadingMore + ";mIsLoadingPrevious:" + mIsLoadingPrevious);
        // A duplicate of a kind that is already loading is dropped before anything is cancelled.
        // Otherwise cancelRequest stops whatever request is in flight, including one of another
        // type, whose cancel callback wired below clears its flag. Refresh clears both cursors and
        // the toast marker so the request starts from the top. LOAD_DATA_WITH_ID has no busy flag;
        // it keeps the downward cursor but clears the preCursor.
        switch (requestValues.getRequestType()) {
            case AUTO_REFRESH:
            case MANUAL_REFRESH:
                if (mIsLoadingRefresh) {
                    return;
                }
                cancelRequest();
                mIsLoadingRefresh = true;
                cursor = "";
                loadPreviousCursor = "";
                toastForPreCursor = "";
                break;
            case LOAD_MORE:
                if (mIsLoadingMore) {
                    return;
                }
                cancelRequest();
                mIsLoadingMore = true;
                break;
            case LOAD_DATA_WITH_ID:
                cancelRequest();
                loadPreviousCursor = "";
                toastForPreCursor = "";
                break;
            case LOAD_PREVIOUS:
                if (mIsLoadingPrevious) {
                    return;
                }
                cancelRequest();
                mIsLoadingPrevious = true;
                break;
        }
        String loadDataConfigId = "";
        // The config id is taken only when the extra value under KEY_LOAD_DATA_WITH_ID is a
        // String; otherwise an empty id is sent.
        if (null != requestValues.getExtraParams() && requestValues.getExtraParams().get("KEY_LOAD_DATA_WITH_ID") instanceof String) {
            loadDataConfigId = (String) requestValues.getExtraParams().get("KEY_LOAD_DATA_WITH_ID");
        }
        // LOAD_PREVIOUS pages with the preCursor and every other type with the downward cursor,
        // which is empty right after a refresh reset.
        Request2 req = RequestDefine.CommentApi.getFeedListByType(userId,
                requestValues.getRequestType() == FeedNetRequestType.LOAD_PREVIOUS ? loadPreviousCursor : cursor,
                isSecret,requestValues.getRequestType(),
                loadDataConfigId);
        RecFeedLoadNetUseCase that = this;
        BaseRequest<FeedLoadNetUseCase.ResponseBean> request = new ConfiguredRequest<>(req, new Parser2<FeedLoadNetUseCase.ResponseBean>() {
            @Override
            public FeedLoadNetUseCase.ResponseBean parse(String body) {
                UserRecListResponse response = JsonUtils.fromJsonClass(body, UserRecListResponse.class);
                if (ResponseCodeChecker.isSuccessNgCode(response)) {
                    if (response.getData() != null) {
                        ProfileRequests.INSTANCE.applyNewsFlags(userId,response.getData().getDataList(), response.getData().getPinnedRecommendIdList());
                        FeedLoadNetUseCase.ResponseBean params = new FeedLoadNetUseCase.ResponseBean(response.getData().getDataList());
                        params.setCursor(response.getData().getCursor());
                        params.setPreCursor(response.getData().getPreCursor());
                        return params;
                    }
                }
                return null;
            }
        }).setTransformer(getParams().getDataProcessor()).setCancelCallback(id -> {
            that.onCancelRequest(id);
        }).setListener(this);
        // The tag lets cancelRequest and onDestroyView find this request.
        request.setTag(this);
        // The request id doubles as the key in mRequestTypeMap, so the type is stored before the
        // request is queued and the callbacks can look it up.
        int requestKey = request.hashCode();
        request.setRequestId(requestKey);
        mRequestTypeMap.put(requestKey, requestValues.getRequestType());
        VolleyManager.addRequest(request);
    }

    @Override
    public void onResponse(int id, FeedLoadNetUseCase.ResponseBean response) {
        // The flag is cleared before the entry is removed, because resetLoadingFlag reads the type
        // from the map.
        resetLoadingFlag(id);
        FeedNetRequestType type = mRequestTypeMap.remove(id);
        if (getUseCaseCallback() != null) {
            getUseCaseCallback().onSuccess(new FeedLoadNetUseCase.ResponseValues(type, response));
        }
    }
}
