/*
 * Models a chat participant as a Gson bean with mostly nullable fields. It derives the name to
 * show from remark, group nick and nick, and compares users only by id, remark and group nick.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.community.biz.account.data.AuthInfo
import com.netease.community.biz.account.data.ClawInfo
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.bean.VerifyInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class BaseChatUserInfo(

    val nick: String? = "",

    var nickRemark: String? = "",

    var nickInGroup: String? = "",

    val encPassport: String? = "",

    val head: String? = "",

    val userId: String? = "",

    val titleInfo: TitleInfo? = null,

    @SerializedName(value = "sexInfo")
    val genderInfo: GenderInfo? = null,

    val isSystem: Boolean? = false,

    val isAi: Boolean? = false,

    val isAiBot: Boolean? = false,

    var verifyInfo: List<VerifyInfo>? = null,

    var authInfo: AuthInfo? = null,

    var conversationId: String? = "",

    var clawInfo: ClawInfo? = null,

    /**
     * 是否已勾选
     */
    @Expose(serialize = false, deserialize = false)
    var checked: Boolean? = false,
) : IPatchBean, IGsonBean {
    /**
     * Takes nickRemark unless emptyToNull of it is null, then nickInGroup the same way, then nick,
     * with a null nick giving an empty string.
     */
    val uiName: String
        get() = nickRemark?.emptyToNull() ?: nickInGroup?.emptyToNull() ?: nick.orEmpty()

    /**
     * True only for a user whose isAi is not true and whose clawInfo reports isClaw; a null
     * clawInfo gives false.
     */
    fun needShowClaw(): Boolean = isAi != true && clawInfo?.isClaw() == true

    /**
     * Users with equal userId, nickRemark and nickInGroup are equal even when head or checked
     * differ; hashCode hashes the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        return other is BaseChatUserInfo && other.userId == this.userId && other.nickRemark == this.nickRemark && other.nickInGroup == this.nickInGroup
    }

    override fun hashCode(): Int {
        return listOf(userId, nickRemark, nickInGroup).hashCode()
    }
}
