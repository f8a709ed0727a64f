package com.netease.community.base.feed.interactor.usecase;

import com.netease.community.base.feed.struct.FeedContract;

/**
 * 空的返回结果
 *
 */
public class VoidResponseValues implements FeedContract.IResponseValues {
}
