/*
 * Flattens the grouped InfoItems into one list of InfoItem rows. Each non-null group title becomes
 * a title row with empty icon and info text, and that group's non-null children follow it. The
 * children are the parsed objects themselves, so their showBottomLine flag is changed in place.
 */
package com.netease.community.biz.setting.info.query

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 信息下载列表
 */
class InfoListResponse : IPatchBean, IGsonBean {

    var infoList: List<InfoItems>? = null

    /**
     * Returns an empty list when infoList is null or empty. Null groups and null children are
     * skipped.
     */
    fun toInfoItemList(): List<InfoItem> = arrayListOf<InfoItem>().also { list ->
        val groups = infoList
        if (groups.isNullOrEmpty()) {
            return@also
        }
        for (groupIndex in 0 until groups.size) {
            val group = groups[groupIndex]
            val children = group?.items
            val title = group?.title
            title?.let {
                InfoItem("", "",  title).also { titleItem ->
                    titleItem.isTitle = true
                    list.add(titleItem)
                }
            }
            if (children.isNullOrEmpty()) {
                continue
            }
            for (childIndex in 0 until children.size) {
                children[childIndex]?.also { child ->
                    child.showBottomLine = true
                    // Clears the divider only on the last child of a group that is not the last
                    // group. For example, with groups of 2 and 3 children, only group 0's second
                    // child gets false. Title rows keep the default true.
                    if (childIndex == children.size - 1) {
                        if (groupIndex != groups.size - 1) {
                            child.showBottomLine = false
                        }
                    }
                    list.add(child)
                }
            }
        }
    }
}
