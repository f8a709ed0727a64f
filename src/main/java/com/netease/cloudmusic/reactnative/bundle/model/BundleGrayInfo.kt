/*
 * Serializable gray-release data for one module: a level, allowed version ranges and gray
 * settings, all optional except moduleName.
 */
package com.netease.cloudmusic.reactnative.bundle.model

import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

data class BundleGrayInfo(
    val level: String? = null,
    val moduleName: String,
    val versionList: List<BundleVersionInfo>? = null,
    val grayConfig: GrayConfig? = null
) : IRNNoProguard, Serializable
{
    companion object {
        private const val serialVersionUID = -90004767L
    }
}
