/*
 * Fixed ordered list of filter names that feeds both thumbnail generation and the filter list
 * rows, with 原图 first as the default.
 */
package com.netease.community.modules.edit.image.filter

object FilterNames {

    private val FILTER_NAMES = arrayOf(
        "原图",
        "简",
        "墨I",
        "墨II",
        "墨III",
        "暮",
        "青",
        "夏",
        "盐I",
        "盐II",
        "盐III",
        "萤",
        "A1",
        "A5",
        "A6",
        "A7",
        "A8",
        "F2",
        "H5",
        "HB1",
        "J6",
        "KK1",
        "M5",
        "N1",
        "SE1",
        "T1"
    )

    fun getNames(): Array<String> {
        return FILTER_NAMES
    }

}
