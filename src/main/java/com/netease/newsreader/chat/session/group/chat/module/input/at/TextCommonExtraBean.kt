/*
 * Carries the at-mentioned users and the quoted reference attached to a text message; both are
 * optional and default to null.
 */
package com.netease.newsreader.chat.session.group.chat.module.input.at

import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.list.IListBean

data class TextCommonExtraBean(
    var atUsers: List<InstantMessageContentBean.Text.AtUser>? = null,
    var reference: InstantMessageContentBean.Text.Reference? = null,
) : IListBean
