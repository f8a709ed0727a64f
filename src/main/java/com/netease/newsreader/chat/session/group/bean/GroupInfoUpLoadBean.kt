/*
 * Carries a group's id, name and optional member count; id and name default to empty strings.
 */
package com.netease.newsreader.chat.session.group.bean

import com.netease.newsreader.common.base.list.IListBean

data class GroupInfoUpLoadBean(
    var groupId: String? = "",
    var name: String? = "",// 群组名称
    var memberNum: Int? = null
) : IListBean
