/*
 * Holds a user's profile for lists and serialization, and derives the shown name and the tag and
 * claw flags from its nullable fields.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.VerifyInfo

import java.io.Serializable

data class UserInfo(
    var userId: String? = "",
    var encPassport: String? = "",
    var head: String? = "",
    var nick: String? = "",
    var nickRemark: String? = "",
    var introduction: String? = "",
    var sex: Int? = 2,
    var verifyInfo: List<VerifyInfo>? = listOf(),
    var anonymous: Int? = 0,
    var followStatus: Int? = 0,
    var clawInfo: ClawInfo? = null,
    var conversationId: String? = "",
    var userTag: String? = null
) : IListBean, Serializable {
    fun getUiName(): String {
        // The remark wins unless emptyToNull makes it null; then nick is used, and if that is null
        // too, an empty string.
        return (nickRemark.emptyToNull() ?: nick) ?: ""
    }

    fun isBeeAi(): Boolean {
        return "beeAI" == userTag
    }

    /**
     * 是否展示小龙虾标识
     */
    fun needShowClaw():Boolean{
        // A null clawInfo gives false.
        return clawInfo?.isClaw() == true
    }

}
