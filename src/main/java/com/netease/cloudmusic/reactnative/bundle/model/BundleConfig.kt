/*
 * Serializable pair of module-name lists, one embedded and one pre-downloaded, marked with
 * IRNNoProguard.
 */
package com.netease.cloudmusic.reactnative.bundle.model

import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

data class BundleConfig(
    val embeddedBundleList: List<String>?,
    val preDownBundleList: List<String>?
) : IRNNoProguard, Serializable
{
    companion object {
        private const val serialVersionUID: Long = -90000111L
    }

    // A name in either list gives true; a null list counts as not containing it.
    fun contains(moduleName: String): Boolean {
        return (embeddedBundleList?.contains(moduleName) == true) ||
                (preDownBundleList?.contains(moduleName) == true)
    }
}
