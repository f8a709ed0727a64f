/*
 * Feed configuration for static lists that keeps the base default parameters but forces
 * personalized mode off, the opposite of the topic tab configuration, which forces it on.
 */
package com.netease.community.biz.feed.usecase;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;

import app.viper.ActionDispatcher;

public class StaticFeedConfigUseCase extends FeedConfigUseCase {
    public StaticFeedConfigUseCase(Context context, ActionDispatcher mViper) {
        super(context, mViper);
    }

    @Override
    @NonNull
    public ConfigParams defaultParam() {
        return super.defaultParam().setPersonalized(Boolean.FALSE);
    }
}
