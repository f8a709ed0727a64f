/*
 * Loads the follow feed from the network. It replaces only the request URL and the page size of
 * FeedLoadNetUseCase and leaves loading and parsing to the parent.
 */
package com.netease.community.biz.feed.follow;

import android.content.Context;

import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.newsreader.common.request.NGRequestVar;

import java.util.Map;

import app.config2.ApiPaths;

import gateway.GatewayParams;

import app.viper.ActionDispatcher;

public class FollowFeedLoadNetUseCase extends FeedLoadNetUseCase {

    public FollowFeedLoadNetUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected String createPersonalizedRequestUrl(String GUID, int from, int req, int size, Map<String, Object> extraParams) {
        NGRequestVar requestVar = new NGRequestVar()
                .setFn(from).setOffset(req).setSize(size);
        return GatewayParams.buildUrl(ApiPaths.FollowApiPaths.FEED_LIST, requestVar);
    }

    @Override
    protected int getReqSizePerPage() {
        // Twenty items are requested per page.
        return 20;
    }
}
