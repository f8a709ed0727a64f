/*
 * Turns a JSON response string into a GroupMemberAddResponseBean with JsonUtils; the fragment in
 * this document hands it to RequestDataCall for member-list requests.
 */
package com.netease.newsreader.chat.session.group.member

import com.netease.newsreader.chat.session.group.member.bean.GroupMemberAddResponseBean
import parser.Parser2
import app.util4.JsonUtils

class GroupMemberAddResponseParser : Parser2<GroupMemberAddResponseBean> {
    override fun parse(jsonStr: String): GroupMemberAddResponseBean? {
        return JsonUtils.fromJson(jsonStr, GroupMemberAddResponseBean::class.java)
    }
}
