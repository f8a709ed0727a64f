/*
 * Binds one ranked score object to a RecyclerView row. It numbers the item, decides from the tab
 * type and the adapter's cutoff position whether the score control shows, pushes the values into
 * the data binding, and wires the rating, comment and row clicks. Rating and comment clicks open
 * the score dialog in the host fragment's child fragment manager. scoreSwitch is observed only
 * between attach and detach. When it equals 2, at that point or at any bind, the score view is
 * cleared. Subclasses supply the layout and the RankScoreView inside it.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.data.ListItemEventCell
import app.res.DrawableIds
import app.ranking.score.RankScoreView
import app.recycler2.ManagedBindingViewHolder
import analytics.GalaxyReporter
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment
import feed.callback.ExposureTagKeys
import glide.mediastore.ImageSession
import rating.ScoreApi

abstract class BaseScoreObjectHolder<VDB : ViewDataBinding>(
    requestManager: ImageSession,
    parent: ViewGroup,
    layoutId: Int,
    private var fragment: Fragment,
    private var tabType: RankTopicTabComp.TabType?,
    private var scoreSwitch: LiveData<Int>?,
    private var commentSwitch: LiveData<Int>?,
) : ManagedBindingViewHolder<RankScoreObjectInfo, VDB>(
    requestManager, parent, layoutId) {

    private fun showScoreDialog(itemData: RankScoreObjectInfo, score: Float?) {
        ScoreApi.openScoreFragment(
            fragment.childFragmentManager,
            itemData,
            score
        )
    }

    /**
     * The holder has no lifecycle owner, so this observer is added with observeForever and must be
     * removed on detach, or the LiveData keeps the recycled holder alive.
     */
    private val switchObserver = Observer<Int> { t ->
        if (t == 2) {
            getScoreObjectView().clear()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scoreSwitch?.observeForever(switchObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scoreSwitch?.removeObserver(switchObserver)
    }

    override fun bindItem(itemData: RankScoreObjectInfo) {
        //显示打分按钮还是显示评论排序
        val index = getPosition()
        // The shown number is one-based, so the item at position 0 displays 1.
        itemData.topicShowNo = index + 1
        val adapter = bindingAdapter
        //列表中位置<pos的显示打分,否则显示评论
        val pos = if (adapter is RankScoreObjectListAdapter) {
            adapter.getPos()
        } else {
            -1
        }
        val showScore: Boolean
        val viewType: Int
        if (tabType != null) {
            val isHot = tabType == RankTopicTabComp.TabType.TabByHot
            val isScored = tabType == RankTopicTabComp.TabType.TabFromHigh ||
                    tabType == RankTopicTabComp.TabType.TabFromLow
            // Example: on TabFromHigh with a cutoff of 3, positions 0 to 2 show the score and 3
            // onward do not; a non-matching adapter gives -1, which falls into the default range
            // and shows the score for hot and scored tabs.
            val isScoreRange = pos >= 0 && getPosition() < pos
            val isDefaultRange = pos < 0
            showScore = (isHot || isScored) && (isScoreRange || isDefaultRange)
            viewType = if (isHot) {
                3
            } else {
                1
            }
        } else {
            showScore = true
            viewType = 1
        }
        binding.setVariable(71, showScore)
        binding.setVariable(66, viewType)
        binding.setVariable(12, itemData)

        // Both entries open the same dialog, seeded with the user's existing score or 0f, and
        // report the same entrance.
        getScoreObjectView().setRateStarAreaClick {
            showScoreDialog(itemData, itemData.myScoreInfo?.scoreValue ?: 0f)
            GalaxyReporter.reportEntranceWithId("榜单详情_评分入口", itemData.scoreObjId)
        }
        getScoreObjectView().setWriteCommentClick {
            showScoreDialog(itemData, itemData.myScoreInfo?.scoreValue ?: 0f)
            GalaxyReporter.reportEntranceWithId("榜单详情_评分入口", itemData.scoreObjId)
        }
        binding.root.setOnClickListener {
            val context = itemView.context
            ScoreObjectDetailFragment.launch(context, itemData.scoreObjId)
            // A click is reported only when the row's exposure tag holds a ListItemEventCell.
            val eventCell = getConvertView().getTag(ExposureTagKeys.ITEM_EVENT_TAG)
            if (eventCell != null && eventCell is ListItemEventCell) {
                GalaxyReporter.reportListItemClickSimple(eventCell)
            }
        }
        val view = getScoreObjectView() as View
        // The else branch clears the background because recycled rows would otherwise keep a
        // previous top item's drawable.
        if (getData2().isTop) {
            view.setBackgroundResource(DrawableIds.score_obj_top_item_bg)
        } else {
            view.background = null
        }
        // Rechecked here because the observer does not fire again when an attached row is rebound
        // to new data.
        if (scoreSwitch?.value == 2) {
            getScoreObjectView().clear()
        }
        // Applies the variables immediately rather than on the next frame.
        binding.executePendingBindings()
    }

    protected abstract fun getScoreObjectView(): RankScoreView
}
