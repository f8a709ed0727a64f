package app.usersearch

import com.netease.community.user.TabType

data class TabInfo2(
    val type: TabType, val name: String, val tid: String
) {
    /**
     * Prints as TabInfo, not TabInfo2, so log searches must use that name.
     */
    override fun toString(): String {
        return "TabInfo(type=$type, name=$name, tid=$tid)"
    }
}
