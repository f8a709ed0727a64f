/*
 * Registers a single native module named NERCTNativeRPCModule, backed by RNBetterNativeRpcModule.
 * getModule creates it only for that name and returns null for any other.
 */
package rn.host

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.netease.cloudmusic.reactnative.rpc.RNBetterNativeRpcModule

internal class RNNativeRpcPackage : TurboReactPackage() {
    override fun getModule(name: String?, reactContext: ReactApplicationContext): NativeModule? {
        if (name == "NERCTNativeRPCModule") {
            return RNBetterNativeRpcModule(reactContext)
        }
        return null
    }

    override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
        // The booleans are positional ReactModuleInfo arguments. The map key and name here must
        // match the string in getModule, or the module cannot be created.
        hashMapOf("NERCTNativeRPCModule" to ReactModuleInfo(
            "NERCTNativeRPCModule",
            RNBetterNativeRpcModule::class.java.name,
            false,
            false,
            true,
            false,
            true
        ))
    }
}
