/*
 * Immutable, serializable settings made of a maximum count, a page name and a maximum time that
 * defaults to 30000.
 */
package com.netease.cloudmusic.perf

import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

internal data class Config(
    val maxCount: Int,
    val pageName: String,
    val maxTime: Long = 30000L
) : IRNNoProguard, Serializable {

    companion object {
        const val serialVersionUID = -382677969234561L
    }
}
