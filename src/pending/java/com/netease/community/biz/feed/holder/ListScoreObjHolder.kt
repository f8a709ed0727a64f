/*
 * A feed list view holder that binds a NewsItemBean's score-object ranking data into a data-bound
 * layout: ranking name with rank number, join count, icon, name, score text and rating component,
 * or a rate-detail entry when scoreSwitch is 2. Long-press goes through the shared FeedViewModel
 * position: handleLongClick stores this holder's adapter position, and the observer, registered
 * only while attached, shows the feedback container on the holder whose position matches. Clicking
 * the mask or the container clears that position. Picking a dalvetix item either opens the view
 * model's action menu or requests dalvetix directly, then dispatches DALVETIX and REMOVE. The
 * handlers read getData2(), so they only work after bindData has run.
 */
package com.netease.community.biz.feed.holder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.feed.common.FeedItemHelper
import com.netease.community.biz.feed.common.DalvetixDataProvider
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ToastUtils

import app.databinding.TopicRateDoneBinding as LayoutScoreObjHolderBinding

import dispatch.ItemEventDispatcher

import events.DataEvents
import events.PositionEvents

import galaxy.GalaxyTag

import com.netease.newsreader.common.utils.NumberFormatUtils

import app.binding.DataBindingViewHolder as BaseBindingHolder

import statistics.ChatStatistics

import app.touch.ViewUtils

import app.card.holder.BaseViewHolder as CommentViewHolder

@StabilityInferred(parameters = 0)
open class ListScoreObjHolder(dispatcher: ItemEventDispatcher?, private val feedViewModel: FeedViewModel?, parent: ViewGroup) :
    BaseBindingHolder<NewsItemBean, LayoutScoreObjHolderBinding>(parent, R.layout.layout_score_obj_holder) {
    val dispatcher = dispatcher
    /**
     * Kept as a field so the same instance passed to observeForever in onViewAttached can be
     * removed in onViewDetached; a fresh lambda would not match and would stay registered.
     */
    private val feedbackObserver = Observer<Int> { position: Int? ->
        updateFeedbackVisibility(position)
    }

    companion object {

        /**
         * Shows the bare name when rankHasHighLow is false (null does not count), scoreSwitch is
         * 2, or rankingNum trims to "0". Otherwise, for example "Top Games" with "3", it sets "Top
         * Games No.3" and checks wrapping after layout.
         */
        fun setRankName(rankNameView: TextView, rankingName: String, rankingNum: String, scoreSwitch: Int?, rankHasHighLow: Boolean?) {
            if (rankHasHighLow == false || scoreSwitch == 2 || "0" == rankingNum.trim()) {
                rankNameView.text = rankingName
                return
            }
            rankNameView.text = "$rankingName No.$rankingNum"
            // Posted so that lineCount and measuredWidth reflect the new text after layout.
            rankNameView.post { appendRankNumber(rankNameView, rankingName, rankingNum) }
        }

        // 名称本身放得下但整行已换行时，把排名移到第二行
        private fun appendRankNumber(rankNameView: TextView, rankingName: String, rankingNum: String) {
            val paint = rankNameView.paint
            val rankNameWidth = paint.measureText(rankingName)
            // Example: the name alone fits the width, but " No.3" makes the line wrap, so
            // lineCount is 2 and the rank moves to its own line. A name that is wider than the
            // view by itself is left as it is.
            if (rankNameWidth < rankNameView.measuredWidth && rankNameView.lineCount > 1) {
                rankNameView.text = "$rankingName\nNo.$rankingNum"
            }
        }

        /**
         * A null bean counts as scoreStyle 0. Styles 0 and 2 format the score string resource with
         * uiScoreText(), and every other style shows negativeText instead.
         */
        fun setScoreText(scoreView: TextView, bean: ScoreObjInfoBean?) {
            val spannableStringBuilder = SpannableStringBuilder()
            val scoreStyle = bean?.scoreStyle ?: 0
            if (scoreStyle == 0 || scoreStyle == 2) {
                val scoreText = Core.context().getString(R.string.biz_list_rank_score)
                spannableStringBuilder.append(String.format(scoreText, bean?.uiScoreText() ?: ""))
                val start = 0
                val end = spannableStringBuilder.length
                val relativeSizeSpan = AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    14f, Core.context().resources.displayMetrics).toInt()) // 字号单位是sp
                // The span stops at end - 1, so the last character keeps the TextView's own size
                // while the rest is 14sp.
                spannableStringBuilder.setSpan(relativeSizeSpan, start, end - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                spannableStringBuilder.append(bean?.negativeText)
            }
            ViewUtils.setText(scoreView, spannableStringBuilder)
        }
    }

    private fun bindRankingText() {
        val rankingName = getData2().scoreObjRankInfo?.rankingName ?: ""
        // A missing rankingNum becomes 0 and then "0", so setRankName shows only the name. A
        // missing scoreSwitch becomes 1, which takes the numbered path.
        val rankingNum = getData2().scoreObjRankInfo?.scoreObjInfo?.rankingNum ?: 0
        val scoreSwitch = getData2().scoreObjRankInfo?.scoreObjInfo?.scoreSwitch ?: 1
        val rankHasHighLow = getData2().scoreObjRankInfo?.hasHighLow
        val rankNameView = getDataBinding().topicRankName
        setRankName(rankNameView, rankingName, rankingNum.toString(), scoreSwitch, rankHasHighLow)
    }

    private fun bindRateDetailButton() {
        // Only scoreSwitch 2 swaps the score views for the rate-detail entry. Other values show
        // the score views and hide the rate-detail entry.
        if (getData2().scoreObjRankInfo?.scoreObjInfo?.scoreSwitch == 2) {
            getDataBinding().score.visibility = View.GONE
            getDataBinding().rateDoneComp.visibility = View.GONE
            getDataBinding().rateDetailContainer.visibility = View.VISIBLE
            getDataBinding().scoreInfoContainer.visibility = View.GONE
            getDataBinding().rateDetailText.text = Core.context().getString(R.string.biz_news_list_rate_detail)
        } else {
            getDataBinding().score.visibility = View.VISIBLE
            getDataBinding().rateDoneComp.visibility = View.VISIBLE
            getDataBinding().rateDetailContainer.visibility = View.GONE
            getDataBinding().scoreInfoContainer.visibility = View.VISIBLE
        }
    }

    private fun bindDalveTixView() {
        val noInterestBeans = DalvetixDataProvider.getDalvetixItems(getData2(), false)
        // The long-press listener is set only when dalvetix is supported and has items. Otherwise
        // it is cleared, so a recycled holder does not keep a listener from earlier data.
        if (FeedItemHelper.supportsDalvetix(getData2()) && !DataUtils.isEmpty(noInterestBeans)) {
            itemView.setOnLongClickListener { v -> handleLongClick(v) }
        } else {
            itemView.setOnLongClickListener(null)
        }
        // Both clicks clear the shared position, which the observer turns into hiding the feedback
        // container.
        getDataBinding().feedbackMask.setOnClickListener { v -> onFeedbackClick(v) }
        getDataBinding().feedbackContainer.setOnClickListener { v -> onRateDetailClick(v) }
        getDataBinding().dalvetixView.bindDalvetixItems(noInterestBeans) { dalvetixDataItemBean: DalvetixDataItemBean? -> onDalvetixItemClick(dalvetixDataItemBean!!) }
    }

    private fun handleLongClick(view: View): Boolean {
        // Fake items return false, so the long click is not consumed and no position is set.
        if (getData2().fake) return false
        // Every attached holder observing positionData gets this value, and only the one whose
        // bindingAdapterPosition matches shows its feedback container.
        feedViewModel?.setPosition(bindingAdapterPosition)
        return true
    }

    private fun onFeedbackClick(view: View?) {
        feedViewModel?.clearPosition()
    }

    private fun onRateDetailClick(view: View?) {
        feedViewModel?.clearPosition()
    }

    private fun onDalvetixItemClick(data: DalvetixDataItemBean) {
        // Holder type 2 defers to the view model's action menu. Its callback dispatches the
        // position and data that the menu reports, not this holder's.
        if (data.getHolderType() == 2) {
            val vm = feedViewModel ?: return
            vm.showFeedActionMenu(getContext() as FragmentActivity, getData2(), bindingAdapterPosition
            ){position, data ->
                dispatcher?.dispatch(DataEvents.DALVETIX, data)
                dispatcher?.dispatch(PositionEvents.REMOVE, position)
            }
        } else {
            DalvetixDataProvider.requestDalvetix(getData2(), data.title, null)
            var sourceName = data.title
            // The statistics source is the title up to its first "/". For example,
            // "Sports/Football" gives "Sports", and a title without "/" is used whole.
            val splitPos = sourceName.indexOf("/")
            sourceName = if (splitPos < 0) data.title else sourceName.substring(0, splitPos)
            ChatStatistics.trackDalvetix(sourceName, "", getData2().skipId, getData2().skipType)
            // DALVETIX is sent before REMOVE, and both are sent while bindingAdapterPosition
            // still refers to this item.
            dispatcher?.dispatch(DataEvents.DALVETIX, getData2())
            dispatcher?.dispatch(PositionEvents.REMOVE, bindingAdapterPosition)
            ToastUtils.show(Core.context(), Core.context().getString(R.string.biz_nointrest_tip))
        }
    }

    private fun onItemClick(view: View?) {
        // openItem is open, so subclasses can change what a tap does while bindItemClick keeps the
        // wiring.
        openItem(getData2(), this as CommentViewHolder<Any>)
    }

    private fun updateFeedbackVisibility(position: Int?) {
        // Visible only when a position is set and equals this holder's current adapter position. A
        // cleared (null) position hides it.
        ChatUtils.setVisible(getDataBinding().feedbackContainer,
            position != null && bindingAdapterPosition == position)
    }

    private fun unbindGalaxyTag() {
        // Tracked only if the view carries a GalaxyTag under galaxy_tag_1. This runs after
        // handleItemClick.
        val tag = getConvertView().getTag(R.id.galaxy_tag_1)
        if (tag is GalaxyTag) {
            ChatStatistics.trackItemClick(tag)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Observing starts on attach so that only holders on screen react to position changes.
        feedViewModel?.positionData?.observeForever(feedbackObserver)
    }

    override fun onViewDetached() {
        // Removed before super.onViewDetached(), pairing with the observeForever call on attach.
        feedViewModel?.positionData?.removeObserver(feedbackObserver)
        super.onViewDetached()
    }

    override fun bindData(data: NewsItemBean) {
        super.bindData(data)
        bindRankingText()
        // When joinPersonNum is null, the format argument is null rather than a formatted count.
        getDataBinding().joinCount.text = Core.context().getString(R.string.biz_list_rank_topic_join_count, data.scoreObjRankInfo?.joinPersonNum?.let { NumberFormatUtils.formatCount(it.toLong()) })
        // The parsed scoreObjHead URL is used first, with the rank info's icon as the fallback
        // when the head is absent.
        getDataBinding().scoreObjIcon.loadImage(data.scoreObjRankInfo?.scoreObjInfo?.scoreObjHead?.let { ChatUtils.parseImageUrl(it) } ?: data.scoreObjRankInfo?.icon)
        getDataBinding().scoreObjName.text = data.scoreObjRankInfo?.scoreObjInfo?.scoreObjName
        setScoreText(getDataBinding().score, data.scoreObjRankInfo?.scoreObjInfo)
        // A missing scoreValue shows as 0.
        getDataBinding().rateDoneComp.setScore("", data.scoreObjRankInfo?.scoreObjInfo?.scoreValue ?: 0F,true,false)
        bindRateDetailButton()
        bindDalveTixView()
        // Bound last, after the long-click and dalvetix listeners, through an open method that
        // subclasses may override.
        bindItemClick()
    }

    open fun bindItemClick() {
        itemView.setOnClickListener { v -> onItemClick(v) }
    }

    open fun openItem(data: NewsItemBean, holder: CommentViewHolder<Any>) {
        FeedItemHelper.handleItemClick(getContext(), data, holder)
        unbindGalaxyTag()
    }
}
