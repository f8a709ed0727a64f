/*
 * Chooses the snap distance used by the alignment guides, based on whether the sticker is a
 * mark-user type.
 */
package com.netease.community.modules.edit.image.sticker

object StickerUtils {

    /**
     * A null sticker is treated as not mark-user and gets defaultRotation.
     */
    fun getSnapTolerance(sticker: Sticker?): Float {
        val snapTolerance = if (sticker.hitAtUser()) {
            StickerConfig.padding
        }else {
            StickerConfig.defaultRotation
        }
        return snapTolerance
    }

    private fun Sticker?.hitAtUser(): Boolean {
        return this?.itemData?.isMarkUserType() == true
    }

}
