/*
 * Loads the EasyRec rank list page by page, using the rec ids that a refresh response returns as
 * page keys. A refresh resets paging and sends an empty pull id; each later request sends the rec
 * id at the current page index plus the version from the last response. Each request's type is
 * stored in mRequestTypeMap under its id so the callbacks can recover it. A refresh response also
 * updates the header with its tip info, and once the page index reaches the id count the footer
 * shows no more.
 */
package com.netease.community.biz.feed.easyrec;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.common.interactor.IFeedLoadNetUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.base.feed.interactor.usecase.FeedBaseUseCase;
import com.netease.community.biz.reader.rank.EasyRecRankResponse;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import commands.FooterCommands;
import commonrequest.CommonRequest;
import executor.RequestExecutor;
import headercommand.HeaderCommands;
import jsonutil.JsonUtils;
import parser.ResponseParser;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import requestdefine.RequestFactory;
import requestparams.RequestParams;
import responsecheck.ResponseChecker;
import app.util.ThreadUtils2;
import usecases.UseCaseHost;
import usecases.UseCaseName;

@UseCaseName("LoadNet")
public class EasyRecFeedLoadNetUseCase extends FeedBaseUseCase<FeedLoadNetUseCase.LoadNetParams, FeedLoadNetUseCase.RequestValues, FeedLoadNetUseCase.ResponseValues> implements ResponseListener<FeedLoadNetUseCase.ResponseBean>, IFeedLoadNetUseCase {
    private int mPageIndex;
    private String version = "";
    private List<String> allRecIds;
    /**
     * Maps request id to request type; executeUseCase adds entries and onResponse removes them,
     * and a lookup of an unknown id gives null.
     */
    private final Map<Integer, FeedNetRequestType> mRequestTypeMap = new ConcurrentHashMap<>();

    public EasyRecFeedLoadNetUseCase(Context context, UseCaseHost params) {
        super(context, params);
    }

    @Override
    public boolean isAutoRefreshRequest(int requestId) {
        return FeedNetRequestType.isAutoRefresh(mRequestTypeMap.get(requestId));
    }

    @Override
    public boolean isRefreshRequest(int requestId) {
        return FeedNetRequestType.isRefresh(mRequestTypeMap.get(requestId));
    }

    @Override
    public boolean needDeduplicateData() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Cancels every request tagged with this use case, matching the tag set in executeUseCase,
        // before the view goes away.
        RequestExecutor.cancelAll(this);
        super.onDestroyView();
    }

    @Override
    public void onErrorResponse(int requestId, final VolleyError error) {
        if (getUseCaseCallback() != null) {
            // Errors also go through onSuccess, as ResponseValues with the request type, no bean
            // and the VolleyError, so the callback tells them apart by the error.
            getUseCaseCallback().onSuccess(new FeedLoadNetUseCase.ResponseValues(mRequestTypeMap.get(requestId), null, error));
        }
    }

    @Override
    public void setDataProcessor(BaseRequest.DataProcessor<FeedLoadNetUseCase.ResponseBean> dataProcessor) {
        ((FeedLoadNetUseCase.LoadNetParams) getParams()).setDataProcessor(dataProcessor);
    }

    @Override
    public void setUseCaseCallBack(UseCase.UseCaseCallback<FeedLoadNetUseCase.ResponseValues> callback) {
        setUseCaseCallback(callback);
    }

    @NonNull
    @Override
    public FeedLoadNetUseCase.LoadNetParams defaultParam() {
        return new FeedLoadNetUseCase.LoadNetParams();
    }

    @Override
    protected void executeUseCase(final FeedLoadNetUseCase.RequestValues values) {
        super.executeUseCase(values);
        if (values == null) {
            return;
        }
        boolean isRefresh = false;

        NTLog.i(TAG, "requestType = " + (values.getRequestType() == null ? "null" : values.getRequestType()));
        isRefresh = FeedNetRequestType.isRefresh(values.getRequestType());
        String pullDes = "";
        if (isRefresh) {
            // Resetting here makes the refresh ask for the first page without a version; allRecIds
            // is replaced only when this refresh's response parses.
            version = "";
            mPageIndex = 0;
            pullDes = "";
        } else {
            // Picks the rec id at mPageIndex: after a refresh sets the index to 1, the next
            // load-more sends the second id. A null result is sent as an empty string below.
            pullDes = DataUtils.getItemData(allRecIds, mPageIndex);
        }
        RequestParams requestParams = RequestFactory.createEasyRecRankRequest(pullDes != null ? pullDes : "", version);
        final boolean finalIsRefresh = isRefresh;
        final BaseRequest request = new CommonRequest<>(requestParams, new ResponseParser<FeedLoadNetUseCase.ResponseBean>() {
            @Override
            public FeedLoadNetUseCase.ResponseBean parse(String json) {
                EasyRecRankResponse easyRecRankResponse = (EasyRecRankResponse) JsonUtils.fromJson(json, EasyRecRankResponse.class);
                if (ResponseChecker.isSuccess(easyRecRankResponse) && easyRecRankResponse.getData() != null) {
                    if (finalIsRefresh) {
                        allRecIds = easyRecRankResponse.getData().getAllRecIds();
                    }
                    // The version is taken from every successful parse, refresh or not, and goes
                    // out with the next request.
                    version = easyRecRankResponse.getData().getVersion();
                    List<NewsItemBean> dataList = easyRecRankResponse.getData().getDataList();

                    if (dataList != null) {
                        for (NewsItemBean item : dataList) {
                            item.setShowEasyRankMark(true);
                        }
                    }
                    if (finalIsRefresh) {
                        final EasyRecHeaderData headerData = easyRecRankResponse.getData().getTipInfo() != null ? new EasyRecHeaderData(easyRecRankResponse.getData().getTipInfo()) : null;
                        // Dispatched on the main thread; when the response has no tip info, null
                        // is sent as the header data.
                        ThreadUtils2.postToMainThread(() -> dispatchCommand(HeaderCommands.UPDATE_HEADER, headerData));
                    }
                    return new FeedLoadNetUseCase.ResponseBean(dataList);
                }
                return null;
            }
        }).setDataProcessor(((FeedLoadNetUseCase.LoadNetParams) getParams()).getDataProcessor()).setResponseListener(this);
        request.setTag(this);
        // The request's hash code serves as its id, so the same number keys mRequestTypeMap and
        // comes back in onResponse and onErrorResponse.
        int hashCode = request.hashCode();
        request.setRequestId(hashCode);
        mRequestTypeMap.put(hashCode, values.getRequestType());
        RequestExecutor.execute(request);
    }

    @Override
    public void onResponse(int requestId, FeedLoadNetUseCase.ResponseBean response) {
        // A refresh response sets the page index to 1, since the refresh used the first page; any
        // other response advances it by one.
        final FeedNetRequestType requestType = mRequestTypeMap.remove(requestId);
        if (FeedNetRequestType.isRefresh(requestType)) {
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }
        if (getUseCaseCallback() != null) {
            getUseCaseCallback().onSuccess(new FeedLoadNetUseCase.ResponseValues(requestType, response));
        }
        // With 3 rec ids, a refresh makes the index 1 and two load-mores make it 3, and at that
        // point the footer switches to no more. Nothing is dispatched while allRecIds is null.
        if (allRecIds != null && mPageIndex >= allRecIds.size()) {
            dispatchCommand(FooterCommands.UPDATE_FOOTER_STATE, FeedListFooterViewUseCase.FooterState.NO_MORE);
        }
    }

    @Override
    public boolean forceRefreshWhenEmptyResponse() {
        return false;
    }



}
