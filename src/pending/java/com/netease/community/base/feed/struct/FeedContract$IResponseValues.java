package com.netease.community.base.feed.struct;

import com.netease.newsreader.common.base.viper.interactor.UseCase;

/**
 * Marker for feed use case results. It adds no methods.
 */
public interface FeedContract$IResponseValues extends UseCase.ResponseValues {
}
