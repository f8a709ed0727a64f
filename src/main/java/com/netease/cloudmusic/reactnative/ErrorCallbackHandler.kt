package com.netease.cloudmusic.reactnative

import java.lang.ref.WeakReference

internal class ErrorCallbackHandler internal constructor(
    private val originHandler: ((Exception) -> Unit)?,
    private val moduleName: String,
    host: RNHost
) :
    (Exception) -> Unit {
    private val hostRef = WeakReference<RNHost>(host)

    /**
     * Reports stage "002", calls takeHost for the module, then forwards to the original handler if
     * one was given.
     */
    fun onError(e: Exception) {
        hostRef.get()?.reportStage("002")
        RNHostRegistry.takeHost(moduleName)
        originHandler?.invoke(e)
    }

    override fun invoke(exception: Exception) = onError(exception)


}
