/*
 * Subscribes the page's JS callback to a named client event. The name is scoped, then resolved to
 * a plugin through ProtocolManager, which is given this plugin's page and callback and recorded in
 * listeners by scoped name. The first page to subscribe gets one ON_DESTROY observer, which
 * unregisters and clears every recorded plugin.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jsbridge.ProtocolManager
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.FEPlugin
import com.netease.cm.core.log.NTLog
import com.netease.community.multiplatform.protocol.core.PlatformType
import org.json.JSONObject

/**
 * 前端 JSBridge 事件监听注册协议
 *
 * 对应 JS 协议：
 * - moduleName: addEventListener
 * - DATA:
 * {
 *   "event": "事件名，未带命名空间时默认 app."
 * }
 *
 * 生命周期：Fragment 被销毁时自动清理所有事件监听。
 */
@StabilityInferred(parameters = 0)
class AddEventListener : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "app"

    override fun getModuleName(): String = "addEventListener"

    private var observerAdded = false
    private val tag = "NtesH5Event"
    // 使用 LinkedHashMap：注册顺序即遍历顺序
    private val listeners = LinkedHashMap<String, FEPlugin>()

    /**
     * Fails without subscribing when event is missing or empty, when no fragment is attached, or
     * when ProtocolManager knows no plugin for the scoped name.
     */
    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val event = params.optString("event")
        if (event.isEmpty()) {
            callback(CallResult.failure("event 不能为空"))
            return
        }
        val currentPage = fragment ?: run {
            callback(CallResult.failure("页面上下文缺失"))
            return
        }
        // 作用域化：未显式指定命名空间时自动加 app. 前缀
        val eventName = if (event.contains(".")) {
            // For example "changeTheme" becomes "app.changeTheme", while "net.uploadFileProgress"
            // is kept as given.
            event
        } else {
            "app.$event"
        }
        val protocol = ProtocolManager.getExtraProtocol(eventName)
        if (protocol == null) {
            NTLog.i(tag, "addEventListener 订阅失败, 事件不存在: $eventName")
            callback(CallResult.failure("事件不存在: $eventName"))
            return
        }
        // 同一事件重复订阅：先注销旧回调再更新引用
        listeners.remove(eventName)?.unregisterEvent(eventName.substringAfterLast("."), null)
        // Platform falls back to H5 when platformType is null.
        protocol.metaInfo(platformType ?: PlatformType.H5, activity, currentPage, null, this.callback,false)
        // The plugin registers under the text after the last dot, so "net.uploadFileProgress"
        // registers as "uploadFileProgress". metaInfo runs first so the plugin already holds the
        // page and callback.
        protocol.registerEvent(eventName.substringAfterLast("."),this.callback)
        listeners[eventName] = protocol

        // The flag limits this instance to one observer, bound to the page of its first successful
        // subscription. Teardown passes each plugin's own getModuleName() to unregisterEvent.
        if (!observerAdded) {
            observerAdded = true
            currentPage.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    NTLog.i(tag, "addEventListener 页面销毁, 注销全部事件监听: ${listeners.keys}")
                    listeners.values.forEach { plugin ->
                        plugin.unregisterEvent(plugin.getModuleName(), null)
                    }
                    listeners.clear()
                }
            })
        }
        NTLog.i(tag, "addEventListener 订阅事件: $eventName, pageId=${currentPage.hashCode()}")
        callback(CallResult.success())
    }
}
