package com.netease.newsreader.chat.session.group.chat.cream

import com.netease.newsreader.common.base.list.IListBean

/**
 * 精选列表
 */
class ChatCreamListBean : IListBean {
    /** toast 文案  */
    var toast: String? = null

    /** 提示标记  */
    var tipFlag: Long? = null

    /** 精选消息总数  */
    var totalNum: Long? = null

    /** 精选消息列表  */
    var items: MutableList<ChatCreamItemBean>? = null
}
