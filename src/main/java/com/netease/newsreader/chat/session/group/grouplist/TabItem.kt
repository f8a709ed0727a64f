package com.netease.newsreader.chat.session.group.grouplist

/**
 * One tab of the created/joined group lists: which list it shows, its title and its key (sent with
 * the re-tap event).
 */
data class TabItem(val type: TabType, val title: String, val key: String)
