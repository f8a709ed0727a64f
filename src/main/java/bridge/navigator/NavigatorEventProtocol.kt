/*
 * Registers a navigator backPress module that ignores event registration. Its goBack method sends
 * a back-press event to the front end under the navigator module name.
 */
package bridge.navigator

import app.jsbridge.JsEvent
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker

class NavigatorEventProtocol : BaseFEPlugin() {
    override fun getDefaultModuleName(): String = "navigator"

    override fun getModuleName(): String = "backPress"

    override fun registerEvent(eventName: String, impl: MethodInvoker?) {

    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {

    }

    fun goBack() {
        invokeFEMethod(JsEvent.BackPressEvent(), getDefaultModuleName())
    }
}
