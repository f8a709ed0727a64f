/*
 * Adapts a list of RankScoreObjectInfo items for a ranking page and picks one of two holder
 * classes per row by resourceStyle, passing each holder the fragment, tab type and both LiveData
 * switches. Each bind first writes the displayed rank number into the item, then lets the base
 * adapter bind it, then attaches an exposure tag to the row's view. pos and tip are only stored
 * here, and pos is read back through getPos.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.card.holder.BaseViewHolder
import app.data.ListItemEventCell
import app.view.transform.HolderRules
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.rankdetail.bean.RankScoreObjectResponse
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import feed.callback.ExposureTagKeys
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import newslist.FeedItemGroup

class RankScoreObjectListAdapter(requestManager: ImageSession, private var fragment: Fragment,
                             from: RankTopicTabComp.TabType?,
                             private var scoreSwitch: LiveData<Int>?,
                             private var commentSwitch: LiveData<Int>?): ListAdapter2<RankScoreObjectInfo, Void>(requestManager) {
    private var pos = 0

    private var tip: String? = null
    private var tabType = from

    /**
     * Captured once when the adapter is built; its string form is the first field of every
     * exposure cell, so all rows from one adapter share it.
     */
    private var createTime = System.currentTimeMillis()

    companion object {}

    override fun createHolderRules(): HolderRules {
        return FeedItemGroup.create()
    }

    private fun bindTag(holder: BaseViewHolder<RankScoreObjectInfo>?, pos: Int) {
        // Rows without a holder, or whose holder cannot attach, get no tag; a holder with null
        // data2 is skipped as well.
        if (holder == null || !holder.canAttach()) return
        holder.data2?.let { data ->
            val eventCell = ListItemEventCell(
                createTime.toString(),
                data.scoreObjId,
                "scoreObj",
                pos,
                data.galaxyExtra
            )
            holder.convertView.setTag(ExposureTagKeys.EXPOSURE, eventCell)
        }
    }

    fun getPos() = pos

    /**
     * A null argument leaves the stored pos unchanged.
     */
    fun setPos(pos: Int?) {
        pos?.let {
            this.pos = it
        }
    }

    fun setTip(tip: String?) {
        this.tip = tip
    }

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<RankScoreObjectInfo>?, basicPos: Int) {
        // The numbering mode is decided by the first item alone: when it is pinned, the rule below
        // applies to every row in the list.
        var isTop = false
        if (items.size > 0) {
            isTop = items[0].isTop
        }
        var temp: RankScoreObjectInfo = items[basicPos];
        // With a pinned first item, pinned items show their ranking number and the rest their position
        if (isTop) {
            // Example: with items[0] pinned, a pinned item with rankingNum 1 shows 1, and an
            // unpinned item at index 3 shows 3, the raw index; in a list with no pinned first
            // item, index 3 shows 4.
            var tempPos: Int? = basicPos;
            if (temp.isTop) {
                tempPos = temp.rankingNum
            }
            temp.topicShowNo = tempPos;
        } else {
            temp.topicShowNo = basicPos + 1;
        }
        // topicShowNo is written before the base bind, so the value is already set on the item
        // when that bind runs.
        super.onBindBasicItemViewHolder(holder, basicPos)
        bindTag(holder, basicPos)
    }


    override fun onCreateViewHolder(requestManager: ImageSession, parent: ViewGroup?,viewType:Int): BaseViewHolder<*> {
        val holder = if (viewType == 1) {
            RankScoreObjectHolder2(requestManager, parent!!, fragment,tabType,scoreSwitch,commentSwitch)
        } else {
            RankScoreObjectHolder(requestManager, parent!!, fragment,tabType,scoreSwitch,commentSwitch)
        }
        return holder
    }

    /**
     * resourceStyle 1 maps to type 1 and RankScoreObjectHolder2; any other value, a null style, or
     * a position past the end maps to 0 and RankScoreObjectHolder.
     */
    override fun getItemType(position: Int):Int {
        val scoreObj = items.getOrNull(position)?.resourceStyle
        return if(scoreObj==1){
            1
        }else{
            0
        }
    }


}
