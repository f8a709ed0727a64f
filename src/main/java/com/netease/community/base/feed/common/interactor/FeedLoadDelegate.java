/*
 * Declares the hooks a feed loader consults: whether a request type counts as refresh or
 * auto-refresh, whether an empty response forces a refresh, deduplication, response-transformer
 * and callback wiring, and execution state.
 */
package com.netease.community.base.feed.common.interactor;

import app.net.volley.BaseRequest;

import com.netease.newsreader.common.base.viper.interactor.UseCase;

public interface FeedLoadDelegate {

    boolean isAutoRefreshRequest(int requestType);

    boolean isRefreshRequest(int requestType);

    boolean forceRefreshWhenEmptyResponse();

    boolean needDeduplicateData();

    void setDataProcessor(BaseRequest.ResponseTransformer<FeedLoadNetUseCase.ResponseBean> processor);

    void setUseCaseCallBack(UseCase.UseCaseCallback<FeedLoadNetUseCase.ResponseValues> callBack);

    boolean hasExecuted();
}
