/*
 * Handles exceptions from the React instance. Every exception is printed, and its stack trace is
 * captured as text. The trace is reported against the current bundle, or as a generic monitor
 * event when there is no bundle. update replaces the bundle, the callback and the interception
 * flag in place, so one handler can serve successive bundles.
 */
package com.netease.cloudmusic.reactnative

import bridge.MonitorReporter
import bridge.ServiceRegistry
import com.facebook.react.bridge.JSExceptionHandler
import com.facebook.react.common.SoftJavascriptException
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.commonmodules.RNPreference
import com.netease.cloudmusic.reactnative.bundle.BundleCacheManager
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import java.io.PrintWriter
import java.io.StringWriter

class ReactExceptionHandler(private var bundleMeta: BundleMetaInfo? = null, private var nativeExceptionHandler: ((Exception) -> Unit)?=null) : JSExceptionHandler {
    /**
     * 标记是否拦截[SoftJavascriptException]
     * false的情况下 触发监听接口 onError
     */
    private var interceptSoftException = true

    fun update(bundle: BundleMetaInfo?, nativeExceptionHandler: ((Exception) -> Unit)?, interceptSoftException: Boolean) {
        this.bundleMeta = bundle
        this.nativeExceptionHandler = nativeExceptionHandler
        this.interceptSoftException = interceptSoftException
    }

    override fun handleException(e: Exception) {
        e.printStackTrace()
        val isJsException = e is SoftJavascriptException
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        // 所有线上的崩溃都不会被缓存
        bundleMeta?.run {
            val id = id
            // Only a non-soft exception on a bundle with a known id deletes the cached bundle;
            // soft JavaScript exceptions keep it.
            if (!isJsException && id != null) {
                BundleCacheManager.deleteBundle(id, moduleName, "exception")
            }
            // The reported URL prefers the current JS bundle path and falls back to the stored
            // loadUrl preference, which is empty if absent.
            val url = ReactNativeManager.getJsBundlePath()?:RNPreference.getPreference().getString("loadUrl", "")
            ReactNativeMonitor.reportException(moduleName, writer.toString(), fullUrl?:"", version, url)
        }
        if (bundleMeta==null){
            ServiceRegistry.getService<MonitorReporter>(MonitorReporter::class.java)?.reportMonitor("ReactInstanceManagerException",
                1.0,
                MonitorLevel.ERROR,"trace",writer.toString())
        }

        // The native callback runs for every non-soft exception. Soft ones reach it only when
        // interceptSoftException is false.
        if (!isJsException || !interceptSoftException) {
            nativeExceptionHandler?.invoke(e)
        }
    }
}
