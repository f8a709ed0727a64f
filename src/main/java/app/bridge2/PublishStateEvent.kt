/*
 * Bridges publish results to the front end as session state-change events under the "stateChange"
 * module, with "publish" as the default module name. registerEvent adds one callback object to the
 * publish manager, and unregisterEvent removes that same object. When a publish fails or succeeds,
 * the callback looks up the draft by its key. If the draft has a non-empty sessionId, the callback
 * calls the plugin's invokeFEMethod with the new state.
 */
package app.bridge2

import android.text.TextUtils
import app.jsbridge.JsEvent
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import app.util3.JsonUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import org.json.JSONObject
import stats.reporter.NoOpEventReporter

class PublishStateEvent: BaseFEPlugin() {
    /**
     * Created once and reused, so unregisterEvent removes the same object that registerEvent
     * added.
     */
    private val callback by lazy { createCallback() }


    override fun getModuleName(): String {
        return "stateChange"
    }

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    /**
     * eventName and impl are ignored, so every registration adds the one shared callback whatever
     * event is named.
     */
    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        ReaderPublishManager.getInstance().addPublishCallback(callback)
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
        ReaderPublishManager.getInstance().removePublishCallback(callback)
    }

    private fun createCallback(): PublishStateCallback {
        return PublishStateCallback(this)
    }

    /**
     * Reports publish outcomes for drafts to the front end through the owning plugin, always under
     * the plugin's default module name.
     */
    class PublishStateCallback(
        private val plugin: PublishStateEvent
    )  : NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean?>() {


        override fun onFail(
            s: String?,
            errCode: String?,
            errMsg: String?,
            draftType: Int,
            failMsgData: ReaderRecommendBean.ReaderPublishResultBean?
        ) {
            // Exceptions are only logged, so they never reach the caller of onFail.
            try {
                val draftBean = ReaderPublishManager.getInstance().getDraftBean(s)
                // A missing draft or a null or empty sessionId sends nothing. The failure details
                // are not forwarded, and the event carries an empty JSONObject with the state
                // "fail".
                if (!TextUtils.isEmpty(draftBean?.sessionId)) {
                    plugin.invokeFEMethod(
                        JsEvent.SessionStateChangeEvent(
                            ReaderPublishManager.getInstance().getDraftBean(s)?.sessionId,
                            "fail",
                            JSONObject()
                        ),
                        plugin.getDefaultModuleName()
                    )
                    NTLog.i(
                        "NtesAppPublistStateChangeEvent",
                        "onFailure invokeFEMethod sessionId: " + ReaderPublishManager.getInstance()
                            .getDraftBean(s)?.sessionId
                    )
                }
            } catch (e: Exception) {
                NTLog.i("NtesAppPublistStateChangeEvent", "invoke fe onFailure Exception $e")
            }
        }

        override fun onSuccess(
            s: String?,
            responseData: ReaderRecommendBean.ReaderPublishResultBean?,
            draftType: Int
        ) {
            try {
                val draftBean = ReaderPublishManager.getInstance().getDraftBean(s)
                // draftType 0 maps to "success", and any other value, for example 1, maps to
                // "saveDraft". responseData is serialized by JsonUtils and parsed back into a
                // JSONObject. If that parse throws, the catch below logs it and no event is sent.
                if (!TextUtils.isEmpty(draftBean?.sessionId)) {
                    plugin.invokeFEMethod(
                        JsEvent.SessionStateChangeEvent(
                            ReaderPublishManager.getInstance().getDraftBean(s)?.sessionId,
                            if (draftType == 0) "success" else "saveDraft",
                            JSONObject(JsonUtils.toJsonWithAdapters(responseData))
                        ),
                        plugin.getDefaultModuleName()
                    )
                    NTLog.i(
                        "NtesAppPublistStateChangeEvent",
                        "onSuccess invokeFEMethod sessionId: " + ReaderPublishManager.getInstance()
                            .getDraftBean(s)?.sessionId
                    )
                }
            } catch (e: Exception) {
                NTLog.i("NtesAppPublistStateChangeEvent", "invoke fe onSuccess Exception $e")
            }
        }
    }
}
