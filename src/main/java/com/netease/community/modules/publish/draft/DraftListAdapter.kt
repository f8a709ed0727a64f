/*
 * Adapts draft list items to one of three holders: text-to-image drafts still at the edit step,
 * game items marked by skipType, and everything else through the news draft holder, whose type
 * follows the feed cover config. In a staggered grid, each holder that implements FeedCardListener
 * spans the full row. A FeedCardPlayer is tied to the RecyclerView for as long as the adapter is
 * attached.
 */
package com.netease.community.modules.publish.draft

import adapter.ListAdapter2 as BaseListAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import feed.cardplayer.FeedCardPlayer
import com.netease.community.biz.feed.common.FeedCardListener
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import glide.mediastore.ImageSession
import app.card.holder.BaseViewHolder
import app.viper.ActionDispatcher

/**
 * 草稿箱列表适配器
 */
class DraftListAdapter(private val dispatcher: ActionDispatcher?) : BaseListAdapter<NewsItemBean, DraftSaveState>(null) {
    companion object {}

    private val itemMonitor = FeedCardPlayer(this)

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<*> {
        return when (viewType) {
            // 100 and 101 are the codes returned by getItemType; any other value is a cover-config
            // ordinal and gets the news holder.
            100 -> {
                // 带文字的图片单图卡Holder
                DraftTextImageHolder(dispatcher, parent)
            }
            101 -> {
                DraftGameHolder(dispatcher, parent)
            }

            else -> {
                DraftNewsHolder(dispatcher, parent)
            }
        }
    }

    //草稿箱面板，每个 item 在瀑布流中占满整行
    override fun onViewAttachedToWindow(holder: BaseViewHolder<NewsItemBean>) {
        super.onViewAttachedToWindow(holder)
        if (holder is FeedCardListener) {
            val lp = holder.itemView.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = true
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemMonitor.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The player is detached before the superclass cleanup, the reverse of the attach order.
        itemMonitor.detach()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemType(position: Int): Int {
        val data = getItem(position)
        // A text2img draft still in the edit step takes precedence over a elreVan item.
        return if (data?.text2media?.mediaType == "text2img" && data?.step == "edit") {
            100
        } else if ("elreVan" == data?.skipType) {
            101
        } else {
            FeedCardHelper.getCoverConfig(data!!).config.ordinal
        }
    }
}
