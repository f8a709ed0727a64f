/*
 * One log record's settings: mspm defaulting to "NativeApplication", sampling fields, and data
 * source, type and body.
 */
package com.netease.cloudmusic.perf

data class LogConfig(
        val mspm: String = "NativeApplication",
        val type: String,
        val sampleName: String,
        val sampleRate: Double? = null,
        val dataSource: String,
        val dataType: String,
        val dataBody: String,
)
