package com.netease.cloudmusic.reactnative.engine

import com.facebook.react.bridge.CatalystInstance
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the continuation handed to register is resumed with the CatalystInstance.
 */
internal suspend fun InitFinishedWaiter.awaitCatalyst(): CatalystInstance {
    return suspendCoroutine { continuation -> register(continuation) }
}
