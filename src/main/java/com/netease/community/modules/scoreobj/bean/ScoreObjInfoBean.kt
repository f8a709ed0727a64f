/*
 * Holds one scored object's data for list display: its identity, score and counts, on/off
 * switches, comment, ranking, topic and user details. Most nullable fields default to empty
 * strings, zero or null. The helper methods read scoreStyle, scoreSwitch, scoreCount and
 * negativeText to pick the score text and exactly one score layout. copyOne builds a new copy
 * through a JSON round trip.
 */
package com.netease.community.modules.scoreobj.bean

import app.feed.command.CounterFlags
import app.text2.StringUtils
import app.util3.JsonUtils
import com.netease.community.biz.square.bean.LabelInfo
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.modules.card.card_api.bean.EncyInfo
import com.netease.community.modules.comment.api.data.TopicBean
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.BaseUserInfo

open class ScoreObjInfoBean : IListBean {
    var scoreObjName: String? = ""
    var scoreObjDesc: String? = ""
    var scoreObjId: String? = ""
    var scoreObjHead: String? = ""
    var scoreValue: Float? = 0f
    var scoreCount: Long? = 0
    var joinPersonNum: Long? = null
    var cursor: String? = ""
    var totalCommentCount: Long? = null
    var anonymous: Int = CounterFlags.value
    var scoreSwitch: Int = 1// 评分开关，1开，2关
    var scoreStyle: Int = 0//评分样式
    var authorScoreInfo: ScoreInfo? = null
    var myScoreInfo: ScoreInfo? = null
    var scoreInfo: ScoreInfo? = null
    var commentInfo: ScoreObjCommentInfo? = null
    var commentSwitch: Int = 1// 评论开关，1开，2关
    var userInfo: BaseUserInfo? = null// 用户信息
    var topicInfo: List<TopicBean>? = null// 选择话题
    var publishScoreText: String? = ""
    var commentSwitchText: String? = ""//评论区关闭提示
    var rankingId: String? = null
    var rankingNum: Int? = null//榜单名次
    var rankingName: String? = null
    var rankingInfo: RankInfo? = null
    var hotCommentList: List<HotComment>? = null //热评List
    /**
     * resourceStyle 0-普通样式 1-新样式
     * negativeText 评分样式为1或2时展示的评分文案
     * anonymousCommentSwitch 匿名评论开否 false-不可匿名评论 true-开启匿名评论
     */
    var resourceStyle: Int? = 0
    var negativeText: String? = ""
    var anonymousCommentSwitch: Boolean = false
    var galaxyExtra: String? = ""
    var encyInfo: EncyInfo? = null //释义bean
    var reportSwitch: Boolean = false // 是否有举报
    var replyId: String? = null//定位上次的位置
    var groupInfo: GroupInfo? = null

    var labelInfo: LabelInfo? = null//用于计算吧头部标签

    var userDetail: ScoreObjUserDetail? = null

    /**
     * Serializes this bean to JSON and parses it back into a new instance. If parsing gives null
     * or anything throws, it returns a fresh default bean, so callers never get null.
     */
    fun copyOne(): ScoreObjInfoBean = try {
        JsonUtils.fromJsonClass(JsonUtils.toJsonSafe(this), ScoreObjInfoBean::class.java) ?: ScoreObjInfoBean()
    } catch (e: Throwable) {
        ScoreObjInfoBean()
    }

    /**
     * A null count is treated as 0. Any count of zero or below shows as "0" whatever formatCount
     * returns, so -5 gives "0".
     */
    fun joinPersonNumStr(): String {
        var text = StringUtils.formatCount(joinPersonNum ?: 0)
        if ((joinPersonNum ?: 0) <= 0) {
            text = "0"
        }
        return text

    }

    /**
     * Styles 1 and 2 show negativeText, or an empty string if it is null. Any other style shows
     * scoreValue as text: 8.5f gives "8.5", and a null scoreValue gives "null".
     */
    fun uiScoreText(): String {
        when (scoreStyle) {
            1 -> return negativeText ?: ""
            2 -> return negativeText ?: ""
            else -> return scoreValue.toString()
        }
    }

    /**
     * Each of the three uiShow checks needs scoreCount above zero (null counts as zero) and
     * scoreSwitch not equal to 2. Style 1, style 2 or any other style then makes exactly one of
     * them true. With scoreCount 0, all three are false.
     */
    fun uiShowStyle1(): Boolean {
        return (scoreCount ?: 0) > 0 && (scoreStyle == 1) && scoreSwitch != 2
    }

    fun uiShowStyle2(): Boolean {
        return (scoreCount ?: 0) > 0 && (scoreStyle == 2) && scoreSwitch != 2
    }

    fun uiShowStyleNormal(): Boolean {
        return scoreStyle != 1 && scoreStyle != 2 && scoreSwitch != 2 && (scoreCount ?: 0) > 0
    }
}
