/*
 * Converts fastjson objects into bundle list and bundle metadata models, and fills in bundle
 * metadata from its zip URL and its diff table. Both parsers work the same way: an empty object or
 * a JSONException gives null, so callers check for null rather than catch. applyDiffInfo copies
 * diff fields only when the diffMap has an entry for the given version and the Hermes flags match.
 */
package com.netease.cloudmusic.reactnative

import androidx.annotation.WorkerThread
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.meta.virtual.BundleListWrapper
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

@WorkerThread
fun JSONObject.parseBundleList(): BundleListWrapper? {
    if (isEmpty()) {
        return null
    }
    return try {
        JSON.toJavaObject(this, BundleListWrapper::class.java)
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

@WorkerThread
fun JSONObject.parseBundleMetaInfo(): BundleMetaInfo? {
    if (isEmpty()) {
        return null
    }
    return try {
        JSON.toJavaObject(this, BundleMetaInfo::class.java)
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

/**
 * infer and assign bundle rn version based on zip url:
 * 0 when there is no url, 2 when the url ends with '0.70.zip' or '0.70-hermes.zip',
 * otherwise 1
 */
fun BundleMetaInfo.setBundleRnVersionFromUrl() {
    val url = this.fullUrl
    if (url.isNullOrEmpty()) {
        this.bundleRnVersion = 0
        return
    }
    if (url.endsWith("0.70.zip") || url.endsWith("0.70-hermes.zip")) {
        this.bundleRnVersion = 2
    } else {
        this.bundleRnVersion = 1
    }
}

/**
 * On any early return, hasDiffFile, diffFileMd5 and diffUrl keep whatever values they already had.
 */
fun BundleMetaInfo.applyDiffInfo(version: String?, isHermes: Boolean) {
    if (version.isNullOrEmpty() || diffMap == null) {
        return
    }
    // A bundle whose own isHermes differs from the caller's flag never receives diff info, even if
    // its version is in diffMap.
    if (this.isHermes != isHermes) {
        return
    }

    when (diffMap[version]) {
        null -> return
        else -> {
            val srcInfo = diffMap[version]
            hasDiffFile = true
            diffFileMd5 = srcInfo?.diffFileMd5
            diffUrl = srcInfo?.diffUrl
        }
    }
}
