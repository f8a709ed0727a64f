/*
 * Shows a feed list as a two-column vertical staggered grid and clears the shared FeedViewModel's
 * position whenever the user touches the list, the page turns invisible or the use case runs
 * again. The adapter gets its holders from createItemBuilder, which picks a holder by view type
 * and hands each one the dispatcher and the view model. Removing an item by skipId sends two
 * dispatcher commands in order: delete the stored item, then remove it from the list and update.
 */
package com.netease.community.biz.feed.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callback.ClickCallback
import app.card.holder.BaseViewHolder
import com.netease.community.base.feed.common.interactor.FeedListViewUseCase
import com.netease.community.biz.feed.layoutmanager.ExpandStaggeredManager
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.list.IListBean
import app.feed.command.ListDataCommands
import app.feed.command.LocalLoadCommands
import app.feed.holder.BannerItemHolder
import app.feed.holder.EncyItemHolder
import app.feed.holder.RankItemHolder
import app.feed.holder.RankListHolder
import app.feed.holder.ScoreObjHolder
import glide.mediastore.ImageSession
import newsfeed.adapter.NewsListAdapter
import app.viper.ActionDispatcher
import app.viper.ViperRoute

@ViperRoute("ListView")
open class FeedStaggeredGridViewUseCase(context: Context?, var dispatcher: ActionDispatcher?) :
    FeedListViewUseCase(context, dispatcher) {

    /**
     * Read lazily from the fragment's viewModels on first access; if no fragment is attached then,
     * the null result is cached and kept.
     */
    val feedVM: FeedViewModel? by lazy {
        fragment?.viewModels<FeedViewModel>()?.value
    }

    protected fun createItemBuilder(
        defaultItemHolderBuilder: ((ViewGroup) -> BaseViewHolder<*>?)? = null
    ): ClickCallback<ImageSession?, ViewGroup?, Int?, BaseViewHolder<*>> {
        return ClickCallback { _, parentOrNull, viewType ->
            val parent = parentOrNull!!
            when (viewType) {
                100 -> RankItemHolder(dispatcher, feedVM, parent)
                101 -> BannerItemHolder(dispatcher, feedVM, parent)
                103 -> ScoreObjHolder(dispatcher, feedVM, parent)
                105 -> EncyItemHolder(dispatcher, feedVM, parent)
                106 -> RankListHolder(dispatcher, feedVM, parent)
                // Unknown types go to the caller's builder first, then to the default staggered card
                else -> defaultItemHolderBuilder?.invoke(parent)
                    ?: FeedItemViewHolder(dispatcher, feedVM, parent)
            }
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return NewsListAdapter(itemBuilder = createItemBuilder())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return ExpandStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        setStaggeredItemDecoration(StaggeredItemDecoration())
        // Returning false leaves the touch unconsumed, so the list still handles it normally; the
        // listener only resets the saved position.
        recyclerView.setOnTouchListener { _, _ ->
            feedVM?.clearPosition()
            false
        }
    }

    @Suppress("unused")
    protected fun onListenItemRemoved(skipId: String) {
        // If no item matches, pos stays -1; with several matches the last one wins, because the
        // loop never stops early.
        var pos = -1
        var removeItemBean: IListBean? = null
        adapter?.items?.forEachIndexed { index, iListBean ->
            if (iListBean is NewsItemBean && skipId == iListBean.skipId) {
                pos = index
                removeItemBean = iListBean
            }
        }
        // Only a non-negative adapter position triggers the delete and removal commands.
        val position: Int = adapter?.toAdapterPosition(pos) ?: -1
        if (position >= 0) {
            // The database delete is sent before the list removal by adapter position.
            dispatcher?.dispatchWithParam(LocalLoadCommands.DeleteDbNewsItem, removeItemBean as NewsItemBean?)
            dispatcher?.dispatchWithParam(
                ListDataCommands.ListDataRemoveItemAndUpdate,
                position
            )
        }
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        if (!newVisibleState) {
            feedVM?.clearPosition()
        }
    }

    /**
     * Kept so the next setStaggeredItemDecoration call can remove it before adding the new one.
     */
    private var staggeredItemDecoration: StaggeredItemDecoration? = null

    fun setStaggeredItemDecoration(itemDecoration: StaggeredItemDecoration) {
        // Only one staggered decoration is installed at a time
        staggeredItemDecoration?.let { recyclerView.removeItemDecoration(it) }
        recyclerView.addItemDecoration(itemDecoration)
        staggeredItemDecoration = itemDecoration
    }

    override fun defaultParam(): ListViewParams {
        // Passing null leaves this list without a pull-refresh helper.
        return super.defaultParam().setPullRefreshHelper(
            null
        )
    }

    override fun executeUseCase(requestValues: RequestValues?) {
        super.executeUseCase(requestValues)
        // Cleared after the parent runs the request, so each new load starts without a saved
        // position.
        feedVM?.clearPosition()
    }
}
