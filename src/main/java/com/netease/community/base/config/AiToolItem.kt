/*
 * Describes one AI tool entry with light and dark icons, title and jump address.
 */
package com.netease.community.base.config

import com.netease.newsreader.common.base.list.IListBean

/**
 * Every field may stay null.
 */
class AiToolItem : IListBean {
    /**
     * icon
     */
    var icon: String? = null

    /**
     * 暗黑模式下的icon
     */
    var iconDark: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 跳转地址
     */
    var skipUrl: String? = null

}
