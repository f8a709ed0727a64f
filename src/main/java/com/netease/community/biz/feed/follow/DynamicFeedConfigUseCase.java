/*
 * A feed configuration use case that keeps every behaviour of FeedConfigUseCase except that its
 * default parameters have personalization turned on.
 */
package com.netease.community.biz.feed.follow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;

import app.viper.ActionDispatcher;

public class DynamicFeedConfigUseCase extends FeedConfigUseCase {
    public DynamicFeedConfigUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @NonNull
    @Override
    public FeedConfigUseCase.ConfigParams defaultParam() {
        // Starts from the parent's defaults and sets only personalized to true. The setter returns
        // the params object, so the chained result is returned directly.
        return super.defaultParam().setPersonalized(Boolean.TRUE);
    }

}
