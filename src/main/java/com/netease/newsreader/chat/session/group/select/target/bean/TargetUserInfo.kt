package com.netease.newsreader.chat.session.group.select.target.bean

import android.text.TextUtils
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.GroupInfo

data class TargetUserInfo(val userInfo: BaseChatUserInfo?, val inGroup: Boolean = false, val cursor: String = "0", val groupInfo: GroupInfo = GroupInfo()) : ISearchData  {

    // 是否选中
    var checked = false

    var type = 0

    // 额外信息
    var extraData: String = ""

    // tip信息
    var tipData: String = ""

    override fun setCheckState(state: Boolean) {
        this.checked = state
    }

    override fun getExtra() = extraData

    override fun getNick(): String? = if (userInfo != null) userInfo.nick else if (isValidGroup(groupInfo)) groupInfo.name else ""

    override fun getHead(): String? = if (userInfo != null) userInfo.head else if (isValidGroup(groupInfo)) groupInfo.icon else ""

    override fun getTip() = tipData

    /**
     * Unlike the other getters, falls back to extraData rather than an empty string.
     */
    override fun getEncPassport(): String? = if (userInfo != null) userInfo.encPassport else if (isValidGroup(groupInfo)) groupInfo.groupId ?: "" else extraData

    override fun isInGroup() = inGroup

    override fun getKeyWord(): String? = if (userInfo != null) userInfo.nick else if (isValidGroup(groupInfo)) groupInfo.name else ""

    override fun getCursorStr() = cursor

    override fun getBackgroundHead(): String? = if (userInfo != null) userInfo.head else if (isValidGroup(groupInfo)) groupInfo.icon else ""

    /**
     * Entries match on encPassport when userInfo is set, else on a non-empty groupId; an entry
     * with neither equals only itself.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other !is TargetUserInfo) {
            return false
        }
        return if (this.userInfo != null) {
            TextUtils.equals(other.userInfo?.encPassport, this.userInfo.encPassport)
        } else if (isValidGroup(groupInfo)) {
            // Differing fallbacks stop a null groupId on the other side from matching.
            TextUtils.equals(other.groupInfo.groupId ?: "obj", groupInfo.groupId ?: "this")
        } else {
            false
        }
    }

    /**
     * An empty groupId counts as no group.
     */
    private fun isValidGroup(gi: GroupInfo) = gi.groupId?.isNotEmpty() == true

}
