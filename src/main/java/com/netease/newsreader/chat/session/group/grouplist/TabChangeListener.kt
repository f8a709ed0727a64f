package com.netease.newsreader.chat.session.group.grouplist

/**
 * Told the item count of a group-list tab ("TAB_CREATED" or "TAB_JOINED") each time that tab's
 * list loads, so the tab title can show it.
 */
fun interface TabChangeListener {
    fun onTabNumChanged(tab: String, num: Long)
}
