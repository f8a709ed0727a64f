/*
 * Receiver that plugins forward front-end method calls to, together with the resolved module name.
 */
package app.protocol

import app.jsbridge.JsEvent

/**
 * @des 方法调用接口
 */
interface MethodInvoker {
    fun invokeFEMethod(method: JsEvent, moduleName: String)
}
