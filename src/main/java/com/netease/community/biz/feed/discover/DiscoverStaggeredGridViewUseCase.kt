/*
 * Builds the discover feed's staggered grid with a header holder, a publish inserter and a
 * listener for removed items. onInitView registers them, and onDestroyView removes them before the
 * base teardown runs.
 */
package com.netease.community.biz.feed.discover

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.discover.DiscoverHeaderViewHolder
import app.feed.tabs.RecommendInserter
import app.viper.ActionDispatcher
import app.viper.ViperRoute
import com.netease.community.base.feed.constant.FeedNetRequestType
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import com.netease.newsreader.support.Support
import newsfeed.adapter.NewsListAdapter
import action.ActionLabel

@ViperRoute("ListView")
class DiscoverStaggeredGridViewUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedStaggeredGridViewUseCase(context, dispatcher) {

    /**
     * Created lazily, so the recycler view, adapter and fragment are read on first use in
     * onInitView rather than at construction.
     */
    private val publishHelper by lazy { RecommendInserter(this.recyclerView, this.adapter, this.fragment) }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return NewsListAdapter({ _, parent, _ ->
            DiscoverHeaderViewHolder(parent!!)
        }, createItemBuilder())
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

    /**
     * Under the removal key, only String data is passed on to onListenItemRemoved; any other
     * payload is ignored.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        super.onListenerChange(key, type, code, data)
        when (key) {
            "KEY_REMOVE_FEED_ITEM_LISTENER" -> (data as? String)?.let {
                onListenItemRemoved(it)
            }
        }
    }

    @ActionLabel("ListViewON_REFRESH_COMPLETE")
    fun onRefreshComplete(requestType: FeedNetRequestType?){
        // A null adapter counts as not empty, so no scroll is scheduled.
        val adapterEmpty = adapter?.isDataEmpty() ?: false
        if (FeedNetRequestType.isManualRefresh(requestType) && adapterEmpty) {
            // After 2 s, the view at position 1 is scrolled up until its top meets the top
            // padding. For example, a top of 500 and a padding of 20 scrolls 480 px over 360 ms.
            // If that view is missing or the offset is 0 or less, nothing scrolls.
            recyclerView.postDelayed({
                val view = recyclerView.layoutManager?.findViewByPosition(1)
                    ?: return@postDelayed
                val manager = recyclerView.layoutManager ?: return@postDelayed
                val offset = manager.getDecoratedTop(view) - manager.paddingTop
                if (offset <= 0) {
                    return@postDelayed
                }
                recyclerView.smoothScrollBy(0, offset, null, 360)
            }, 2000)
        }

    }
}
