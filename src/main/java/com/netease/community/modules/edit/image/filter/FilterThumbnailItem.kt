/*
 * Holds one row's filter name and its thumbnail, which stays null until updateThumbnails sets it.
 */
package com.netease.community.modules.edit.image.filter

import android.graphics.Bitmap

data class FilterThumbnailItem(
    private val filterName: String,
    private var thumbnail: Bitmap?
) {

    fun getName() = filterName

    fun getThumbnail() = thumbnail

    fun setThumbnail(bitmap: Bitmap?) {
        this.thumbnail = bitmap
    }
}
