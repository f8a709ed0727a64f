/*
 * Forwards font scale changes to the page. Registering adds this plugin to FontManager's
 * listeners, and unregistering removes it. Each onScaleChanged sends a ChangeFontScaleEvent under
 * the app module.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import app.jsbridge.JsEvent
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.community.biz.font.FontManager
import com.netease.community.biz.font.FontScaleListener

@StabilityInferred(parameters = 1)
class ChangeFontScale : BaseFEPlugin(), FontScaleListener {
    override fun getDefaultModuleName(): String = "app"
    override fun getModuleName(): String = "changeFontScale"
    override fun registerEvent(name: String, methodInvoker: MethodInvoker?) {
        FontManager.getInstance().addListener(this)
    }

    override fun unregisterEvent(name: String, methodInvoker: MethodInvoker?) {
        FontManager.getInstance().removeListener(this)
    }

    /**
     * The new scale value is not passed on; the page receives only the event.
     */
    override fun onScaleChanged(changeScale: Float) {
        this.invokeFEMethod(JsEvent.ChangeFontScaleEvent(), getDefaultModuleName())
    }

}
