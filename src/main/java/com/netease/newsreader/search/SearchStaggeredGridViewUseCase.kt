/*
 * A staggered-grid feed list for search, registered under the route "ListView". Its adapter uses
 * SearchResultHeaderAdapter as the header and picks item holders by view type. Pull-to-refresh is
 * turned off. While the view exists, the list listens on the cache provider for item-removal
 * events whose payload is a String and passes that value to onListenItemRemoved.
 */
package com.netease.newsreader.search

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import com.netease.newsreader.support.Support
import app.feed.holder.BannerItemHolder
import app.feed.holder.CommonActivityHolder
import app.feed.holder.EncyItemHolder
import app.feed.holder.HiveItemHolder
import app.feed.holder.LeagueItemHolder
import app.feed.holder.RankItemHolder
import app.feed.holder.RankListHolder
import app.feed.holder.ScoreObjHolder
import app.feed.holder.TopicItemHolder
import newsfeed.adapter.NewsListAdapter
import app.viper.ActionDispatcher
import app.viper.ViperRoute

@ViperRoute("ListView")
class SearchStaggeredGridViewUseCase(
        context: Context?,
        dispatcher: ActionDispatcher?
) : FeedStaggeredGridViewUseCase(context, dispatcher) {
    /**
     * View types 100 to 108 each map to one dedicated card holder. Every other type falls back to
     * NewsTimeViewHolder, so an unlisted type still renders as a news item with a time. Each
     * branch needs a non-null parent p.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        return NewsListAdapter(
                { f, p, i -> SearchResultHeaderAdapter(f, p) }
        ) { f, p, i ->
            when (i) {
                100 -> RankItemHolder(dispatcher, feedVM, p!!)
                101 -> BannerItemHolder(dispatcher, feedVM, p!!)
                102 -> TopicItemHolder(dispatcher, feedVM, p!!)
                103 -> ScoreObjHolder(dispatcher, feedVM, p!!)
                104 -> HiveItemHolder(dispatcher, feedVM, p!!)
                105 -> EncyItemHolder(dispatcher, feedVM, p!!)
                106 -> RankListHolder(dispatcher, feedVM, p!!)
                107 -> LeagueItemHolder(dispatcher, feedVM, p!!)
                108 -> CommonActivityHolder(dispatcher, feedVM, p!!)
                else -> NewsTimeViewHolder(dispatcher, feedVM, p!!)
            }
        }
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        refreshView.setEnablePullRefresh(false)
        // Registered here and removed in onDestroyView, so events are handled only while the view
        // exists.
        Support.getInstance().cacheProvider.addListener("KEY_REMOVE_FEED_ITEM_LISTENER", this)
    }

    override fun onDestroyView() {
        // The listener is removed before the base teardown, so no removal event reaches a view
        // that is being destroyed.
        Support.getInstance().cacheProvider.removeListener("KEY_REMOVE_FEED_ITEM_LISTENER", this)
        super.onDestroyView()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        super.onListenerChange(key, type, code, data)
        // Payloads that are not a String are ignored, even under the removal key.
        if (key == "KEY_REMOVE_FEED_ITEM_LISTENER" && data is String) {
            onListenItemRemoved(data)
        }
    }

}
