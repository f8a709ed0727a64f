/*
 * Immutable description of one selection tab: its type, display title and tid.
 */
package com.netease.community.biz.music.select

data class TabInfo(val type: TabType, val name: String, val tid: String) {
    override fun toString(): String {
        return "TabInfo(type=$type, name=$name, tid=$tid)"
    }
}
