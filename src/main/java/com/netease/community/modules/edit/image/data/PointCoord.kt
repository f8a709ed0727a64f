/*
 * Holds a Float x/y point. Data-class equality compares both fields, which CropData relies on.
 */
package com.netease.community.modules.edit.image.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class PointCoord(
    val x: Float,
    val y: Float
) : IPatchBean, IGsonBean
