/*
 * Renders a ranking card in a feed list and wires its click, long-press and feedback menu.
 * bindData fills the rank name, join count and rank view, then binds the actions and the item
 * click. A long press stores this holder's adapter position in the shared FeedViewModel. While
 * attached, each holder observes that position and shows its feedback container only when the
 * position equals its own. Tapping the mask or container clears the position, and choosing a
 * dalvetix item either opens the view model's action menu or reports the item and dispatches
 * events.
 */
package com.netease.community.biz.feed.holder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.binding.DataBindingViewHolder as BaseBindingHolder
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.feed.common.FeedItemHelper
import com.netease.community.biz.feed.common.DalvetixDataProvider
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ToastUtils
import databinding.LayoutRankItemHolderBinding
import dispatch.EventDispatcher
import event.ItemEvents
import event.PositionEvents
import exposure.ExposureTag
import format.CountFormatter
import statistics.ChatStatistics
import app.card.holder.BaseViewHolder as CommentViewHolder

/**
 * 榜单
 */
open class ListRankItemHolder constructor(val dispatcher: EventDispatcher?, private val feedVM: FeedViewModel?, parent: ViewGroup) :
        BaseBindingHolder<NewsItemBean, LayoutRankItemHolderBinding>(parent, R.layout.layout_rank_item_holder) {

    override fun bindData(data: NewsItemBean) {
        super.bindData(data)
        dataBinding.rankNameText.text = data.scoreObjRankInfo?.rankingName
        // When joinPersonNum is null the format argument is null, but the next line hides the
        // text, so that string never shows.
        dataBinding.joinCountText.text = Core.context().getString(R.string.biz_list_rank_topic_join_count, data.scoreObjRankInfo?.joinPersonNum?.let { CountFormatter.format(it.toLong()) })
        ChatUtils.setVisible(dataBinding.joinCountText, data.scoreObjRankInfo?.joinPersonNum != null)
        dataBinding.rankView.setData(data.scoreObjRankInfo?.scoreObjList, data.scoreObjRankInfo?.hasHighLow)
        bindActions()
        bindItemClick()
    }

    private fun bindActions() {
        val skipTopics = DalvetixDataProvider.getDalvetixItems(data2, false)
        // Long press is wired only for feed-column items that have dalvetix options; otherwise
        // it is cleared so a rebound view keeps no listener from earlier data.
        if (FeedItemHelper.isFeedColumn(data2) && !DataUtils.isEmpty(skipTopics)) {
            // The listener's return value decides whether the long press is consumed.
            itemView.setOnLongClickListener { onItemLongClick(it) }
        } else {
            itemView.setOnLongClickListener(null)
        }
        dataBinding.feedbackMask.setOnClickListener { onFirstButtonClick(it) }
        dataBinding.feedbackContainer.setOnClickListener { onFeedbackContainerClick(it) }
        dataBinding.dalvetixView.setItems(skipTopics) { onDalvetixItemSelected(it) }
    }

    open fun bindItemClick() {
        itemView.setOnClickListener { onItemClick(it) }
    }

    private fun onItemLongClick(view: View): Boolean {
        // Returning false leaves a long press on a fake item unconsumed and sets no position, so
        // no feedback container appears.
        if (data2.fake) {
            return false
        } else {
            // Setting the position notifies every attached holder's observer, and only the holder
            // whose bindingAdapterPosition matches shows its feedback container.
            feedVM?.setPosition(bindingAdapterPosition)
            return true
        }
    }

    private fun onFirstButtonClick(view: View) {
        // Clearing the position hides the feedback container on whichever holder showed it.
        feedVM?.clearPosition()
    }

    private fun onFeedbackContainerClick(view: View) {
        feedVM?.clearPosition()
    }

    private fun onDalvetixItemSelected(bean: DalvetixDataItemBean) {
        // A holderType of 2 defers to the view model's action menu, whose callback dispatches the
        // same two events with the position and item it reports. Any other type is handled at once
        // here.
        if (bean.holderType == 2) {
            feedVM?.showFeedActionMenu(context as FragmentActivity, data2, bindingAdapterPosition) { position, newsItem ->
                this@ListRankItemHolder.dispatcher?.dispatch(ItemEvents.DALVETIX_ITEM, newsItem)
                this@ListRankItemHolder.dispatcher?.dispatch(PositionEvents.DALVETIX_POSITION, position)
            }
        } else {
            DalvetixDataProvider.requestDalvetix(data2, bean.title, null)
            // 取 "/" 之前的部分
            val titleStr = bean.title
            val slashIndex = titleStr.indexOf("/")
            // For example, "Topic/Sub" gives "Topic". A title with no slash is tracked whole.
            val title = if (slashIndex < 0) bean.title else titleStr.substring(0, slashIndex)
            ChatStatistics.trackDalvetix(title, "", data2.skipId, data2.skipType)
            dispatcher?.dispatch(ItemEvents.DALVETIX_ITEM, data2)
            dispatcher?.dispatch(PositionEvents.DALVETIX_POSITION, bindingAdapterPosition)
            ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_nointrest_tip))
        }
    }

    private fun onItemClick(view: View) {
        openItem(data2, this as CommentViewHolder<Any>)
    }

    open fun openItem(data: NewsItemBean, holder: CommentViewHolder<Any>) {
        FeedItemHelper.openDetail(context, data, holder)
        // Despite its name, this reports a click for the ExposureTag stored on convertView under
        // galaxy_tag_1, and does nothing when no such tag is set.
        clearExposureTag()
    }

    private fun onDalvetixPositionChanged(position: Int?) {
        // A null position hides the container on every holder.
        ChatUtils.setVisible(dataBinding.feedbackContainer, position != null && bindingAdapterPosition == position)
    }

    /**
     * Held in a field so the same observer instance can be removed in onDetached.
     */
    private val dalvetixObserver = Observer<Int> { onDalvetixPositionChanged(it) }

    private fun clearExposureTag() {
        (convertView.getTag(R.id.galaxy_tag_1) as? ExposureTag)?.let { ChatStatistics.trackClick(it) }
    }

    override fun onAttached() {
        super.onAttached()
        // observeForever is not tied to a lifecycle, so the observer stays registered until
        // onDetached removes it. Attach and detach calls must therefore stay paired.
        feedVM?.positionData?.observeForever(dalvetixObserver)
    }

    override fun onDetached() {
        feedVM?.positionData?.removeObserver(dalvetixObserver)
        super.onDetached()
    }
}
