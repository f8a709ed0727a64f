/*
 * Forwards a cache-provider key to the web front end. While the event is registered, each String
 * value stored under KEY_AI_CALL_UP_END is sent to the ai module as a callUpEnd call, with that
 * value as sessionId.
 */
package bee.ai

import app.listener.ChangeListener
import app.jsbridge.JsEvent
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.newsreader.support.Support
import org.json.JSONObject

class AiCallUpEndListener: BaseFEPlugin(), ChangeListener<Any> {

    override fun getDefaultModuleName(): String {
        return "ai"
    }

    override fun getModuleName(): String {
        return "callUpEnd"
    }

    /**
     * The event name and invoker are ignored, so registering any event subscribes this object to
     * the one cache key, and unregisterEvent removes it again.
     */
    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        Support.getInstance().cacheProvider.addListener("KEY_AI_CALL_UP_END", this)
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
        Support.getInstance().cacheProvider.removeListener("KEY_AI_CALL_UP_END", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if ("KEY_AI_CALL_UP_END" == key) {
            (value as? String)?.let {
                val params = JSONObject()
                params.put("sessionId", value)
                invokeFEMethod(JsEvent.MethodCallEvent("callUpEnd", params), getDefaultModuleName())
            }
        }
    }
}
