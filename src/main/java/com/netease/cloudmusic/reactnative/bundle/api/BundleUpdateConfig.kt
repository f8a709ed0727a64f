/*
 * Serializable, keep-from-shrinking data class describing one bundle update request.
 * SharedTask.mergeWith changes its version and isHermes in place, and toString renders it as JSON.
 */
package com.netease.cloudmusic.reactnative.bundle.api

import app.util.JsonUtils
import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

data class BundleUpdateConfig(
    val name: String,
    var version: String? = null,
    var isHermes: Boolean = true,
    /**
     * [immediate] = true立即执行，这时其他标记[userTriggered] [isSilentUpdateTask]均失效
     */
    var immediate: Boolean = false,
    var isSilentUpdateTask: Boolean = false,
    var userTriggered: Boolean = false,
    val fromSmartBundle: Boolean = false
) : IRNNoProguard, Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps already serialized instances readable while the class
         * stays compatible.
         */
        private const val serialVersionUID: Long = -90018123L
    }

    override fun toString(): String {
        return JsonUtils.toJsonString(this)
    }
}
