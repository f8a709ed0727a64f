/*
 * Binds one topic item in a feed list: its cover image, title, view and join counts, a long-press
 * panel of "not interested" reasons, and a tap that opens the detail page. bindData runs the bind
 * steps each time a NewsItemBean arrives. The selected position lives in FeedViewModel and is
 * shared by every holder. Each holder observes it only between attach and detach, so an item shows
 * its feedback container only while its own adapter position is the selected one. A long press
 * sets that position, and tapping the arrow or the container clears it.
 */
package com.netease.community.biz.feed.holder

import am.ExposureTag
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import android.view.ViewGroup
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.feed.common.FeedItemHelper
import com.netease.community.biz.feed.common.DalvetixDataProvider
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.feed.common.ImgConfig
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ToastUtils
import f8.LayoutTopicItemHolderBinding
import app.touch.ViewUtils
import app.card.holder.BaseViewHolder as CommentViewHolder
import yl.ChatStatistics
import o4.FeedItemEvents
import o4.FeedPositionEvents
import wq.CountFormatter
import app.viper.ActionDispatcher
import app.binding.DataBindingViewHolder

open class ListTopicItemHolder(val dispatcher: ActionDispatcher?, private val feedVM: FeedViewModel?,parent: ViewGroup) : DataBindingViewHolder<NewsItemBean,LayoutTopicItemHolderBinding>(parent, R.layout.layout_topic_item_holder) {

    /**
     * Compared by identity, so the ratio, cut type and relayout are applied only when a different
     * config object comes back. Because it starts as null, the first bind always applies them.
     */
    private var lastImgConfig: ImgConfig? = null

    // Shows the feedback container only on the item whose position is currently selected
    private var selectedObserver = Observer<Int?> { integer ->
        val feedbackContainer = dataBinding.feedbackContainer
        // With position 3 selected, only the holder bound at 3 shows its container. A null value
        // hides the container on every holder.
        ChatUtils.setVisibility(feedbackContainer, integer != null && bindingAdapterPosition == integer)
    }

    private fun bindImage(bean: NewsItemBean) {
        val info = FeedItemHelper.buildCoverImage(bean)
        dataBinding.image.apply {
            if (info.imgConfig !== lastImgConfig) {
                setWHRatio(info.imgConfig.whRatio)
                cutType(info.imgConfig.cutType)
                requestLayout()
            }
            lastImgConfig = info.imgConfig
            // A null or empty URL falls back to the bundled default topic drawable.
            if (TextUtils.isEmpty(info.imageUrl)) {
                loadImageByResId(R.drawable.biz_topic_defult_img)
            } else {
                loadImage(info.imageUrl, true)
            }
        }
    }

    private fun bindTitle(bean: NewsItemBean) {
        val title = bean.title
        dataBinding.title.contentText = title
    }

    private fun bindCounts(bean: NewsItemBean) {
        dataBinding.ckTopicViews.text = Core.context().getString(R.string.biz_list_topic_views_count, CountFormatter.format(bean.topicViews))
        dataBinding.ckJoinCount.text = Core.context().getString(R.string.biz_list_rank_topic_join_count, CountFormatter.format(bean.joinCount))
        // Each count label hides when its count is zero, and the divider hides only when both are
        // zero. For example, 0 views and 5 joins shows the join label and the divider but not the
        // views label.
        val mineJoinCountZero = bean.joinCount == 0L
        val mineTopicViewsCountZero = bean.topicViews == 0L
        ViewUtils.setVisible(dataBinding.topicDivide, !mineJoinCountZero || !mineTopicViewsCountZero)
        ViewUtils.setVisible(dataBinding.ckJoinCount, !mineJoinCountZero)
        ViewUtils.setVisible(dataBinding.ckTopicViews, !mineTopicViewsCountZero)
    }

    private fun bindDalveTixView() {
        val defaultActions: List<DalvetixDataItemBean> = DalvetixDataProvider.getDalvetixItems(data2, false)
        val feedColumn = FeedItemHelper.isFeedColumn(data2)
        // Long press is enabled only for feed-column items that have at least one reason.
        // Otherwise the listener is cleared, so a recycled holder does not keep the previous
        // item's handler.
        if (feedColumn && !DataUtils.isEmpty(defaultActions)) {
            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    // Returning false leaves a long press on a fake item unconsumed, and the panel
                    // never opens.
                    if (data2.fake) {
                        return false
                    }
                    feedVM?.setPosition(bindingAdapterPosition)
                    return true
                }
            })
        } else {
            itemView.setOnLongClickListener(null)
        }
        dataBinding.moveArrow.setOnClickListener { feedVM?.clearPosition() }
        dataBinding.feedbackContainer.setOnClickListener { feedVM?.clearPosition() }

        dataBinding.dalvetixLayout.setItems(defaultActions) { bean: DalvetixDataItemBean ->
            if (bean.holderType == 2) {
                feedVM?.showFeedActionMenu(context as FragmentActivity,data2,bindingAdapterPosition) { i, data ->
                    dispatcher?.dispatch(FeedItemEvents.REMOVE_ITEM, data)
                    dispatcher?.dispatch(FeedPositionEvents.REMOVE_POSITION, i)
                }
            } else {
                DalvetixDataProvider.requestDalvetix(data2, bean.title, null)
                val titleStr: String = bean.title
                // The business type is the text before the first "/". For example, "Ads/Too many"
                // gives "Ads", and a title without a slash is used whole.
                val idx = titleStr.indexOf("/")
                val businessType = if (idx < 0) {
                    bean.title
                } else {
                    titleStr.substring(0, idx)
                }
                ChatStatistics.trackDalvetixReason(businessType, "", data2.skipId, data2.skipType)
                // The item is removed by data and then by position, only after the request and
                // tracking have already used data2.
                dispatcher?.dispatch(FeedItemEvents.REMOVE_ITEM, data2)
                dispatcher?.dispatch(FeedPositionEvents.REMOVE_POSITION, bindingAdapterPosition)
                ToastUtils.show(Core.context(), Core.context().getString(R.string.biz_nointrest_tip))
            }
        }

    }

    private fun releaseExposureTag() {
        // A click is reported only when the view carries an ExposureTag under this key.
        val tag = convertView.getTag(R.id.galaxy_tag_1)
        if (tag is ExposureTag) {
            ChatStatistics.reportExposureClick(tag)
        }
    }

    public override fun onHolderAttached() {
        super.onHolderAttached()
        // observeForever is not tied to a lifecycle, so the matching removeObserver in
        // onHolderDetached is required. Without it, a detached holder keeps receiving position
        // updates.
        feedVM?.positionData?.observeForever(selectedObserver)
    }

    public override fun onHolderDetached() {
        feedVM?.positionData?.removeObserver(selectedObserver)
        super.onHolderDetached()
    }

    override fun bindData(data: NewsItemBean) {
        super.bindData(data)
        bindImage(data)
        bindTitle(data)
        bindCounts(data)
        bindDalveTixView()
        bindItemClick()
    }

    open fun bindItemClick() {
        itemView.setOnClickListener {
            // The cast matches handleItemClick's parameter type. Subclasses can override either
            // method to change the tap behaviour.
            handleItemClick(data2, this as CommentViewHolder<Any>)
        }
    }

    open fun handleItemClick(data: NewsItemBean,
                             holder: CommentViewHolder<Any>) {
        FeedItemHelper.openDetail(context, data, holder)
        // The exposure click is reported after the detail page has been opened.
        releaseExposureTag()
    }
}
