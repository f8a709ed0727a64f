/*
 * Feed configuration that starts from the base class's default parameters and turns their option
 * flag off.
 */
package com.netease.community.biz.feed.mymotif;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;

import t2.FeedParam;

public class MyMotifFeedConfigUseCase extends FeedConfigUseCase {
    public MyMotifFeedConfigUseCase(Context context, FeedParam feedParam) {
        super(context, feedParam);
    }

    @NonNull
    @Override
    public Param defaultParam() {
        return super.defaultParam()
                .setOption(false);
    }
}
