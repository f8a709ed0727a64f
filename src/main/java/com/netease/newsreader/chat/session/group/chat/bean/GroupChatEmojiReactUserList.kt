package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * @property items 表情对应的用户
 */
data class GroupChatEmojiReactUserList (
    var items: List<OperateUser>?
): IListBean
