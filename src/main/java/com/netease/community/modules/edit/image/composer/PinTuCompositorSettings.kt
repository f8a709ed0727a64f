/*
 * Compositor settings that fix the output to one configured size and give every input default
 * static overlay settings.
 */
package com.netease.community.modules.edit.image.composer

import android.util.Size
import androidx.media3.common.util.Size as MSize
import androidx.media3.common.OverlaySettings
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.common.VideoCompositorSettings

private class PinTuCompositorSettings(
    private val size: Size,
) : VideoCompositorSettings {

    /**
     * Input sizes are ignored. For example, a size of 1080x1920 is always returned.
     */
    override fun getOutputSize(inputSizes: MutableList<MSize>): MSize {
        return MSize(size.width, size.height)
    }

    /**
     * Neither inputId nor the time is used, so each frame gets the same settings.
     */
    override fun getOverlaySettings(inputId: Int, presentationTimeUs: Long): OverlaySettings {
        val overlaySettings = StaticOverlaySettings.Builder()
        return overlaySettings.build()
    }
}
