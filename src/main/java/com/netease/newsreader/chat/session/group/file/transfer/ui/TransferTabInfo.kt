/*
 * Holds the data for one transfer tab: its type, its base name, an id, and a mutable count that is
 * added to the displayed label.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType

class TransferTabInfo(
    val type: TransferType,
    private var name: String,
    private val tid:String
) {

    /**
     * The count is left out of equals, hashCode and toString, so a tab keeps the same identity
     * when its count changes.
     */
    private var count = 0
    val displayName: String
        get() = if (count > 0) "$name $count" else name

    fun setCount(count: Int) {
        this.count = count
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferTabInfo) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (tid != other.tid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + tid.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransferTabInfo(type=$type, name=$name, tid=$tid)"
    }
}
