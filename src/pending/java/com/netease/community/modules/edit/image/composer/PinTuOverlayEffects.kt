/*
 * Suspends to build the overlay effect list by delegating to createPinTuOverlayEffectsOf.
 */
package com.netease.community.modules.edit.image.composer

import androidx.media3.common.Effect
import com.netease.community.modules.edit.image.pintu.PinTuData

private suspend fun MediaComposer.pinTuOverlayEffects(pinTuData: PinTuData): List<Effect> =
    createPinTuOverlayEffectsOf(pinTuData)
