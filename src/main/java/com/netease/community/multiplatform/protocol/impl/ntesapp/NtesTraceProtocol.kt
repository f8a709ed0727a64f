/*
 * Takes tracking events from a bridge call and reports them to GalaxyTracker on a background task
 * queued through Core.task(). Each event is a map holding an "id" and a "value". A string value is
 * sent as a plain event, and a map value is sent as an event with params.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import analytics.GalaxyTracker
import android.text.TextUtils
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import org.json.JSONObject
import app.protocol.CallResult
import app.protocol.toObject

class NtesTraceProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "trace"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val trace = params.toObject(NETrace::class.java)
        // Nothing is queued when parsing fails or DataUtils rejects the events list.
        if (trace != null&&DataUtils.valid(trace.events)) {
            // Reporting runs asynchronously, after this method returns.
            Core.task().call {
                reportEvents(trace)
            }.enqueue()
        }
    }

    private fun reportEvents(trace: NETrace) {
        trace.events?.forEach {
            // A missing or non-string id becomes empty, and that event is skipped.
            val id = it["id"] as? String ?: ""
            if (!TextUtils.isEmpty(id)) {
                val value = it["value"]
                if (value is String) {
                    GalaxyTracker.sendEvent(id, value)
                } else if (value is Map<*, *>) {
                    GalaxyTracker.sendEventWithParams(id, value as Map<String, Any>)
                }
            }
        }
    }

    class NETrace : IGsonBean, IPatchBean {
        var events: List<Map<String, Any?>>? = null
    }

}
