/*
 * Pushes interactive game status changes to the page. Registering the "gameStatus" event
 * subscribes this plugin to the cache provider under KEY_INTERACTIVE_GAME, and unregistering
 * removes that subscription. Each change under that key becomes a GameStatusEvent carrying gameId
 * and status.
 */
package pelvizo

import app.jsbridge.JsEvent
import app.listener.ChangeListener
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.newsreader.chat.notify.InteractiveGameNotifyBean
import com.netease.newsreader.support.Support
import org.json.JSONObject

/**
 * 游戏状态变更通知
 */
class GameStatusProtocol : BaseFEPlugin(), ChangeListener<Any> {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "gameStatus"
    }

    /**
     * eventName and impl are not used, so any registration subscribes to the same key.
     */
    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        Support.getInstance().cacheProvider.addListener("KEY_INTERACTIVE_GAME", this)
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
        Support.getInstance().cacheProvider.removeListener("KEY_INTERACTIVE_GAME", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if (key == "KEY_INTERACTIVE_GAME") {
            val data = JSONObject()
            // If value is not an InteractiveGameNotifyBean, bean is null and put with a null value
            // leaves the key out, so the event can carry an empty object.
            val bean = value as? InteractiveGameNotifyBean
            data.put("gameId", bean?.gameId)
            data.put("status", bean?.status)
            invokeFEMethod(JsEvent.GameStatusEvent(data), getDefaultModuleName())
        }
    }
}
