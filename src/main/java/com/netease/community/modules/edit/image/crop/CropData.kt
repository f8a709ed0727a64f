/*
 * Describes a crop-and-rotate edit as a rotation plus four corner points, and tells whether it
 * differs from leaving the image unchanged.
 */
package com.netease.community.modules.edit.image.crop

import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class CropData(
    val rotate: Int,
    val cropArea: List<PointCoord>
) : IPatchBean, IGsonBean {
    companion object {
        /**
         * Corners (0,0), (1,0), (1,1), (0,1) in this order; list equality is positional, so the
         * same corners in another order count as a crop.
         */
        private val NO_CROP_AREA = listOf(PointCoord(0F, 0F), PointCoord(1F, 0F), PointCoord(1F, 1F), PointCoord(0F, 1F))
    }

    val isCrop: Boolean
        get() = !isNoCrop


    /**
     * Needs a rotation that is a whole multiple of 360 (0, 360, -720) and exactly these corners; a
     * rotation of 90 makes isCrop true.
     */
    val isNoCrop: Boolean
        get() = rotate % 360 == 0 && cropArea == NO_CROP_AREA
}
