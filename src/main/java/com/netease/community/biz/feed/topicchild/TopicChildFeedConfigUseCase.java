/*
 * Feed configuration for topic tab lists that keeps every base default parameter but forces
 * personalized mode on.
 */
package com.netease.community.biz.feed.topicchild;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;

import app.viper.ActionDispatcher;

public class TopicChildFeedConfigUseCase extends FeedConfigUseCase {
    public TopicChildFeedConfigUseCase(Context context, ActionDispatcher mViper) {
        super(context, mViper);
    }

    @Override
    @NonNull
    public ConfigParams defaultParam() {
        // The setter is chained on the base defaults, so all other base settings carry over
        // unchanged.
        return super.defaultParam().setPersonalized(Boolean.TRUE);
    }
}
