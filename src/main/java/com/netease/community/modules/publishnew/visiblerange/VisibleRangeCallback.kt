/*
 * Lets the range selector ask whether a range is enabled, route a range click, and report the
 * chosen range and users.
 */
package com.netease.community.modules.publishnew.visiblerange

import com.netease.newsreader.common.bean.SimpleUserInfo

interface VisibleRangeCallback {

    fun selectRange(range: Int, selectUser: List<SimpleUserInfo>?)

    fun handleRangeClick(range: Int, clickToDo: (() -> Unit)?)

    fun isRangeEnabled(range: Int): Boolean
}
