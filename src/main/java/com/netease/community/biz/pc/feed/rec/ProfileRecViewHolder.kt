/*
 * A feed card view holder that adds a footer, inflated lazily from a stub, next to the usual
 * visible-range, page-view, scheduled-publish and tip-tag views. The footer shows only under the
 * rule in isProfileRecVisible. A MediatorLiveData merges profileRecVM's consumed flag with a local
 * attached flag. The footer observer is registered on attach and removed on detach. Binding an
 * item whose recommendId equals the target id posts a delayed call that marks the target consumed,
 * and the mediator then hides the footer again.
 */
package com.netease.community.biz.pc.feed.rec

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.cm.core.Core
import com.netease.community.App
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedItemViewHolder
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publishnew.utils.TimeFormatter
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import app.viper.ActionDispatcher
import app.text2.StringUtils
import app.card.holder.BaseViewHolder
import app.res.DrawableIds
import app.res.ResourceIds as StringIds
import app.touch.ViewUtils

class ProfileRecViewHolder(dispatcher: ActionDispatcher?, feedVM: FeedViewModel?, parent: ViewGroup, private val profileRecVM: ProfileRecViewModel?) :
    FeedItemViewHolder(dispatcher,feedVM,parent){

    /**
     * Kept as LiveData rather than a plain Boolean so that attach and detach changes also re-run
     * the visibility check through the mediator.
     */
    private val attached = MutableLiveData(false)
    private val visibleMediator = MediatorLiveData<Boolean>()
    /**
     * The stub is inflated only on the first true value; after that each change just toggles the
     * inflated view's visibility.
     */
    private val visibilityObserver = Observer<Boolean> {
        if (it) {
            if (inflatedView == null) {
                inflatedView = binding.footerStub.viewStub?.inflate()
            }
            inflatedView?.setVisible(true)
        } else {
            inflatedView?.setVisible(false)
        }
    }
    init {
        // Sources are added only when profileRecVM is non-null; without it the mediator never gets
        // a value and the footer is never shown.
        if(profileRecVM != null){
            visibleMediator.addSource(profileRecVM.targetRecConsumedLiveData){
                visibleMediator.value = isProfileRecVisible()
            }

            visibleMediator.addSource(attached){
                visibleMediator.value = isProfileRecVisible()
            }
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The mediator listens to its sources only while it has an active observer. Once
        // observeForever activates it, both sources deliver their current values, and visibility
        // is computed with attached already true.
        attached.value = true
        visibleMediator.observeForever(visibilityObserver)
    }

    override fun onDetachedFromWindow() {
        // Setting attached to false while the observer is still registered hides the footer before
        // observation stops.
        attached.value = false
        visibleMediator.removeObserver(visibilityObserver)
        super.onDetachedFromWindow()
    }

    // Visible while this item is the targeted recommendation, it is not yet consumed and the holder is attached
    private fun isProfileRecVisible():Boolean{
        // The emptiness check keeps a null or empty recommendId from matching a null or empty
        // target id, which would otherwise compare equal.
        return !TextUtils.isEmpty(newsItem?.recommendId)
                && newsItem?.recommendId == profileRecVM?.getTargetRecId()
                && true != profileRecVM?.targetRecConsumedLiveData?.value
                && true == attached.value
    }

    /**
     * Assigned in onItemBound; read later by isProfileRecVisible and onBindExtra.
     */
    private var newsItem:NewsItemBean? = null
    private var inflatedView:View? = null


    private fun onBindExtra(data: NewsItemBean) {
        // Reads the field set just before this call, not the data parameter. A match schedules
        // refreshRecommend 500 ms later on the main handler.
        if(!TextUtils.isEmpty(this.newsItem?.recommendId) && profileRecVM?.getTargetRecId() == newsItem?.recommendId){
            App.getInstance().mainHandler.postDelayed(this::refreshRecommend,500)
        }
    }

    override fun onItemBound(data: NewsItemBean) {
        super.onItemBound(data)
        this.newsItem = data
        onBindExtra(data)
        ViewUtils.setVisible(binding.subNameText, data.isPind)
        binding.viewContainer.setVisible(false)
        binding.viewRange.setVisible(false)
        var handled = false
        // Range 3 takes its own branch: only viewRange is shown, with a fixed icon and a click
        // that opens the violation dialog, and viewContainer stays hidden.
        if(data.visibleRangeInfo?.visibleRange == 3){
            binding.viewRange.setVisible(true)
            binding.viewRange.text = data.visibleRangeInfo?.visibleRangeText
            binding.viewRange.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_view_range_private_platform,0,0,0)
            binding.viewRange.refreshTheme()
            binding.viewRange.setOnClickListener {
                FeedCardHelper.showViolateDialog(context, data.visibleRangeInfo)
            }
            handled = true
        }else{
            //可见范围
            val (showPv, pvContent) = FeedCardHelper.getPvCountInfo(data).let { it.display to it.count.toLong() }
            val showSchedule = data.showSchedulePublishTag()
            binding.viewContainer.setVisible(showPv || showSchedule)
            // iconText starts hidden and is shown only for the three tip types handled below.
            binding.iconText.visibility = View.GONE
            if(showPv || showSchedule){
                handled = true
                binding.tipTagContainer.setVisible(false)
                // The tip tag is filled only when the page-view count or the schedule tag is
                // shown; otherwise tipTagContainer keeps its earlier state.
                if (data.tipInfo != null && data.tipInfo?.type == NewsItemBean.TipInfo.TYPE_COMMENT_REWARD) {
                    binding.iconText.setText(
                        data.tipInfo?.title.emptyToNull() ?: Core.context().getString(StringIds.biz_comment_reward_tag)

                    )
                    binding.iconText.visibility = View.VISIBLE
                    binding.iconText.setImageSrc(DrawableIds.biz_comment_reward_icon)
                }else if(data.tipInfo != null && data.tipInfo?.type == NewsItemBean.TipInfo.TYPE_DRAW_PRIZE){
                    binding.iconText.setText(
                        data.tipInfo?.title.emptyToNull() ?: Core.context().getString(StringIds.biz_draw_prize_tag)
                    )
                    binding.iconText.visibility = View.VISIBLE
                    binding.iconText.setImageSrc(DrawableIds.biz_draw_prize_icon)
                }else if(data.tipInfo != null && data.tipInfo?.type == NewsItemBean.TipInfo.TYPE_REC_GAME){
                    binding.iconText.setText(
                        Core.context().getString(StringIds.biz_game_feed_tag_pc)

                    )
                    binding.iconText.visibility = View.VISIBLE
                    binding.iconText.setImageSrc(DrawableIds.icon_publish_game_cover_tag)
                }
            }
            binding.schedulePublishContainer.setVisible(showSchedule)
            if(showSchedule){

                // The scheduled publish time is written into commentCountText, not a dedicated
                // view.
                binding.commentCountText.text = TimeFormatter.format2(data.scheduledPublishTime)
            }
            // Codes 2, 4, 5 and 6 get their own icons; any other code, or a null range, falls back
            // to the public icon.
            val visibleImg = when(data.visibleRangeInfo?.visibleRange) {
                2 -> DrawableIds.icon_view_range_private
                4 -> DrawableIds.icon_view_range_mutal
                5 ->DrawableIds.icon_view_range_private_allow
                6 -> DrawableIds.icon_view_range_not_allow
                else -> {
                    DrawableIds.icon_view_range_public
                }
            }
            val pvCount = pvContent
            binding.viewText.setCompoundDrawablesWithIntrinsicBounds(visibleImg,0,0,0)
            // Range 2 shows its range text in place of the formatted view count.
            binding.viewText.text = if(data.visibleRangeInfo?.visibleRange == 2){
                data.visibleRangeInfo?.visibleRangeText
            }else{
                context.getString(StringIds.biz_comment_topic_views, StringUtils.formatCount(pvCount))
            }
            binding.viewText.setVisible(!showSchedule)


            // The listener captures this bind's showSchedule, so a click does nothing while the
            // schedule tag is shown.
            binding.viewContainer.setOnClickListener {
                if(!showSchedule){
                    FeedCardHelper.showVisibleRangeSelector(context,data.skipId,data.visibleRangeInfo,position2,data)
                }
            }
        }
        // The game tag is laid out again only when one of the tags above was shown.
        if(handled){
            binding.gameTagView.requestLayout()
        }

    }


    private fun refreshRecommend(){
        // Marking the target consumed makes every attached holder sharing this profileRecVM
        // recompute visibility and hide its footer.
        profileRecVM?.setTargetRecConsumed(true)
    }

}
