/*
 * Describes one follow/fans tab by type, display name and tid. Equality and hash use all three
 * fields.
 */
package usertab

import com.netease.community.user.TabType

class TabInfo2(val type: TabType, val name: String, val tid: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabInfo2) return false

        if (type != other.type) return false
        if (name != other.name) return false
        if (tid != other.tid) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination of the three non-null fields, in the same field order
        // that equals compares them.
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + tid.hashCode()
        return result
    }

    override fun toString(): String {
        return "TabInfo(type=$type, name=$name, tid=$tid)"
    }
}
