/*
 * Contract for JS plugins. Like FEPlugin, it receives context through metaInfo and sends JsEvents
 * through invokeFEMethod, but it has no event registration.
 */
package app.protocol

import android.app.Activity
import androidx.fragment.app.Fragment
import app.jsbridge.JsEvent
import com.netease.community.multiplatform.protocol.core.PlatformType
import org.json.JSONObject

/**
 * @des Js中的插件
 */
interface JsPlugin {

    fun getDefaultModuleName(): String
    fun getModuleName(): String

    fun metaInfo(
        platformType: PlatformType,
        activity: Activity?,
        fragment: Fragment?,
        otherArgs: Any? = null,
        fEMethodInvokeImpl: MethodInvoker? = null,
        fromOldH5: Boolean = false,
    )

    fun invokeFEMethod(
        method: JsEvent,
        moduleName: String = this.getDefaultModuleName(),
    )

    /**
     * Results arrive through the callback as a CallResult rather than as a return value.
     */
    fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit)
}
