/*
 * Grid for a hive child tab that uses plain feed item holders and attaches a RecommendInserter
 * given a HiveCodePublishFilter built on this use case. Unlike the follow grid, the inserter
 * registers before the parent's view setup.
 */
package com.netease.community.biz.feed.hiveChild

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.netease.community.biz.feed.common.FeedItemViewHolder

import newsfeed.adapter.HeaderNewsListAdapter

import app.feed.tabs.RecommendInserter
import app.viper.ActionDispatcher
import app.viper.ViperRoute

@ViperRoute("ListView")
class HiveChildStaggeredGridViewUseCase(
        context: Context?,
        dispatcher: ActionDispatcher?)
    : HiveHighlightStaggeredGridViewUseCase(context, dispatcher) {

    // Only published items belonging to this hive are inserted
    private val publishHelper by lazy {
        RecommendInserter(recyclerView, adapter, fragment, HiveCodePublishFilter(this))
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return HeaderNewsListAdapter { _, parent, _ ->
            FeedItemViewHolder(dispatcher, feedVM, parent!!)
        }
    }

    override fun isAdapterEmpty(): Boolean {
        // When the parent sees items, the list is still reported empty if a recommend header is
        // present; without a header, or with another adapter type, it is non-empty.
        if (!super.isAdapterEmpty()) {
            val headerNewsListAdapter = adapter as? HeaderNewsListAdapter
            return headerNewsListAdapter?.recommendHeader != null
        }

        return true
    }

    override fun onDestroyView() {
        publishHelper.unregister()
        super.onDestroyView()
    }

    override fun onInitView(rootView: View?) {
        publishHelper.register()
        super.onInitView(rootView)
    }
}
