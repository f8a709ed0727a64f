/*
 * Holds a bundle error's domain, message and an optional map of string extras.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.core.reactnative.IRNNoProguard

data class BundleErrorInfo(val domain: String, val message: String, val extraInfo: Map<String, String>?) : IRNNoProguard {
    companion object
}
