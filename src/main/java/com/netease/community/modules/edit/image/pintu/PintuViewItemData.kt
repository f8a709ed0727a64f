/*
 * Holds one image with its filter name and two point lists, all nullable, with data-class value
 * equality.
 */
package com.netease.community.modules.edit.image.pintu

import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.newsreader.common.album.AlbumFile

data class PintuViewItemData(
    val viewportPos: List<PointCoord>?,
    val filter: String?,
    val image: AlbumFile?,
    val imgPos: List<PointCoord>?
)
