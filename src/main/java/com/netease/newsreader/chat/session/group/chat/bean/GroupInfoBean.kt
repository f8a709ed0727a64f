/*
 * Bundles group home data, message info and optional toast text as one list item; each field may
 * be null.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.common.base.list.IListBean

data class GroupInfoBean(
        var groupHome: GroupChatHomeBean? = null,
        var msgInfo: ChatMsgInfoBean? = null,
        var toastMessage:String? = null
): IListBean
