/*
 * Contract for front-end plugins. metaInfo hands over the page context and invoker, registerEvent
 * and unregisterEvent take an event name with a MethodInvoker, and invokeFEMethod sends a JsEvent
 * to a module.
 */
package app.protocol

import android.app.Activity
import androidx.fragment.app.Fragment
import app.jsbridge.JsEvent
import com.netease.community.multiplatform.protocol.core.PlatformType

interface FEPlugin {

    fun getDefaultModuleName(): String
    fun getModuleName(): String

    fun metaInfo(
        platformType: PlatformType,
        activity: Activity?,
        fragment: Fragment?,
        otherArgs: Any? = null,
        fEMethodInvokeImpl: MethodInvoker? = null,
        fromOldH5: Boolean = false
    )

    fun registerEvent(eventName: String, impl: MethodInvoker?)

    fun unregisterEvent(eventName: String, impl: MethodInvoker?)

    fun invokeFEMethod(method: JsEvent, moduleName: String = this.getDefaultModuleName())
}
