/*
 * Holds a group member page: owner, member list and update timestamp, usable as a list item.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.common.base.list.IListBean

data class GroupMemberPageInfo(
        var updateTime: Long = 0L,
        var owner: ChatMember?,
        var memberList: List<ChatMember>?) : IListBean
