/*
 * Holds an AI user's profile strings. Every field is nullable and defaults to null, so any subset
 * may be set. Instances are Serializable.
 */
package com.netease.community.modules.comment.ai.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import java.io.Serializable

data class AiUserInfoBean(
    var head: String? = null,
    var nick: String? = null,
    var nickRemark: String? = null,
    var greeting: String? = null,
    var introduction: String? = null,
    var userTag:String? = null
) : IPatchBean, IGsonBean,
    Serializable {
}
