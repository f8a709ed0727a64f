/*
 * Visible-range row with code 6, selectable and drawn with a large divider.
 */
package com.netease.community.modules.publishnew.advanced

class NotItem(title: String) : VisibleRangeItem(6, title, "") {
    override fun hasLargeDivider(): Boolean {
        return true
    }

    override fun isSelectable(): Boolean {
        return true
    }
}
