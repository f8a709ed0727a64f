/*
 * Turns JS exceptions raised in a React Native engine into an error-level monitor report that
 * carries bundle details.
 */
package com.netease.cloudmusic.reactnative.engine

import com.facebook.react.bridge.JSExceptionHandler
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import bridge.MonitorReporter
import bridge.ServiceRegistry
import java.io.PrintWriter
import java.io.StringWriter

class JSExceptionReporter(type: Int, private val bundleInfo: BundleMetaInfo?) :
    JSExceptionHandler {
    /**
     * A type of 3 selects the light-engine tag, and every other value selects the JSKernel tag.
     */
    private val exceptionTag = if ( type == 3 ) "LightEngineJSException" else "JSKernelJSException"

    override fun handleException(exception: Exception?) {
        // The stack trace is rendered to a string, and a null exception leaves it empty.
        val sw = StringWriter()
        exception?.printStackTrace(PrintWriter(sw))
        val error = sw.toString()
        // When no MonitorReporter is registered, nothing is reported. Missing bundle info is sent
        // as empty strings.
        val reporter = ServiceRegistry.getService(MonitorReporter::class.java)
        reporter?.reportMonitor(
            exceptionTag,
            1.0,
            MonitorLevel.ERROR,
            "bundle",
            bundleInfo?.moduleName ?: "",
            "version",
            bundleInfo?.version ?: "",
            "url",
            bundleInfo?.fullUrl ?: "",
            "error",
            error
        )

    }
}
