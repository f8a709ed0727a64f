/*
 * Holds a React instance wrapper, its bundle metadata and an optional JSON config, null by
 * default.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import org.json.JSONObject

data class JSEngine (
    private val reactInstanceManagerWrapper: ReactInstanceWrapper,
    private val bundle: BundleMetaInfo,
    var config: JSONObject? = null
)
