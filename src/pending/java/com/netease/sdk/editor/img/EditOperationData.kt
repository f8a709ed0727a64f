/*
 * Holds one image's edit state: doodle and mosaic strokes, stickers, a filter, an optional crop
 * result and view transform values.
 */
package com.netease.sdk.editor.img

import brush.StrokePath
import com.netease.sdk.editor.gl.filters.FilterType
import com.netease.sdk.editor.img.crop.CropResult
import com.netease.sdk.editor.img.sticker.Sticker
import display.layout.DisplayRect
import app.doodle.StrokeData
import app.gl.MatrixUtils

/**
 * Every property is a mutable var with a default, so an instance can start empty and be filled in
 * later.
 */
data class EditOperationData(
    var paintLines: List<StrokeData> = emptyList(),
    var mosaicLines: List<StrokePath> = emptyList(),
    var stickers: List<Sticker> = emptyList(),
    var filterType: FilterType = FilterType.NORMAL,
    var clipResult: CropResult? = null,
    var transformScale: Float = 1.0f,
    var viewport: DisplayRect = DisplayRect(),
    var transformMatrix: FloatArray = MatrixUtils.getOriginalMatrix(),
)
