/*
 * Drives the follow list's staggered grid, whose adapter builds mutual-follow card holders. A
 * RecommendInserter is tied to the list for the view's lifetime. Items named by the cache
 * provider's remove-feed-item listener are removed. Both registrations happen after the parent's
 * view setup and are undone before the parent's teardown.
 */
package com.netease.community.biz.feed.follow

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import com.netease.community.biz.feed.common.MutualFollowCardHolder

import newsfeed.adapter.HeaderNewsListAdapter

import app.feed.tabs.RecommendInserter
import app.viper.ActionDispatcher
import app.viper.ViperRoute

import com.netease.newsreader.support.Support

@ViperRoute("ListView")  //关注
class FollowStaggeredGridViewUseCase(
        context: Context?,
        dispatcher: ActionDispatcher?)
    : FeedStaggeredGridViewUseCase(context, dispatcher) {

    /**
     * Lazy, so the inserter is first built in onInitView, after super.onInitView has run, and the
     * same instance is later unregistered.
     */
    private val publishHelper by lazy { RecommendInserter(recyclerView, adapter, fragment) }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return HeaderNewsListAdapter { _, parent, _ ->
            MutualFollowCardHolder(dispatcher, feedVM, parent!!)
        }
    }

    override fun onDestroyView() {
        publishHelper.unregister()
        Support.getInstance().cacheProvider.removeListener("KEY_REMOVE_FEED_ITEM_LISTENER", this)
        super.onDestroyView()
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        publishHelper.register()
        Support.getInstance().cacheProvider.addListener("KEY_REMOVE_FEED_ITEM_LISTENER", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        super.onListenerChange(key, type, code, data)
        // Only a String payload on the remove key is handed to onListenItemRemoved; every other
        // key is left to the parent call above.
        if (key == "KEY_REMOVE_FEED_ITEM_LISTENER" && data is String) {
            onListenItemRemoved(data)
        }
    }
}
