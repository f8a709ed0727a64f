/*
 * Forwards the cache provider's "key_file_deleted" notifications to the front end. registerEvent
 * subscribes this object to that key, unregisterEvent removes it, and each change in between
 * becomes a fileDeleted event.
 */
package com.netease.community.multiplatform.protocol.impl.net

import app.jsbridge.JsEvent
import app.listener.ChangeListener
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.newsreader.support.Support
import org.json.JSONObject

/**
 * 文件删除监听: sends the front end the fileDeleted event with what the notifier passed.
 */
class FileDeletedListener : BaseFEPlugin(), ChangeListener<Any> {
    override fun getDefaultModuleName(): String = "file"

    override fun getModuleName(): String = "fileDeleted"

    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        // eventName and impl are ignored, so every registration subscribes this same object to the
        // one key.
        Support.getInstance().getCacheProvider().addListener("key_file_deleted", this)
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
        Support.getInstance().getCacheProvider().removeListener("key_file_deleted", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        // A JSONObject value is passed on as it is; any other value, such as "/a/b.jpg", is
        // wrapped as {"path":"/a/b.jpg"}. putOpt adds nothing for null, leaving the object empty.
        val args = value as? JSONObject ?: JSONObject().putOpt("path", value)
        // The event goes out under the "file" module, not under "fileDeleted".
        invokeFEMethod(JsEvent.FileDeletedEvent(args), getDefaultModuleName())
    }
}
