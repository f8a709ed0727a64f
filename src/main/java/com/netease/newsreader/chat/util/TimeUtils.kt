package com.netease.newsreader.chat.util

import java.util.concurrent.TimeUnit

object TimeUtilsKt {

    /** Runs [block] and returns its result together with the elapsed time in milliseconds. */
    suspend inline fun <T> measureTimeSuspend(block: suspend () -> T): Pair<T, Long> {
        val start = System.nanoTime()
        val result = block()
        return result to elapsedMillis(start)
    }

    /**
     * Monotonic clock, truncated to whole milliseconds: 2_500_000 ns elapsed gives 2.
     */
    fun elapsedMillis(startNanoTime: Long) = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanoTime)
}
