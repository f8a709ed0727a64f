/*
 * Exposes the main bottom-tab change notification as the mainTabChange plugin in the app
 * namespace. It combines the front-end plugin base with the change-listener interface.
 */
package app.bridge2

import app.listener.ChangeListener
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker

/**
 * 主页底部Tab变更通知
 */
class MainTabChangeListener : BaseFEPlugin(), ChangeListener<Any> {

    override fun getModuleName(): String {
        return "mainTabChange"
    }

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun unregisterEvent(event: String, listener: MethodInvoker?) {
    }

    override fun registerEvent(event: String, listener: MethodInvoker?) {
    }

    override fun onListenerChange(key: String?, eventType: Int, code: Int, iceParam: Any?) {

    }
}
