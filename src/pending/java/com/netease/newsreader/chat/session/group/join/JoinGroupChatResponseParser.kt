package com.netease.newsreader.chat.session.group.join

import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import responseparser.ResponseParser
import gsonutil.GsonUtils

class JoinGroupChatResponseParser : ResponseParser<NGBaseDataBean<GroupChatJoinBean>> {
    override fun parseResponse(jsonString: String?): NGBaseDataBean<GroupChatJoinBean>? {
        // A null or empty body returns null instead of being parsed, and the callback reports it
        // as a failure.
        if (jsonString.isNullOrEmpty()) {
            return null
        }

        return GsonUtils.fromJson<NGBaseDataBean<GroupChatJoinBean>>(jsonString, JoinGroupChatResponseType())
    }
}
