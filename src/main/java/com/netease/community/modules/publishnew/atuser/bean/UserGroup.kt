/*
 * One named group of users, as decoded from the response's groups array, usable as a list bean.
 */
package com.netease.community.modules.publishnew.atuser.bean

import com.netease.newsreader.common.base.list.IListBean

data class UserGroup(
    var userGroupName: String? = "",
    var items: List<GroupUserInfo>? = null
): IListBean
