/*
 * Wraps a single group home record as a list bean.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.common.base.list.IListBean

data class GroupChatJoinBean(
    var groupHome: GroupChatHomeBean? = null,
) : IListBean
