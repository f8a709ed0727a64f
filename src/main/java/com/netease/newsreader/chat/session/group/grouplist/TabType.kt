/*
 * Identifies the two group list tabs, created and joined.
 */
package com.netease.newsreader.chat.session.group.grouplist

/**
 * 创建的群聊
 * 我加入的群聊
 */
enum class TabType {

    CREATED,

    JOINED;

}
