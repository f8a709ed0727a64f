/*
 * Holds one timed startup stage, with its timestamps, durations and the list of modules timed
 * within it. It is serializable both through Java serialization and as JSON text. Unlike Module,
 * seq can be changed after construction.
 */
package com.netease.cloudmusic.perf

import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

data class Stage(
        var during: Long = 0,
        val name: String,
        var seq: Int = 0,
        val startTime: Long = System.currentTimeMillis(),
        var endTime: Long = 0,
        val module: MutableList<Module> = mutableListOf(),
        val type: String
) : IRNNoProguard, Serializable {

    var realDuring = 0L
    var foregroundStartTime: Long = -1
    /**
     * Produces JSON through fastjson, including the nested module list.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
    companion object {
        const val serialVersionUID: Long = -5827379692369654431L
    }
}
