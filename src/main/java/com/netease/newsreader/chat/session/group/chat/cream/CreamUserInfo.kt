/*
 * Extends the base user info with a group nickname and derives a display name: remark, then group
 * nickname, each passed through emptyToNull, then nick, else an empty string.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.bean.BaseUserInfo

/**
 * 精选消息发送人和运维者相关信息,一个用户基本信息
 */
class CreamUserInfo : BaseUserInfo() {

    /** 群内昵称  */
    var nickInGroup: String? = null
        private set

    val uiName: String get() {
        return nickRemark?.emptyToNull() ?: nickInGroup?.emptyToNull() ?: nick ?: ""
    }
}
