/*
 * Declares the callback that receives the footer item a user clicked.
 */
package com.netease.newsreader.chat.session.group.select

/**
 * 列表底部 Footer 点击监听器。
 */
interface FooterClickListener {
    fun onFooterClick(data: ShareMixedFooterData<*>)
}
