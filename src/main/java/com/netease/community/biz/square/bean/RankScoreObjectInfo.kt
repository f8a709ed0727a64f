/*
 * Serves as a Gson bean for one rated item in a ranking list. It extends ScoreObjInfoBean with a
 * client-side rank number, a pinned flag and a flag for whether the rating animation has run. copy
 * gives an independent instance, and showCommentText builds the comment preview from the inherited
 * comment fields.
 */
package com.netease.community.biz.square.bean

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import com.google.gson.annotations.Expose
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.IdInterface.IGsonBean
import app.res.transformSpannable
import app.util3.JsonUtils

/**
 * 独立评分项目的评分信息
 */
open class RankScoreObjectInfo(

    /**
     * 客户端排名序号，不参与序列化
     */
    @field:Expose(serialize = false)
    var topicShowNo:Int? = null,


    /**
     * 是否为置顶的评分项目
     */
    var isTop:Boolean = false,

) : ScoreObjInfoBean(), IGsonBean {

    /**
     * 是否已经执行评分动画
     */
    @field:Expose(serialize = false)
    var doRateDoneAnim = false


    /**
     * Copies by writing this object to JSON and parsing it back as a RankScoreObjectInfo, so
     * nested objects such as commentInfo are not shared with the original.
     */
    fun copy(): RankScoreObjectInfo{
        return JsonUtils.fromJsonClass(JsonUtils.toJsonWithAdapters(this), RankScoreObjectInfo::class.java)
    }

    fun nameFormate(): String? {
        return scoreObjName
    }

    /**
     * 展示评论文案(关闭评论开关的时候展示关闭评论的文案)
     */
    fun showCommentText(): CharSequence {
        if(commentSwitch == 2){
            // 评分项目关闭评论开关
            return commentSwitchText.emptyToNull()?:"暂不支持评论"
        }else {
            // A non-empty nickRemark is used first, and the raw nick only when the remark is null
            // or empty.
            val nick = commentInfo?.nickRemark.emptyToNull() ?: commentInfo?.nick
            val content = if (!TextUtils.isEmpty(nick)) {
                nick + "：" + (commentInfo?.title ?: "")
            } else {
                commentInfo?.title
            }
            // With no nick and no title, this is an empty builder.
            val text = SpannableStringBuilder(content ?: "")
            if (!TextUtils.isEmpty(nick)) {
                // The +1 makes the bold range include the full-width colon after the nick. For
                // example, nick "Ann" bolds indices 0 to 4, which covers "Ann：".
                text.setSpan(StyleSpan(Typeface.BOLD), 0, (nick?.length ?: 0) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return text.transformSpannable()
        }
    }

}
