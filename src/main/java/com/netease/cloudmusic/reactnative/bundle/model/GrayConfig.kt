/*
 * Serializable gray-release setting holding a mode and a scale, both nullable strings not
 * interpreted here.
 */
package com.netease.cloudmusic.reactnative.bundle.model

import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

data class GrayConfig(
    val grayMode: String? = null,
    val grayScale: String? = null
): IRNNoProguard, Serializable
{
    companion object {
        private const val serialVersionUID = -90000085L
    }
}
