/*
 * RankInfo is a Gson bean for one ranking list, including its multi-tab lists. joinPersonNumShow
 * turns the participant count into display text. scoreObjectInfo returns a tab's score object and
 * sets its shown rank number in place.
 */
package com.netease.community.biz.square.bean

import app.text2.StringUtils
import com.google.gson.annotations.Expose
import com.netease.community.modules.scoreobj.bean.GroupInfo
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.support.IdInterface.IGsonBean

data class RankInfo(
        val rankingId: String?,        //榜单id
        val rankingName: String?,      //榜单名
        val rankingTabName: String?,   //tab名称
        var rankingType: Int? = RANKING_TYPE_POSITIVE, //榜单类型
        val icon: String?,
        var categoryId: String?,       //分类id
        var description: String?,      //描述
        var joinPersonNum: Long?,     //参与人数
        val topicList: List<RankTopicInfo>?,
        val cursor: String?,
        var backgroundUrl: String?,
        var backgroundGroup: BackgroundGroup?,
        var scoreCount: Long?,
        var replyId: String?,
        @Expose(serialize = false) var shareScoreObjInfo: ScoreObjInfoBean?,
        var groupInfo: GroupInfo? = null, //版块
        var submitScoreSwitch: Boolean? = null,
        var tabList: List<RankTabInfo>?, //多tab
        var scoreObjList: List<RankScoreObjectInfo>?,       //多tab的记分对象列表
        var rankingNum: Int?,              //排名
        var needIcon: Int = 1,
        var scoreSwitch: Int = 1,
        var commentSwitch: Int = 1,
        var hasHighLow: Boolean? = true,         // 有无最赞最踩, 默认有
        var resourceStyle: Int? = RESOURCE_STYLE_SQUARE,    // 新版榜单方图长图物料, 0:方图  1:长图
        var evaLibInfo : EvaLibData?,
        @Expose(serialize = false) var refreshId: String? = null,
) : IGsonBean {
    /**
     * 参与人数展示
     */
    fun joinPersonNumShow(): String {
        // A null count gives an empty string and a zero or negative count gives "0"; only positive
        // counts use the formatted text.
        return joinPersonNum?.let {
            val count = StringUtils.formatCount(it)
            if (it <= 0) "0"
            else count!!
        } ?: ""
    }

    /**
     * 根据顺序获取多tab榜单的RankScoreObjectInfo
     * @param position 顺序位置
     */
    fun scoreObjectInfo(position: Int): RankScoreObjectInfo? = if (scoreObjList?.size ?: 0 > position) {
        // The size check (a null list counts as size 0) keeps the index in range. The stored item
        // is changed in place, so each call resets its topicShowNo.
        scoreObjList?.get(position)?.apply {
            // A null hasHighLow is not false, so it falls through to the scoreSwitch check.
            if (hasHighLow == false) {
                // -1 hides the number when hasHighLow is false or scoreSwitch is 2.
                this.topicShowNo = -1
            } else if (scoreSwitch == 2) {
                this.topicShowNo = -1
            } else {
                // The rank is one-based: position 0 shows 1, and position 2 shows 3.
                this.topicShowNo = position + 1
            }
        }
    } else null

    companion object {
        // 榜单类型
        const val RANKING_TYPE_POSITIVE = 1
        const val RANKING_TYPE_NEGATIVE = 2
        const val RANKING_TYPE_HOT = 3

        // 新版榜单方图长图物料, 0:方图  1:长图
        const val RESOURCE_STYLE_SQUARE = 0
        const val RESOURCE_STYLE_LONG = 1
    }
}
