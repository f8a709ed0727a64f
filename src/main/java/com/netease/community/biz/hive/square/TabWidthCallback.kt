/*
 * Receives two measured widths: all tabs without the square tab, and the square tab.
 */
package com.netease.community.biz.hive.square

/**
 * Tab 宽度回调接口
 */
interface TabWidthCallback {
    fun onTabWidthsMeasured(tabsWithoutSquareTabWidth: Int, squareTabWidth: Int)
}
