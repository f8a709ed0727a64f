/*
 * Reports RN SDK events by logging them through RNHostManager. Module events are only logged.
 * System events are logged and then also passed to NtesRNMonitor as performance data.
 */
package com.netease.community.multiplatform.rn.service

import bridge.EventReporter
import com.netease.community.multiplatform.rn.NtesRNMonitor
import com.netease.community.multiplatform.rn.RNHostManager
import app.util4.JsonUtils

class RnMonitorReporter : EventReporter {

    /**
     * 模块事件，记录业务模块相关数据
     */
    override fun reportModuleEvent(
        moduleName: String,
        component: String,
        bundleVersion: String,
        data: Map<String, Any?>
    ) {
        RNHostManager.logInfo(
            RNHostManager.TAG,
            "x: $moduleName, $component, $bundleVersion, ${JsonUtils.toJson(data)}"
        )
    }

    /**
     * 系统事件，记录并转交给 NtesRNMonitor
     */
    override fun reportEvent(name: String, data: Map<String, Any?>) {
        RNHostManager.logInfo(
            RNHostManager.TAG,
            "onLcpInfo: $name, ${JsonUtils.toJson(data)}"
        )

        // The unmodified data map is forwarded, and the event name is not passed on.
        NtesRNMonitor.submitPerformance(data)
    }

}
