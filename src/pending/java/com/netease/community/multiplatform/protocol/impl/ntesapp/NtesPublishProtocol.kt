/*
 * Opens the publisher for a page and streams publish progress back to the caller. handleProtocol
 * fails at once when there is neither a fragment nor an activity. Otherwise it picks a lifecycle,
 * posts the attachment of a destroy observer, replaces any earlier PublishCallback registered with
 * PublishManager, and launches the publisher. PublishCallback maps each publisher id to a random
 * key. onStart answers the callback with that key, and onSuccess and onError dispatch a
 * CallbackData.Payload carrying it under the protocol's namespace.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import protocolresult.ProtocolResult
import publish.PublishListener
import publish.PublishResultListener
import com.netease.community.App
import com.netease.community.modules.publishnew.PublishLauncher
import com.netease.community.modules.publishnew.PublishManager
import callbackdata.CallbackData
import java.util.UUID
import org.json.JSONObject

class NtesPublishProtocol : NtesBaseProtocol() {

    /**
     * At most one listener is active per protocol instance; it is swapped on every call.
     */
    private var listener: PublishListener<Any>? = null

    private fun registerListener(callback: (ProtocolResult) -> Unit, namespace: String) {
        listener = PublishCallback(callback, this, namespace).also {
            PublishManager.getInstance().addPublishListener(it)
        }
    }

    private fun observeLifecycle(lifecycle: Lifecycle?, protocol: NtesPublishProtocol) {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                protocol.unregisterListener()
            }
        })
    }

    private fun unregisterListener() {
        listener?.let {
            PublishManager.getInstance().removePublishListener(it)
        }
    }

    override fun getName(): String = "publish"

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        if (fragment == null && activity == null) {
            callback.invoke(ProtocolResult.error("页面不存在"))
            return
        }

        // Prefers the fragment's lifecycle and falls back to the activity only if it is a
        // LifecycleOwner; when the result is null, no destroy observer is attached.
        val lifecycle: Lifecycle? = when {
            fragment?.lifecycle != null -> fragment?.lifecycle
            activity is LifecycleOwner -> (activity as LifecycleOwner).lifecycle
            else -> null
        }

        val protocol = this
        // The observer is added on a later pass of the app handler, not during this call.
        App.getInstance().handler.post { observeLifecycle(lifecycle, protocol) }

        // Removing the old listener first means only the newest callback receives publish events.
        unregisterListener()
        registerListener(callback, getNamespace());

        // 启动发布器
        PublishLauncher.launch(fragment?.activity ?: activity)
    }

    class PublishCallback(
        private val callback: (ProtocolResult) -> Unit,
        private val protocol: NtesPublishProtocol,
        private val namespace: String
    ) : PublishResultListener<Any>() {

        /**
         * Maps a publisher id to the UUID key that is reported to the caller.
         */
        private val idToKey = HashMap<String, String>()

        override fun onStart(id: String, type: Int) {
            // A repeated onStart for the same id reuses its key instead of creating a new one.
            val key = if (idToKey.containsKey(id)) {
                idToKey[id]
            } else {
                val uuid = UUID.randomUUID().toString()
                idToKey[id] = uuid
                uuid
            }

            // Every onStart invokes the callback with a map {"key": uuid}.
            callback.invoke(ProtocolResult.success(hashMapOf("key" to key)))
        }

        /**
         * Only ids first seen in onStart are dispatched; the key is removed, so a later success
         * for that id is ignored. A null data value is sent as the text "null".
         */
        override fun onSuccess(id: String, data: Any?, code: Int) {
            if (idToKey.containsKey(id)) {
                val key = idToKey.remove(id)
                protocol.dispatch(CallbackData.Payload(key ?: "", true, "$data"), namespace)
            }
        }

        /**
         * On error the key stays in the map, so a later onStart for the same id gets the same key
         * back.
         */
        override fun onError(id: String?, message: String?, detail: String?, code: Int, data: Any?) {
            if (idToKey.containsKey(id)) {
                val key = idToKey[id]
                // todo 反馈一下错误信息
                protocol.dispatch(CallbackData.Payload(key ?: "", false), namespace)
            }
        }

    }

}
