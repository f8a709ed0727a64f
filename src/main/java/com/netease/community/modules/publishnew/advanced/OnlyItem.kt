/*
 * Selectable visible-range row built with code 5 and an empty third argument.
 */
package com.netease.community.modules.publishnew.advanced

class OnlyItem(title: String) : VisibleRangeItem(5, title, "") {
    override fun isSelectable(): Boolean {
        return true
    }
}
