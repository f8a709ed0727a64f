/*
 * Collects every edit applied to one image (filter, brush, mosaic, stickers, annotations and crop)
 * and reports whether any of them changes the image. deepCopy gives a copy whose parts can be
 * replaced without touching the original.
 */
package com.netease.community.modules.edit.image.data

import com.netease.community.modules.edit.image.brush.BrushData
import com.netease.community.modules.edit.image.crop.CropData
import com.netease.community.modules.edit.image.mosaic.MosaicData
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ImageEditData(
    var filter: String? = null, // 滤镜
    var brushData: BrushData? = null, // 笔刷
    var mosaicData: MosaicData? = null, // 马赛克
    var stickers: List<StickerEditData>? = null, // 贴纸
    var annotation: List<AnnotationEditData>? = null, // 注释
    var cropData: CropData? = null, // 裁剪、旋转
) : IPatchBean, IGsonBean {

    /**
     * A filter of null or "原图" counts as no filter. Any non-empty line or item list, or a crop
     * that is not the identity, marks the image as edited.
     */
    val isEdited: Boolean
        get() = !(filter == null || filter == "原图")
                || brushData?.lines.isNullOrEmpty().not()
                || mosaicData?.lines.isNullOrEmpty().not()
                || stickers.isNullOrEmpty().not()
                || annotation.isNullOrEmpty().not()
                || cropData?.isCrop ?: false

    /**
     * Ignores annotations as well as stickers. For example, a "原图" filter, empty brush and mosaic
     * lines, and a null cropData give false.
     */
    val isEditExcludeStickers: Boolean
        get() = !((filter?:"原图") == "原图"
                && brushData?.lines.isNullOrEmpty()
                && mosaicData?.lines.isNullOrEmpty()
                && cropData?.isCrop?.not() ?: true)


    /**
     * The stickers and annotation lists are new lists holding the same element objects. Swapping a
     * list in the copy leaves the original's list untouched.
     */
    fun deepCopy(): ImageEditData {
        return copy(
            filter = filter,
            brushData = brushData?.copy(),
            mosaicData = mosaicData?.copy(),
            stickers = stickers?.toList(),
            annotation = annotation?.toList(),
            cropData = cropData?.copy()
        )
    }
}
