package com.netease.community.base.feed.struct;

import com.netease.newsreader.common.base.viper.interactor.UseCase;

/**
 * ui通讯接口
 *
 */
public interface FeedContract$IRequestValues extends UseCase.RequestValues {

}
