/*
 * Mutable list item describing one topic: id, title, heat, type and whether it is added.
 */
package com.netease.community.modules.publishnew.topic.bean

import com.netease.newsreader.common.base.list.IListBean

class SelectTopicBean(
    /**
     * 话题id
     */
    var topicId: String? = "",

    /**
     * 话题名称
     */
    var title: String? = "",

    /**
     * 话题热度值
     */
    var topicViews: Long? = 0,

    /**
     * 话题类型，运营话题 2
     */
    var type: Int = TYPE_NORMAL,

    var isAdd: Boolean = false
) : IListBean {

    companion object {
        const val TYPE_NORMAL = 1

        const val TYPE_OPERATION = 2
    }

    /**
     * 返回话题的唯一标识：优先非空白的 topicId，否则用 title。
     */
    fun stableKey(): String {
        // An id of "" or only spaces falls back to the title, and a null title becomes an empty
        // key.
        val idPart = topicId?.takeIf { it.isNotBlank() }
        return idPart ?: (title ?: "")
    }
}
