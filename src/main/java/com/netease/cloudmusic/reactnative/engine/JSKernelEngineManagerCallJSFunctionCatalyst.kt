package com.netease.cloudmusic.reactnative.engine

import com.facebook.react.bridge.CatalystInstance
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the waiter resumes the continuation with the CatalystInstance (null when the
 * engine failed to start).
 */
internal suspend fun InitFinishedWaiter.awaitCatalyst(): CatalystInstance? {
    return suspendCoroutine { continuation -> awaitCatalystInstance(continuation) }
}
