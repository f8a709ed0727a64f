/*
 * Builds a live-photo video by making one sticker effect from the edit data and passing it to
 * composeMedia, along with a new video path derived from the origin URI.
 */
package com.netease.community.modules.edit.image.composer

import android.util.Size
import androidx.media3.common.Effect
import app.imageedit.ImageEditItem

/** 合成 LivePhoto：创建贴图特效、输出路径、composeMedia。 */
internal suspend fun composeLivePhotoStep(
    composer: MediaComposer,
    imageSize: Size,
    editItem: ImageEditItem,
    originMediaPath: String,
    isLivePhotoSource: Boolean
): String? {
    // editData is force-unwrapped, so a null value throws here before any output is created.
    val stickerEffect: Effect = composer.createStickerEffectOf(imageSize, editItem.editData!!)
    // The URI is converted to text directly, so a null URI becomes the string "null".
    val composeOutputPath = composer.newVideoPathOf(editItem.originImage.mediaUri.toString())
    return composer.composeMedia(originMediaPath, imageSize, composeOutputPath, isLivePhotoSource, listOf(stickerEffect))
}
