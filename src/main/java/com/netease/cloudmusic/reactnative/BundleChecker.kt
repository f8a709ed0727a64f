/*
 * Runs bundle checks as a linked chain: each doCheck returns an error code, zero hands the bundle
 * to the next checker, and the first non-zero code, or zero from the last checker, comes back to
 * the caller.
 */
package com.netease.cloudmusic.reactnative

import app.util.LogUtils
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

abstract class BundleChecker {
    private var next: BundleChecker? = null

    var sessionId: String = ""

    abstract fun doCheck(bundle: BundleMetaInfo): Int

    open fun check(bundle: BundleMetaInfo): Int {
        var needCheckNext = false
        val t1 = System.currentTimeMillis()
        val errorCode = doCheck(bundle)
        needCheckNext = errorCode == 0
        val t2 = System.currentTimeMillis()
        LogUtils.debug("ReactNative", "checker processor ${javaClass.canonicalName} cost ${t2 - t1}")
        return if (needCheckNext) {
            next?.check(bundle) ?: errorCode
        } else {
            errorCode
        }
    }

    /**
     * Copies this checker's session id onto the linked checker, so sessionId must be set before
     * linking.
     */
    fun setNext(next: BundleChecker?) {
        this.next = next
        next?.sessionId = sessionId
    }
}
