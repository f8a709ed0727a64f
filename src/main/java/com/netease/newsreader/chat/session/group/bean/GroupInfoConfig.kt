/*
 * Holds group permission flags as integers. Each check method grants the permission only when its
 * flag equals 1, so 0 or any other value denies it.
 */
package com.netease.newsreader.chat.session.group.bean

import com.netease.newsreader.common.base.list.IListBean

data class GroupInfoConfig(
    var canDissolve: Int = 0,
    var canRemove: Int = 0,
    var canSetJoinType: Int = 0,
    var canSetAdmin: Int = 0,
) : IListBean {
    fun canDissolve() = canDissolve == 1
    fun canRemove() = canRemove == 1
    fun canSetAdmin() = canSetAdmin == 1
    fun canSetJoinType() = canSetJoinType == 1

}
