/*
 * Handles the sendEvent call of the track module from the JS bridge. The JSON params are mapped to
 * TrackSendEventParams. The call fails when they are missing or have no eventId; otherwise they go
 * to GalaxyTracker.
 */
package app.track

import analytics.GalaxyTracker
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.community.multiplatform.protocol.impl.track.TrackSendEventParams
import org.json.JSONObject

class SendEventHandler : BaseJsPlugin() {
    override fun getModuleName() = "sendEvent"

    override fun getDefaultModuleName() = "track"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val sendEventParams = params.toObject(TrackSendEventParams::class.java)
        if (sendEventParams == null || sendEventParams.eventId.isNullOrEmpty()) {
            callback(CallResult.FACTORY.failure("参数异常"))
            return
        }
        // tag and kv are checked separately, so one call may send two events, one or none. The
        // callback reports success in each of these cases.
        if (!sendEventParams.tag.isNullOrEmpty()) {
            GalaxyTracker.sendEvent(sendEventParams.eventId, sendEventParams.tag)
        }
        if (!sendEventParams.kv.isNullOrEmpty()) {
            GalaxyTracker.sendEventWithParams(sendEventParams.eventId, sendEventParams.kv)
        }
        callback(CallResult.FACTORY.ofBean())
    }
}
