/*
 * Mutable list item for one piece of chat content, with cover, media size, text, link and author
 * fields. Every field is nullable and starts as null until assigned.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.BaseUserInfo

class ContentBean : IListBean {
    var cover: String? = null // 封面
    var imgsrc: String? = null
    var url: String? = null
    var resourceType: Int? = null
    var skipUrl: String? = null
    var title: String? = null // 标题
    var userInfo: BaseUserInfo? = null
    var width: Long? = null // 宽度
    var height: Long? = null // 高度
    var size: Long? = null
    var length: Long? = null
    var text: String? = null // 正文内容
    var name: String? = null
}
