/*
 * Serves as a Gson bean for one topic in the hot-topic ranking. It adds a client-side rank number
 * and a flag for whether the rating animation has run. Its helpers format the review count, strip
 * "#" from the name and choose the rank-number color. copy gives an independent instance through a
 * JSON round trip.
 */
package com.netease.community.biz.square.bean

import com.google.gson.annotations.Expose
import com.netease.community.biz.square.rankdetail.bean.MyScoreInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import app.res.ColorRes2
import app.text2.StringUtils
import app.util3.JsonUtils

/**
 * 热门榜单话题信息
 */
open class RankTopicInfo (
    val topicId: String? ="", // 话题id
    var topicName: String? =  "", // 话题名称
    var scoreValue: Float? = 0f, // 话题评分
    var scoreCount: Long? = 0, // 话题总点评数
    var scoreText: String? = "", // 评分文本
    var scorePersonNum: Long? = 0, // 已评人数
    val recInfo: RankTopicRecInfo? = null, // 推荐话题信息
    val myScoreInfo: MyScoreInfo? = null, // 用户评分信息
    val cursor: String? = "", // 分页游标
    /**
     * 客户端排名序号，不参与序列化
     */
    @field:Expose(serialize = false)
    var topicShowNo:Int? = null,

    /**
     * 推荐次数
     */
    var recommendCount:Long? = null,
):IGsonBean{
    /**
     * 是否已经执行评分动画
     */
    @field:Expose(serialize = false)
    var doRateDoneAnim = false

    fun copy(): RankTopicInfo{
        return JsonUtils.fromJsonClass(JsonUtils.toJsonWithAdapters(this), RankTopicInfo::class.java)
    }

    /**
     * 评分数量展示，数量不大于0时显示"0"
     */
    fun scoreCountShow(): String {
        // A null scoreCount is treated as 0.
        val count = StringUtils.formatCount(scoreCount?:0)
        // Both zero and negative counts show "0". The formatted text is used only for positive
        // counts.
        return if ((scoreCount?:0) > 0) {
            count!!
        } else {
            "0"
        }
    }

    /**
     * 不显示"#"
     */
    fun topicNameFormate(): String? {
        // Every "#" in the name is removed, not only the outer ones, so "#Foo#" becomes "Foo". A
        // null name stays null.
        return topicName?.replace("#", "", true)
    }

    /**
     * 热门话题榜单实际排名Num的颜色
     */
    fun topicShowNumColor(showNum:Boolean = true):Int{
        // Only ranks 1, 2 and 3 get their own colors. Other ranks, a null rank and showNum = false
        // all use milk_black99.
        return if(showNum){
            when(topicShowNo){
                1 -> ColorRes2.biz_rank_number_color_1
                2 -> ColorRes2.biz_rank_number_color_2
                3 -> ColorRes2.biz_rank_number_color_3
                else -> ColorRes2.milk_black99
            }
        }else{
            ColorRes2.milk_black99
        }
    }

}
