/*
 * Exposes DynamicBundleModule as a TurboModule under the name RTNDynamicBundle: the info provider
 * advertises that one name, and getModule creates the module when React Native asks for it.
 */
package com.netease.cloudmusic.module.reactnative

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.netease.cloudmusic.reactnative.bundle.dynamic.DynamicBundleModule

class CommonTurboReactPackage : TurboReactPackage() {

    /**
     * Creates a fresh module on each matching call; any other name, including null, yields null.
     */
    override fun getModule(name: String?, reactContext: ReactApplicationContext): NativeModule? {
        if ("RTNDynamicBundle" == name) {
            return DynamicBundleModule(reactContext)
        }
        return null
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider {
            val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
            // The flags say the module cannot override an existing one, is not initialised
            // eagerly, exports constants, and is a TurboModule rather than a C++ module.
            moduleInfos["RTNDynamicBundle"] = ReactModuleInfo(
                "RTNDynamicBundle", DynamicBundleModule::class.java.name, false,  // canOverrideExistingModule
                false,  // needsEagerInit
                true,  // hasConstants
                false,  // isCxxModule
                true,  // isTurboModule
            )
            moduleInfos
        }
    }
}
