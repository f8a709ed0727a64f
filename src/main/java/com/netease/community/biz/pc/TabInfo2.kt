/*
 * Immutable description of one profile tab: its TabType, display name and tid.
 */
package com.netease.community.biz.pc

data class TabInfo2(
    val type: TabType,
    val name: String,
    val tid: String
) {
    override fun toString(): String {
        return "TabInfo(type=$type, name=$name, tid=$tid)"
    }
}
