/*
 * Turns a raw response body into the wrapped join result, using the type token so the nested
 * generic payload type survives deserialization.
 */
package com.netease.newsreader.chat.session.group.join

import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import parser.Parser2
import app.util3.JsonUtils

class JoinGroupChatResponseParser : Parser2<NGBaseDataBean<GroupChatJoinBean>> {
    override fun parse(jsonString: String?): NGBaseDataBean<GroupChatJoinBean>? {
        // Null or empty text returns null instead of reaching the JSON parser.
        if (jsonString.isNullOrEmpty()) {
            return null
        }

        return JsonUtils.fromJsonToken(jsonString, JoinGroupChatResponseType())
    }
}
