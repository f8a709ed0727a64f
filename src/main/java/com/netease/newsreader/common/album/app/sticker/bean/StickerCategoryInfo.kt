/*
 * Read-only counterpart of CategoryResponse's header fields: the category name, author and id,
 * each nullable, without any sticker list.
 */
package com.netease.newsreader.common.album.app.sticker.bean

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class StickerCategoryInfo(
        val categoryName: String?,
        val authorInfo: AuthorInfo?,
        val categoryId: String?,
) : IGsonBean {

    override fun toString(): String {
        return "StickerCategoryInfo(categoryName=$categoryName, authorInfo=$authorInfo, categoryId=$categoryId)"
    }
}
