/*
 * Groups the empty marker types that feed use cases take as requests and return as responses.
 */
package com.netease.community.base.feed.struct;

import com.netease.newsreader.common.base.viper.interactor.UseCase;

public class FeedContract {

    /**
     * ui通讯接口
     *
     */
    public interface IRequestValues extends UseCase.RequestValues {

    }

    /**
     * Adds no methods; a feed result implements it to travel as a UseCase response.
     */
    public interface IResponseValues extends UseCase.ResponseValues {
    }
}
