package com.netease.community.base.feed.interactor.usecase;

import com.netease.community.base.feed.struct.FeedContract;

/**
 * 空的请求参数
 *
 */
public class VoidRequestValues implements FeedContract.IRequestValues {
}
