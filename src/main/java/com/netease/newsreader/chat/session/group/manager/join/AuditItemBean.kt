/*
 * Holds one join request for a group as a Serializable bean: the requesting user, creation time,
 * request texts, audit result and status.
 */
package com.netease.newsreader.chat.session.group.manager.join

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo

import java.io.Serializable

class AuditItemBean : Serializable {

    var createTime: Long? = null

    var requestId: String? = null

    var userInfo: BaseChatUserInfo? = null

    var text: String? = null

    var joinContent: String? = null
    var auditResult: Int? = null
    var status: Int? = 0
}
