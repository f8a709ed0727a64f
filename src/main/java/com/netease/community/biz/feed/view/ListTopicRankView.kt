/*
 * Shows a rating ranking limited to three entries, each rendered by a fresh ListRateRankItemView.
 * Before binding, it sets each entry's topicShowNo to its 1-based position for the rank badge; the
 * high/low flag and the ranking type pass through unchanged.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import res.AppLayouts
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.square.bean.RankScoreObjectInfo

/**
 * 评分榜单，最多显示到第三名，单项显示排名、分数等信息
 */
class ListTopicRankView : LinearLayout {

    private var rankListContainer: LinearLayout

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, AppLayouts.biz_list_topic_rank_view_layout, this)
        rankListContainer = findViewById(ViewIds.topic_rank_list_container)
    }

    fun bindRankList(rankInfoBeans: List<RankScoreObjectInfo>?, rankHasHighLow: Boolean?, rankingType: Int?) {
        // The view shows itself and rebuilds only when DataUtils.valid accepts the list; otherwise
        // children and visibility stay as they were.
        if (DataUtils.valid(rankInfoBeans) && rankListContainer != null) {
            ViewUtils.show(this)
            rankListContainer.removeAllViews()

            val rankCount = minOf(rankInfoBeans?.size ?: 0, 3)
            for (index in 0 until rankCount) {
                val rankTopicInfo = rankInfoBeans?.get(index)
                // This writes into the caller's bean, so the first three objects in the list end
                // up numbered 1, 2 and 3.
                rankTopicInfo?.topicShowNo = index + 1
                val view = ListRateRankItemView(context).apply {
                    bindScoreInfo(rankTopicInfo, rankHasHighLow, rankingType)
                }
                rankListContainer.addView(view)
            }
        }
    }
}
