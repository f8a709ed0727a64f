/*
 * Builds the live-photo video by passing the output size, the base video path and effects to
 * composeMedia. The destination path is derived from the first image URI.
 */
package com.netease.community.modules.edit.image.composer

import androidx.media3.common.Effect
import com.netease.community.modules.edit.image.pintu.PinTuData

private suspend fun MediaComposer.composePinTuLivePhotoVideoFile(
    baseVideoOutputPath: String,
    pinTuData: PinTuData,
    videoEffects: List<Effect>
): String? {
    val outSize = createOutputSizeOf()
    return composeMedia(
        baseVideoOutputPath,
        outSize,
        newVideoPathOf(pinTuData.firstImageUri),
        true,
        videoEffects
    )
}
