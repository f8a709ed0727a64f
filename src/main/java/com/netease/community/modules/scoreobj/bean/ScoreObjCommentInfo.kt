/*
 * Gson bean for a comment's title, nick, nick remark and id, plus a notShowQuotation flag
 * defaulting to false.
 */
package com.netease.community.modules.scoreobj.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ScoreObjCommentInfo(
    var title: String? = "",
    var nick: String? = "",
    var nickRemark: String? = "",
    var commentId: String? = "",
    var notShowQuotation: Boolean? = false
) : IGsonBean
