/*
 * Helpers that close timing records for modules and stages and report performance events.
 * Finishing sets the end time, the wall duration clamped at zero, and realDuring, the part after
 * foregroundStartTime, via calcRealDuring.
 */
package com.netease.cloudmusic.perf

import bridge.EventReporter
import bridge.ServiceRegistry

fun Module.finishModule(realEndTime: Long?, foregroundStartTime: Long): String {
    // An entry counts as ended once endTime is at least startTime; finishing twice is a no-op,
    // returning "" instead of the name.
    if (this.isEnded) {
        return ""
    }
    this.endTime = realEndTime ?: System.currentTimeMillis()
    this.during = maxOf(this.endTime.minus(this.startTime), 0)
    this.realDuring = calcRealDuring(
        this.during,
        this.startTime,
        this.endTime,
        foregroundStartTime
    )
    this.foregroundStartTime = foregroundStartTime
    return this.name
}

fun Stage.finishStage(realEndTime: Long?, foregroundStartTime: Long) {
    if (this.endTime >= this.startTime) {
        return
    }

    this.endTime = realEndTime ?: System.currentTimeMillis()
    this.during = maxOf(this.endTime.minus(this.startTime), 0)
    this.realDuring = calcRealDuring(this.during, this.startTime, this.endTime, foregroundStartTime)
    this.foregroundStartTime = foregroundStartTime
}

val Module.isEnded: Boolean
    get() = this.endTime >= this.startTime

fun reportPerf(
    name: String,
    mspm: String,
    dataMap: HashMap<String, Any>,
    type: String,
    sampleRate: Double
) {
    // Overwrites these keys in the caller's map; if no EventReporter is registered the event is
    // dropped silently.
    dataMap["action"] = "mobile_monitor"
    dataMap["mspm"] = mspm
    dataMap["type"] = type
    dataMap["category"] = "Perf"
    val eventReporter =
        ServiceRegistry.getService(EventReporter::class.java) ?: return
    eventReporter.reportEvent(name, dataMap)
}

/**
 * Example: start 100, end 500 and foreground from 300 give 500 - 300 = 200; foreground from 50
 * gives the whole during, from 600 gives 0.
 */
fun calcRealDuring(during: Long, startTime: Long, endTime: Long, foregroundStartTime: Long): Long {
    return when {
        foregroundStartTime >= endTime -> {
            // 整个过程中没有前台时长
            0
        }
        foregroundStartTime <= startTime -> {
            // 整个过程中都有前台时长
            during
        }
        else -> {
            // 部分有前台时长
            endTime - foregroundStartTime
        }
    }
}

fun Stage.addModules(list: List<Module>) {
    for (module in list) {
        this.module.add(module)
    }
}
