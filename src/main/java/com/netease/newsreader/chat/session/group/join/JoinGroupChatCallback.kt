/*
 * Adapts a generic ICallback for a join result into two plain functions: success passes the result
 * straight through, and every failure goes to the error function.
 */
package com.netease.newsreader.chat.session.group.join

import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean

class JoinGroupChatCallback(private val successCallback: (GroupChatJoinBean) -> Unit, private val errorCallback: (code: String, msg: String) -> Unit) : ICallback<GroupChatJoinBean> {
    override fun onSuccess(result: GroupChatJoinBean) {
        successCallback(result)
    }

    override fun onFailure(error: Failure?) {
        // Failure gives no code here, so the code is always empty, and a null failure or message
        // also becomes an empty message.
        errorCallback("", error?.message ?: "")
    }
}
