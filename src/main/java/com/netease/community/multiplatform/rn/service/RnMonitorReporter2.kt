/*
 * Keeps the base monitor logging and also forwards data to NtesRNMonitor. JSON reports go to
 * statistics. Monitor events are flattened into a JSON object with bizName, level and the tags,
 * then sent as a debug string.
 */
package com.netease.community.multiplatform.rn.service

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import com.netease.community.multiplatform.rn.NtesRNMonitor
import rn.host.RNMonitorLogger

class RnMonitorReporter2 : RNMonitorLogger() {
    override fun reportJson(jsonObject: JSONObject) {
        super.reportJson(jsonObject)
        NtesRNMonitor.reportStatistics(jsonObject)
    }

    override fun reportMonitor(
        bizName: String,
        sampleRate: Double,
        level: MonitorLevel,
        vararg tags: Any
    ) {

        super.reportMonitor(bizName, sampleRate, level, *tags)

        tags.forEach { it.toString() }
        val jo = JSONObject()
        jo["bizName"] = bizName
        jo["level"] = level.name
        try {
            var c = 0
            // Tags are read as alternating key and value pairs, and an odd trailing tag is
            // dropped. For example, with ("a", 1, "b"), c=0 stores a=1 and moves to 2. At c=2, 3
            // is not less than 3, so c becomes 3 and the loop ends.
            while (c < tags.size) {
                if (c + 1 < tags.size) {
                    jo[tags[c].toString()] = tags[c + 1]
                    c++
                }
                c++
            }
        } catch (e: Exception) {
            val tagsString = StringBuilder()
            for (t in tags) {
                tagsString.append(t.toString()).append(",")
            }
            jo["tags"] = tagsString.toString()
        }
        NtesRNMonitor.reportDebug(jo.toJSONString())
    }

    override fun logMessage(tag: String, log: String) {
        super.logMessage(tag, log)
    }
}
