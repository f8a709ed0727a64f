/*
 * Forwards native change notifications to the front end as onEventListener method calls.
 * registerEvent subscribes this object to three cache-provider channels, and unregisterEvent
 * removes all three whatever the event name. Praise changes on recommendation content become
 * APP_NOTE_PRAISE payloads, and status updates become APP_STATUS_UPDATE. Page broadcasts, which
 * EventPostHandler posts with the front end's original params, pass back unchanged as a key and
 * value object.
 */
package app.bridge2

import com.netease.community.multiplatform.protocol.event.AppEventPraise
import com.netease.newsreader.chat.notify.StatusUpdateBean
import com.netease.newsreader.support.Support
import app.jsbridge.JsEvent
import app.listener.ChangeListener
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import app.util3.JsonUtils
import praise2.Praisable
import org.json.JSONObject

/**
 * OnEventListener,监听回调
 */
class OnEventListener : BaseFEPlugin(), ChangeListener<Any> {

    override fun getModuleName(): String {
        return "onEventListener"
    }

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun unregisterEvent(event: String, listener: MethodInvoker?) {
        Support.getInstance().cacheProvider.removeListener("key_praise", this)
        Support.getInstance().cacheProvider.removeListener("KEY_RN_PAGE_BROADCAST", this)
        Support.getInstance().cacheProvider.removeListener("KEY_STATUS_UPDATE_NOTIFY", this)
    }

    override fun registerEvent(event: String, listener: MethodInvoker?) {
        Support.getInstance().cacheProvider.addListener("key_praise", this)
        Support.getInstance().cacheProvider.addListener("KEY_RN_PAGE_BROADCAST", this)
        Support.getInstance().cacheProvider.addListener("KEY_STATUS_UPDATE_NOTIFY", this)
    }

    override fun onListenerChange(key: String?, eventType: Int, code: Int, iceParam: Any?) {
        when (key) {
            "key_praise" -> {
                if(iceParam !is Praisable){
                        return
                }
                var appType: String? = null
                var appEventParam: Any? = null
                // Only these four content types produce an event; praise on any other Praisable
                // leaves appType null, so nothing is sent.
                if (iceParam.contentType == "recImg" || iceParam.contentType == "recVideo" || iceParam.contentType == "recMusicPhotos" || iceParam.contentType == "elreVan") {
                    appType = "APP_NOTE_PRAISE"
                    appEventParam = AppEventPraise.AppEventRecPraise()
                    appEventParam.skipType = iceParam.contentType
                    appEventParam.skipID = iceParam.compareKey
                    appEventParam.count = iceParam.praiseCount
                    appEventParam.status = iceParam.praiseStatus
                    appEventParam.icon = iceParam.praiseIcon
                }
                if (appType != null && appEventParam != null) {
                    val json = JSONObject()
                    json.put("key", appType)
                    // The record is serialized with the shared adapters and parsed again, so the
                    // value nests as a JSON object rather than as a string.
                    json.put("value", JSONObject(JsonUtils.toJsonWithAdapters(appEventParam)))
                    invokeFEMethod(JsEvent.MethodCallEvent(getModuleName(), json), getDefaultModuleName())
                }
            }
            "KEY_RN_PAGE_BROADCAST" -> {
                // Payloads on this channel are the params that EventPostHandler posts, already
                // shaped as key and value, so they are sent as they are.
                val json = iceParam as JSONObject
                invokeFEMethod(JsEvent.MethodCallEvent(getModuleName(), json), getDefaultModuleName())
            }
            "KEY_STATUS_UPDATE_NOTIFY" -> {
                // Any payload other than a StatusUpdateBean ends the callback without sending.
                val e = iceParam as? StatusUpdateBean ?: return
                val json = JSONObject().apply {
                    put("key", "APP_STATUS_UPDATE")
                    put("value", JSONObject(JsonUtils.toJsonWithAdapters(e)))
                }
                invokeFEMethod(JsEvent.MethodCallEvent(getModuleName(), json), getDefaultModuleName())
            }
        }
    }
}
