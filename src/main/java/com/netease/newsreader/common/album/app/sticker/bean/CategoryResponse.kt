/*
 * Describes one sticker category: name, id, its AuthorInfo and its StickerInfo list. Every field
 * is nullable, the list included, so readers must null-check before iterating.
 */
package com.netease.newsreader.common.album.app.sticker.bean

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class CategoryResponse(
        var categoryName: String?,
        var categoryId: String?,
        var authorInfo: AuthorInfo?,
        var stickerList: List<StickerInfo>?,
) : IGsonBean {

    override fun toString(): String {
        return "CategoryResponse(categoryName=$categoryName, categoryId=$categoryId, authorInfo=$authorInfo, stickerList=$stickerList)"
    }
}
