package com.netease.cloudmusic.reactnative

import java.lang.ref.WeakReference

internal class ErrorCallbackHandler internal constructor(
    originHandler: ((Exception) -> Unit)?,
    private val moduleName: String,
    host: RNHost
) :
    (Exception) -> Unit {
    private val hostRef = WeakReference<RNHost>(host)
    /**
     * Only a weak reference is kept, so a handler with no other strong reference may be collected
     * and then skipped.
     */
    private val originHandlerRef: WeakReference<((Exception) -> Unit)?>? =
        originHandler?.let { WeakReference(it) }

    /**
     * Reports stage "002", calls takeHost for the module, then forwards to the original handler if
     * it is still reachable.
     */
    fun onError(e: Exception) {
        hostRef.get()?.reportStage("002")
        RNHostRegistry.takeHost(moduleName)
        originHandlerRef?.get()?.invoke(e)
    }

    override fun invoke(p1: Exception) = onError(p1)


}
