/*
 * Binds a ranking card for a rated object in a feed list. bindData fills in the name, icon, join
 * count, rank label and score, then sets up long-press feedback actions and the item click.
 * Feedback visibility is shared through the view model's positionData. A long press stores this
 * holder's adapter position, positionObserver shows the feedback container only on the holder
 * whose position matches, and tapping the mask or the container clears it. Choosing a reason
 * dispatches REMOVE_DATA and REMOVE_POSITION so the list drops the item.
 */
package com.netease.community.biz.feed.holder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import attitude.AttitudeHelper
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.feed.common.FeedActionHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.utils.LiveDataUtils
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ToastUtils
import databinding.ItemRateObjBinding
import event.ListEvent
import event.MediaGridListener
import format.NumberFormatter
import galaxy.GalaxyReporter
import galaxyinfo.GalaxyItemInfo
import app.binding.DataBindingViewHolder as BaseBindingHolder
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import v4.EventDispatcher

/**
 * 列表页 - 评分对象卡片
 */
open class ListRateObjHolder(val dispatcher: EventDispatcher?,
                        private val feedVM: FeedViewModel?,
                        parent: ViewGroup
) :
    BaseBindingHolder<NewsItemBean, ItemRateObjBinding>(parent, R.layout.layout_rate_obj_holder) {

    // 当前展示反馈浮层的位置与本条目一致时显示反馈容器
    private var positionObserver = Observer<Int?> { integer: Int? ->
        LiveDataUtils.setVisible(dataBinding.feedbackContainer, integer != null && bindingAdapterPosition == integer)
    }

    /**
     * A missing rank number becomes "0", which setRankName treats as "no rank" and shows only the
     * name. A missing name becomes an empty string.
     */
    private fun bindRankInfo() {
        val rankName: String? = data2.scoreObjRankInfo?.rankingName
        val rankNum: Int? = data2.scoreObjRankInfo?.scoreObjInfo?.rankingNum
        setRankName(dataBinding.topicRankName, rankName?:"",rankNum?.toString()?:"0")
    }

    /**
     * Long press is enabled only when feedback is allowed and the view model returns actions.
     * Otherwise the listener is cleared, so a recycled holder does not keep the previous item's
     * long-press behaviour.
     */
    private fun bindActions() {
        val itemActions = feedVM?.getDalvetixItems(data2)
        if (FeedActionHelper.canShowFeedback(data2) && !DataUtils.isEmpty(itemActions)) {
            itemView.setOnLongClickListener {
                // Returning false leaves the long press unconsumed and does not set the shared
                // position, so fake items never show the feedback layer.
                if (data2.fake) {
                    return@setOnLongClickListener false
                }
                feedVM?.setPosition(bindingAdapterPosition)
                true
            }
        } else {
            itemView.setOnLongClickListener(null)
        }
        dataBinding.feedbackMask.setOnClickListener { feedVM?.clearPosition() }
        dataBinding.feedbackContainer.setOnClickListener { feedVM?.clearPosition() }
        dataBinding.dalvetixView.bind(itemActions) { item ->
            if (item.holderType == 2) {
                feedVM?.showOtherReasons(context as FragmentActivity, data2, bindingAdapterPosition) { position, itemData ->
                    dispatcher?.dispatch(ListEvent.REMOVE_DATA, itemData)
                    dispatcher?.dispatch(MediaGridListener.REMOVE_POSITION, position)
                }
            } else {
                feedVM?.dalvetix(data2, item.title)
                val title: String = item.title
                // Only the text before the first "/" is reported. For example, "A/B" reports "A",
                // and a title with no "/" is reported whole.
                val index: Int = title.indexOf("/")
                val reason: String = if (index < 0) item.title else title.substring(0, index)
                GalaxyReporter.reportDalvetix(reason, "", data2.skipId, data2.skipType)
                dispatcher?.dispatch(ListEvent.REMOVE_DATA, data2)
                dispatcher?.dispatch(MediaGridListener.REMOVE_POSITION, bindingAdapterPosition)
                ToastUtils.show(Core.context(), Core.context().getString(R.string.biz_nointrest_tip))
            }
        }
    }

    /**
     * Reports an item click for the GalaxyItemInfo stored in convertView's tag. Nothing is
     * reported when the tag is missing or holds another type.
     */
    private fun clearGalaxyTag() {
        val holderData = convertView.getTag(R.id.galaxy_tag_1)
        if (holderData is GalaxyItemInfo) {
            GalaxyReporter.reportItemClick(holderData)
        }
    }

    override fun startObserving() {
        super.startObserving()
        // observeForever is not tied to a lifecycle, so the observer stays attached until
        // stopObserving removes it. The two calls must stay paired.
        feedVM?.positionData?.observeForever(positionObserver)
    }

    override fun stopObserving() {
        feedVM?.positionData?.removeObserver(positionObserver)
        super.stopObserving()
    }

    override fun bindData(data: NewsItemBean) {
        super.bindData(data)
        bindRankInfo()
        // When joinPersonNum is null, the format argument is null, and the next line hides the
        // view.
        dataBinding.joinCount.setText(
                Core.context().getString(
                R.string.biz_list_rank_topic_join_count,
                data.scoreObjRankInfo?.joinPersonNum?.let { it1 -> NumberFormatter.formatCount(it1.toLong()) }))
        ChatUtils.setVisible(dataBinding.joinCount, data.scoreObjRankInfo?.joinPersonNum != null)
        // The object's head image, resolved through getImageUrl, is preferred. The rank info icon
        // is used only when there is no head.
        dataBinding.icon.loadImage(data.scoreObjRankInfo?.scoreObjInfo?.scoreObjHead?.let { it1 ->
            LiveDataUtils.getImageUrl(
               it1
            )
        } ?: data.scoreObjRankInfo?.icon)
        dataBinding.name.text = data.scoreObjRankInfo?.scoreObjInfo?.scoreObjName
        // A missing score is shown as 0.
        setScoreText(
            dataBinding.score,
            data.scoreObjRankInfo?.scoreObjInfo?.scoreValue ?: 0f)
        dataBinding.rateDoneComp.bindScore("", data.scoreObjRankInfo?.scoreObjInfo?.scoreValue ?: 0f, true, false)
        bindActions()
        bindItemClick()
    }

    /**
     * 绑定点击事件
     */
    open fun bindItemClick() {
        itemView.setOnClickListener {
            // The cast lets subclasses override handleItemClick with the generic holder type
            // FeedActionHelper expects.
            @Suppress("UNCHECKED_CAST")
            handleItemClick(data2, this as BaseRecyclerViewHolder<Any>)
        }
    }

    /**
     * 点击事件
     */
    open fun handleItemClick(data: NewsItemBean, holder: BaseRecyclerViewHolder<Any>) {
        FeedActionHelper.onItemClick(context, data, holder)
        clearGalaxyTag()
    }


    companion object {
        fun setRankName(rankNameView: TextView, rankingName: String, rankingNum: String) {
            // The value is trimmed, so " 0 " also counts as no rank.
            if ("0" == rankingNum.trim()) {
                // 名次为 0 时不显示 No.
                rankNameView.text = rankingName
            } else {
                rankNameView.text = rankingName + " No." + rankingNum
                // post defers the check until after layout, so measuredWidth and the line count
                // reflect the text just set.
                rankNameView.post { updateRankNameWithNo(rankNameView, rankingName, rankingNum) }
            }
        }

        private fun updateRankNameWithNo(rankNameView: TextView, rankingName: String, rankingNum: String) {
            // If the name alone fits the width but the combined text wrapped, "No." is moved to
            // its own line so the number is not split mid-line. For example, "Name No.12" wrapping
            // to two lines becomes "Name\nNo.12".
            if (rankNameView.getPaint().measureText(rankingName) < rankNameView.measuredWidth &&
                    rankNameView.getLineCount() > 1) {
                rankNameView.text = rankingName + "\nNo." + rankingNum
            }
        }

        fun setScoreText(scoreView: TextView, score: Float) {
            val format = String.format(
                    Core.context().getString(R.string.biz_list_rank_score), score.toString())
            val spannableString = SpannableStringBuilder(format)
            val length = spannableString.length
            //设置分数的字号
            val fontSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14f, Core.context().resources.displayMetrics).toInt()
            // The 14sp size, converted to pixels, covers every character except the last, so the
            // final character of the formatted string keeps the view's own text size.
            spannableString.setSpan(AbsoluteSizeSpan(fontSize), 0, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            AttitudeHelper.setSpannableText(scoreView, spannableString)
        }

    }
}
