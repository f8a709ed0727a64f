/*
 * Registers the image component with React Native by returning a new NtesRNImageModule as its
 * native module and a new NtesRNImageViewManager as its view manager on each call.
 */
package com.netease.community.multiplatform.rn.components.ntesrnimage

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class NtesRNImagePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(NtesRNImageModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(NtesRNImageViewManager())
}
