/*
 * Holds a mentioned user; atText renders the name as "@name" followed by a space.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

data class AtUserInfo(
    var atUserId: String?,
    var atUserName: String,
    var userTag: String? = null,
) : IListBean {
    val atText: String
        get() = "@$atUserName "
}
