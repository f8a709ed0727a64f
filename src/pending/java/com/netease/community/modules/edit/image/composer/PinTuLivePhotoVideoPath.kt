/*
 * Suspends to produce the live-photo video path by delegating to composePinTuLivePhotoVideoOf.
 */
package com.netease.community.modules.edit.image.composer

import com.netease.community.modules.edit.image.pintu.PinTuData

private suspend fun MediaComposer.pinTuLivePhotoVideoPath(pinTuData: PinTuData): String? =
    composePinTuLivePhotoVideoOf(pinTuData)
