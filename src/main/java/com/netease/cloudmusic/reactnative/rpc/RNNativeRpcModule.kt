package com.netease.cloudmusic.reactnative.rpc

import android.app.Activity
import androidx.fragment.app.Fragment
import bridge.ServiceRegistry
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import com.netease.cloudmusic.module.reactnative.rpc.INativeRpcModule
import com.netease.cloudmusic.module.reactnative.rpc.TurboRpcUtils
import container.WebHost
import rn.host.RNHostBase
import rpc.NativeRpcResult

/**
 * The "NERCTNativeRPCModule" native module (written from its callers: RNHostBase, RNHost,
 * NativeRpcInterceptorProvider). It is the RN page's WebHost: its dispatcher comes from the
 * registered RNHostBase, JS hands it messages through dispatch (a map) or dispatchJson (a JSON
 * string), and results go back to JS as device events (action 1 = response, 2 = callback).
 */
open class RNNativeRpcModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), INativeRpcModule, WebHost {

    var dispatcher: ReactRpcDispatcher? = ServiceRegistry.getService(RNHostBase::class.java)?.createRpcHandler(this)
        private set

    override fun getName(): String = MODULE_NAME

    override fun getWebType(): WebType = WebType.RN

    override fun onActivityAttached(activity: Activity) {
        dispatcher?.setActivity(activity)
    }

    override fun onFragmentAttached(fragment: Fragment) {
        dispatcher?.setFragment(fragment)
    }

    @ReactMethod
    fun dispatch(data: ReadableMap) {
        MapRpcMessageConverter().convert(data)?.let { dispatchRpcMessage(it) }
    }

    @ReactMethod
    fun dispatchJson(data: String) {
        JsonRpcMessageConverter().convert(data)?.let { dispatchRpcMessage(it) }
    }

    open fun dispatchRpcMessage(message: NativeRpcMessage) {
        dispatcher?.dispatch(message)
    }

    override fun callbackWithAction(action: Int, result: NativeRpcResult) {
        if (!reactApplicationContext.hasActiveReactInstance()) {
            return
        }
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(if (action == 1) EVENT_RESPONSE else EVENT_CALLBACK, TurboRpcUtils.resultToMap(result))
    }

    companion object {
        const val MODULE_NAME = "NERCTNativeRPCModule"
        const val EVENT_RESPONSE = "NERCTNativeRPCResponse"
        const val EVENT_CALLBACK = "NERCTNativeRPCCallback"
    }
}
