/*
 * Pushes theme changes to the page while this plugin is registered with ThemeManager2.
 * registerEvent and unregisterEvent add and remove this listener, ignoring the name and invoker.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import app.jsbridge.JsEvent
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import app.theme.ThemeManager2

/**
 * [changeTheme] 客户端推送主题变更事件．
 */
@StabilityInferred(parameters = 1)
class ChangeTheme : BaseFEPlugin(), ThemeManager2.ThemeListener {
    override fun getDefaultModuleName(): String = "app"

    override fun getModuleName(): String = "changeTheme"

    /**
     * Fires for every applyTheme call, including the initial one, since isInitTheme is not
     * checked.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        this.invokeFEMethod(JsEvent.ChangeThemeEvent(), getDefaultModuleName())
    }

    override fun registerEvent(name: String, methodInvoker: MethodInvoker?) {
        ThemeManager2.getInstance().addListener(this)
    }

    override fun unregisterEvent(name: String, methodInvoker: MethodInvoker?) {
        ThemeManager2.getInstance().removeListener(this)
    }
}
