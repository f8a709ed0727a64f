package com.netease.cloudmusic.reactnative

/**
 * Decides per module whether a bundle may be split when global auto-split is off
 * (RNInitConfig.autoSplitInterceptor, read by SplitBundleUtils).
 */
fun interface AutoSplitInterceptor {
    operator fun invoke(moduleName: String): Boolean
}
