/*
 * Forwards publish results from PublishManager to the bridge as "stateChange" events on the
 * "publish" platform. Subscribing registers the shared PublishStateListener with PublishManager
 * and unsubscribing removes it, so results reach the bridge only between those two calls. For each
 * result the listener looks up the session's draft bean, and if that bean has a non-empty
 * sessionId it dispatches a PublishStateChange carrying a status string and a JSON payload through
 * the owning event.
 */
package com.netease.community.multiplatform.protocol.impl.app

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publish.api.bean.ReaderPublishBean
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean
import com.netease.community.modules.publishnew.PublishManager
import com.netease.community.multiplatform.protocol.core.NtesAbsEvent
import bridge.EventData
import bridgeevent.BridgeEvent
import callback.PublishResultListener
import app.util4.JsonUtils
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class NtesAppPublistStateChangeEvent : NtesAbsEvent() {
    companion object {
        private const val TAG = "NtesAppPublistStateChangeEvent"
    }

    override fun getProtocolName(): String = "stateChange"

    override fun getPlatformType(): String = "publish"
    /**
     * Lazy, so subscribe and unsubscribe share one instance. removeListener must receive the same
     * object that addListener received.
     */
    private val publishListener: PublishStateListener by lazy {
        PublishStateListener(this@NtesAppPublistStateChangeEvent)
    }

    override fun onSubscribe(eventName: String, data: EventData?) {
        PublishManager.getInstance().addPublishListener(publishListener)
    }

    override fun onUnsubscribe(eventName: String, data: EventData?) {
        PublishManager.getInstance().removePublishListener(publishListener)
    }

    /**
     * Keeps the owning event only to call its dispatch and getPlatformType, so every event it
     * sends carries the "publish" platform type.
     */
    class PublishStateListener(private val event: NtesAppPublistStateChangeEvent) : PublishResultListener<ReaderRecommendBean.ReaderPublishResultBean>() {
        /**
         * Dispatches only for sessions that PublishManager still holds with a non-empty sessionId.
         * Code 0 is reported as "success" and any other code as "saveDraft".
         */
        override fun onSuccess(sessionId: String?, bean: ReaderRecommendBean.ReaderPublishResultBean?, code: Int) {
            // Exceptions are logged and swallowed so a failing dispatch does not propagate back to
            // PublishManager.
            try {
                val publishBean: ReaderPublishBean? = PublishManager.getInstance().getDraftBean(sessionId)
                if (!TextUtils.isEmpty(publishBean?.sessionId)) {
                    // The sessionId is looked up again in PublishManager rather than read from
                    // publishBean. The result bean is serialized with JsonUtils and parsed into a
                    // JSONObject, so a serialization or parse error lands in the catch below. For
                    // example, code 3 sends status "saveDraft".
                    event.dispatch(BridgeEvent.PublishStateChange(PublishManager.getInstance().getDraftBean(sessionId)?.sessionId, if (code == 0) "success" else "saveDraft", JSONObject(JsonUtils.toJson(bean))), event.getPlatformType())
                    NTLog.i(TAG, "onSuccess invokeFEMethod sessionId: " + PublishManager.getInstance().getDraftBean(sessionId)?.sessionId)
                }
            } catch (e: Exception) {
                // Only the exception's string form is logged, and no event is dispatched for this
                // result.
                NTLog.i(TAG, "invoke fe onSuccess Exception $e")
            }
        }

        /**
         * Uses the same draft-bean check as onSuccess, but the status is always "fail" and the
         * code and the two extra strings are not forwarded.
         */
        override fun onFailure(sessionId: String?, extra1: String?, extra2: String?, code: Int, bean: ReaderRecommendBean.ReaderPublishResultBean?) {
            try {
                val publishBean: ReaderPublishBean? = PublishManager.getInstance().getDraftBean(sessionId)
                if (!TextUtils.isEmpty(publishBean?.sessionId)) {
                    // Failures carry an empty payload; the result bean is not forwarded.
                    event.dispatch(BridgeEvent.PublishStateChange(PublishManager.getInstance().getDraftBean(sessionId)?.sessionId, "fail", JSONObject()), event.getPlatformType())
                    NTLog.i(TAG, "onFailure invokeFEMethod sessionId: " + PublishManager.getInstance().getDraftBean(sessionId)?.sessionId)
                }
            } catch (e: Exception) {
                NTLog.i(TAG, "invoke fe onFailure Exception $e")
            }
        }
    }
}
