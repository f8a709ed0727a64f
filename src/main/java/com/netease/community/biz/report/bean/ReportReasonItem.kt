/*
 * Describes one report reason as a data class with nullable fields and an optional nested list of
 * child reasons of the same type.
 */
package com.netease.community.biz.report.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ReportReasonItem(
        var id: String?,
        var reportType : Int?,
        var reason: String?,
        var promptContent: String?,
        var hasPicture: Int?,
        var hasInput: Int?,
        /**
         * 父节点的id, 如果本身就是父节点则为"0"
         */
        var parentId: String ,
        var sort: Int?,
        var del: Int?,
        var reasonList: List<ReportReasonItem>?
) : IGsonBean, IPatchBean {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it, and
     * every new instance starts unselected.
     */
    var isSelected: Boolean = false

    companion object {

        const val ITEM_HAS_INPUT = 1

        const val ITEM_HAS_PICTURE = 1

        const val ITEM_PARENT_ID = "0"
    }
}
