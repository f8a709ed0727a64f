/*
 * Holds one timed module entry within a startup stage: start and end timestamps plus durations,
 * serializable both through Java serialization and as JSON text. The mutable fields are filled in
 * after construction, once the module ends.
 */
package com.netease.cloudmusic.perf

import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

data class Module(
        var during: Long = 0,
        val name: String,
        val seq: Int = 0,
        val startTime: Long = System.currentTimeMillis(),
        var endTime: Long = 0,
        val type: String = "module",
        var elapsedTime: Long = 0
) : IRNNoProguard, Serializable {

    var realDuring = 0L
    /**
     * Starts at -1 and keeps that value until something assigns it.
     */
    var foregroundStartTime: Long = -1
    override fun toString(): String {
        // Renders every readable property as a JSON string via fastjson, so log output carries the
        // full record.
        return JSON.toJSONString(this)
    }

    companion object {
        const val serialVersionUID: Long = -3826779692369654431L
    }
}
