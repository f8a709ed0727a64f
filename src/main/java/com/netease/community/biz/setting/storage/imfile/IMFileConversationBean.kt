/*
 * Immutable list item describing one conversation by its id, name, avatar, sender and total size.
 */
package com.netease.community.biz.setting.storage.imfile

import com.netease.newsreader.common.base.list.IListBean

/**
 * Every field has a default, so the bean can be created with no arguments.
 */
data class IMFileConversationBean(
    val conversationId: String = "",
    val conversationName: String = "",
    val avatarUrl: String = "",
    val totalSize: Long = 0,
    val sender: String = "",
) : IListBean
