/*
 * Gson bean for a tab, identified by type, name and icon, with type constants.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class TabInfo(val type: String? = "",
                   val name: String? = "",
                   val icon: String? = "",
                   val rule: String? = ""):IGsonBean {
    // rule is not part of equality; hashCode uses type only
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        // Tabs match on type, name and icon, so two tabs of type hot named Hot and Trending are
        // unequal.
        if (other is TabInfo) {
            return other.type == type &&
                    other.name == name &&
                    other.icon == icon
        }
        return false
    }

    /**
     * Equal tabs always share a type and so a hash, which keeps the equals/hashCode contract.
     */
    override fun hashCode(): Int {
        return type?.hashCode() ?:0
    }
    /**
     * Known values for the type field.
     */
    companion object {
        const val TYPE_HIGHLIGHT = "highlight"
        const val TYPE_DEFAULT = "default"
        const val TYPE_FOLLOW = "follow"
        const val TYPE_HOT = "hot"
        const val TYPE_NEW = "new"
    }
}
