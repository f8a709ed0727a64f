/*
 * Gson bean for a user's profile fields, deriving one display name from them.
 */
package com.netease.newsreader.chat.album.bean

import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Description: 用户信息
 */
data class RecordUserInfo(
    val permissionType: Int?,
    val nick: String?,
    val head: String?,
    val userId: String?,
    val nickRemark: String?,
    val nickInGroup: String?
) : IGsonBean{

    val uiName: String get() {
        // Prefers the remark, then the group nickname, then the nick, and returns an empty string
        // rather than null when all are absent.
        return (nickRemark?.emptyToNull()
            ?: (nickInGroup?.emptyToNull()
                ?: nick ?: ""))
    }
}
