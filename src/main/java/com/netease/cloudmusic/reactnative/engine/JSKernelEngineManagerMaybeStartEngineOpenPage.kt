/*
 * Deferred callback that opens pageUrl through openPage; when openPage is null it does nothing,
 * otherwise pageUrl must be non-null.
 */
package com.netease.cloudmusic.reactnative.engine

private class JSKernelEngineManagerMaybeStartEngineOpenPage(
    private val openPage: ((String) -> Unit)?,
    private val pageUrl: String?
) : () -> Unit {
    override fun invoke() {
        openPage?.invoke(pageUrl!!)
    }
}
