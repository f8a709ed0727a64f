package com.netease.community.biz.feed.motif;

import android.content.Context;

import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;

import app.viper.ActionDispatcher;

/**
 * Config of a motif tab list. The list has no automatic refresh: MotifChildFeedCommander loads
 * only while the list is empty.
 */
public class MotifChildFeedConfigUseCase extends FeedConfigUseCase {

    public MotifChildFeedConfigUseCase(Context context, ActionDispatcher params) {
        super(context, params);
    }
}
