/*
 * Helpers that run a block with every Throwable caught and printed, and that render a stack trace
 * as a String.
 */
package com.netease.cloudmusic.reactnative

import java.io.PrintWriter
import java.io.StringWriter

fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * Produces the same text printStackTrace writes, but buffered in memory.
 */
fun Throwable.stackTraceToString(): String {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    this.printStackTrace(printWriter)
    printWriter.flush()

    return stringWriter.toString()
}
