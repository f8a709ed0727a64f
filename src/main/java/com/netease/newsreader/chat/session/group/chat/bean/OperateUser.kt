/*
 * Pairs a chat user with an operation time as a list item; both may be null.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.common.base.list.IListBean

data class OperateUser(
        var userInfo: BaseChatUserInfo?,
        var operateTime: Long?
) : IListBean
