/*
 * Describes a group member linked to group files and picks the name to show for them.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.IdInterface.IGsonBean

data class GroupFileUserInfo(
    val permissionType: Int?,
    val nick: String?,
    val head: String?,
    val userId: String?,
    val nickRemark: String?,
    val nickInGroup: String?
) : IGsonBean {
    /**
     * Tries nickRemark, then nickInGroup, each passed through emptyToNull, then nick, and returns
     * an empty string if nick is null.
     */
    val uiName: String get() {
        val nickRemarkEmptyToNull = nickRemark?.emptyToNull()
        if (nickRemarkEmptyToNull != null) {
            return nickRemarkEmptyToNull
        }
        val nickInGroupEmptyToNull = nickInGroup?.emptyToNull()
        if (nickInGroupEmptyToNull != null) {
            return nickInGroupEmptyToNull
        }
        return nick ?: ""
    }
}
