/*
 * Visible-range row with code 2 that draws a large divider.
 */
package com.netease.community.modules.publishnew.advanced

class PrivateItem(title: String) : VisibleRangeItem(2, title, "") {
    override fun hasLargeDivider(): Boolean {
        return true
    }
}
