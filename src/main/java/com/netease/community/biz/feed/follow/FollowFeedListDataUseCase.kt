/*
 * Keeps the follow feed's stashed list when a refresh brings back null or no items, and passes
 * every other result to the shared feed list stashing unchanged.
 */
package com.netease.community.biz.feed.follow

import android.content.Context
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.usecase.UseCaseDispatcher

class FollowFeedListDataUseCase(context: Context?, dispatcher: UseCaseDispatcher?) : FeedListDataUseCase(context, dispatcher) {
    override fun stashListNews(list: MutableList<NewsItemBean>?, refresh: Boolean, cache: Boolean) {
        // An empty refresh result does not replace the stashed list
        if (refresh && list.isNullOrEmpty()) {
            return
        }
        // Only load-more results and non-empty refreshes reach here.
        super.stashListNews(list, refresh, cache)
    }
}
