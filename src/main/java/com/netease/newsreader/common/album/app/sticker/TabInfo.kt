/*
 * Describes one sticker tab. typeId selects its TabType, and the ui methods decide from that type
 * which sections the tab shows.
 */
package com.netease.newsreader.common.album.app.sticker

import java.io.Serializable

data class TabInfo(val typeName: String, val typeId: String, var showCategory: Int? = 0) :
    Serializable {

    val type: TabType
        get() {
            // Matching is case-sensitive, so "Punch" or any unknown id yields Normal.
            return when (typeId) {
                "recommend" -> TabType.Recommend
                "punch" -> TabType.Punch
                "construction" -> TabType.Construction
                else -> TabType.Normal
            }
        }

    /**
     * UI相关
     */
    fun uiShowCategoryInfo(): Boolean {
        // Both Punch and Construction tabs show category info, but only Construction also gets the
        // top nav bar.
        return type == TabType.Punch || type == TabType.Construction
    }

    fun uiShowTopNavBar(): Boolean {
        return type == TabType.Construction
    }

    fun uiShowHeaderItem(): Boolean {
        return type == TabType.Recommend
    }

}
