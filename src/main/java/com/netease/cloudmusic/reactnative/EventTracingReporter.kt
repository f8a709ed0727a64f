/*
 * Forwards React Native view-tracking calls to the EventTracker service, which is looked up in
 * ServiceRegistry anew on every call.
 */
package com.netease.cloudmusic.reactnative

import android.view.View
import bridge.EventTracker
import bridge.ServiceRegistry
import com.facebook.react.bridge.DataReportManager
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

/**
 * 视图上报相关
 */
internal class EventTracingReporter : DataReportManager.RNReportInterface {
    /**
     * This call and setEventTracing silently do nothing when no EventTracker is registered.
     */
    override fun eventTracingLog(view: View?, action: String?, params: ReadableMap?, useForRefer: Boolean, increaseActseq: Boolean) {
        ServiceRegistry.getService(EventTracker::class.java)?.trackEvent(view, action, params, useForRefer, increaseActseq)
    }

    override fun setEventTracing(view: View, params: ReadableMap?) {
        ServiceRegistry.getService(EventTracker::class.java)?.attachParams(view, params)
    }

    /**
     * Requires a registered EventTracker, because !! throws a NullPointerException otherwise.
     */
    override fun getEventTracingRefers(key: String): WritableMap {
        return ServiceRegistry.getService(EventTracker::class.java)!!.getEventTracingRefers(key)
    }
}
