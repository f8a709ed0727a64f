/*
 * Exposes the inherited StatusBarJsApi behaviour under module app and name setStatusBar,
 * overriding nothing else.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import jsbridge.StatusBarJsApi

/**
 * 设置状态栏
 *
 * 对应 JS 协议：
 * - moduleName: setStatusBar
 */
@StabilityInferred(parameters = 1)
class SetStatusBar : StatusBarJsApi() {
    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun getModuleName(): String {
        return "setStatusBar"
    }
}
