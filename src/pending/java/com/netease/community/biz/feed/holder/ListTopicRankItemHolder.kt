/*
 * Binds a NewsItemBean's rank info into a data-binding layout: rank name, formatted join count and
 * rank list. It then wires click, long-click and feedback handlers. A long press stores this
 * holder's adapter position in the shared FeedViewModel. Every attached holder observes that
 * value, so only the matching holder shows its feedback container. Picking a reason either starts
 * the view model's block flow or reports, tracks and removes the item.
 */
package com.netease.community.biz.feed.holder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.binding.DataBindingViewHolder as BaseDataBindingHolder
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.feed.common.FeedActionHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.utils.LiveDataUtils
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ToastUtils
import databinding.LayoutTopicRankItemHolderBinding
import eventbus.EventDispatcher
import eventtag.ListItemEventTag
import holderapi.ItemHolder
import listener.ItemEventKeys
import listener.MediaGridListener
import numberformat.NumberFormatter
import tracker.EventTracker

open class ListTopicRankItemHolder(
    val dispatcher: EventDispatcher?,
    private val feedVM: FeedViewModel?,
    parent: ViewGroup,
) : BaseDataBindingHolder<NewsItemBean, LayoutTopicRankItemHolderBinding>(parent, R.layout.layout_topic_rank_item_holder) {

    /**
     * The reasons are fetched once and used both to gate the long press and to fill dalvetixView.
     */
    private fun bindActions() {
        val reasons = feedVM?.dalvetixItems(data2)
        if (FeedActionHelper.canShowFeedback(data2) && !DataUtils.isEmpty(reasons)) {
            itemView.setOnLongClickListener { onItemLongClick(it) }
        } else {
            // Clearing the listener matters because a reused holder would otherwise keep a
            // long-press handler from an earlier item.
            itemView.setOnLongClickListener(null)
        }
        dataBinding.topView.setOnClickListener { onTopClick(it) }
        dataBinding.feedbackContainer.setOnClickListener { onFeedbackClick(it) }
        dataBinding.dalvetixView.setData(reasons) { onDalvetixSelected(it) }
    }

    private fun onItemLongClick(view: View): Boolean {
        // Returning false for fake items leaves the long press unconsumed and stores no position.
        if (data2.fake) {
            return false
        }
        // Storing the position notifies every attached holder's positionObserver, and only the
        // holder at this position shows its container.
        feedVM?.setPosition(bindingAdapterPosition)
        return true
    }

    private fun onTopClick(view: View) {
        // Tapping the top view or the container clears the shared position, so the observer hides
        // the container.
        feedVM?.clearPosition()
    }

    private fun onFeedbackClick(view: View) {
        feedVM?.clearPosition()
    }

    private fun onDalvetixSelected(it: DalvetixDataItemBean) {
        // Holder type 2 hands the item over to the block flow, the others mark it as uninteresting
        if (it.holderType == 2) {
            // Removal uses the position and message that the view model passes back, not this
            // holder's own values.
            feedVM?.blockItem(context as FragmentActivity, data2, bindingAdapterPosition) { pos, msg ->
                dispatcher?.dispatch(ItemEventKeys.REMOVE_ITEM, msg)
                dispatcher?.dispatch(MediaGridListener.REMOVE_POSITION, pos)
            }
        } else {
            feedVM?.reportDalvetix(data2, it.title)
            // Only the part before "/" is reported
            var action = it.title
            val index = it.title.indexOf("/")
            if (index >= 0) {
                // For example, a title "abc/def" is tracked as "abc", and a title without "/" is
                // tracked whole.
                action = it.title.substring(0, index)
            }
            EventTracker.trackDalvetix(action, "", data2.skipId, data2.skipType)
            // Both REMOVE_ITEM and REMOVE_POSITION are dispatched, carrying the item and its
            // current adapter position.
            dispatcher?.dispatch(ItemEventKeys.REMOVE_ITEM, data2)
            dispatcher?.dispatch(MediaGridListener.REMOVE_POSITION, bindingAdapterPosition)
            ToastUtils.show(Core.context(), Core.context().getString(R.string.biz_nointrest_tip))
        }
    }

    /**
     * The observer is kept in a field so that onDetach can remove this same instance.
     */
    private var positionObserver = Observer<Int> {
        onPositionChanged(it)
    }

    private fun onItemClick(v: View) {
        handleItemClick(data2, this as ItemHolder<Any>)
    }

    override fun onAttach() {
        super.onAttach()
        // observeForever has no lifecycle owner, so this registration lasts until onDetach removes
        // it.
        feedVM?.feedbackPositionData()?.observeForever(positionObserver)
    }

    override fun onDetach() {
        feedVM?.feedbackPositionData()?.removeObserver(positionObserver)
        super.onDetach()
    }

    private fun onPositionChanged(it: Int?) {
        // The container is visible only for a non-null value equal to this adapter position. For
        // example, value 3 shows it only in the holder at position 3.
        LiveDataUtils.setVisible(dataBinding.feedbackContainer, it != null && bindingAdapterPosition == it)
    }

    override fun bind(data: NewsItemBean) {
        super.bind(data)
        dataBinding.rankNameText.text = data.scoreObjRankInfo?.rankingName
        // With a null joinPersonNum the format argument is null, and the next line hides the text.
        dataBinding.joinCountText.text = Core.context().getString(
            R.string.biz_list_rank_topic_join_count,
            data.scoreObjRankInfo?.joinPersonNum?.let { NumberFormatter.formatCount(it.toLong()) })
        ChatUtils.setVisible(dataBinding.joinCountText, data.scoreObjRankInfo?.joinPersonNum != null)
        dataBinding.rankView.bindRankList(data.scoreObjRankInfo?.scoreObjList)
        // Listeners are reattached on every bind because a holder may be bound to a different item
        // each time.
        bindActions()
        bindItemClick()
    }

    open fun bindItemClick() {
        itemView.setOnClickListener {
            onItemClick(it)
        }
    }

    /**
     * Subclasses can override this. The base version opens the item and then reports the tag
     * event.
     */
    open fun handleItemClick(data: NewsItemBean, holder: ItemHolder<Any>) {
        FeedActionHelper.openItem(context, data, holder)
        releaseTag()
    }

    private fun releaseTag() {
        // A tag event is reported only when the view carries a ListItemEventTag. A missing tag or
        // one of another type does nothing.
        convertView.getTag(R.id.galaxy_tag_1)?.let {
            (it as? ListItemEventTag)?.let {
                EventTracker.reportTagEvent(it)
            }
        }
    }

}
