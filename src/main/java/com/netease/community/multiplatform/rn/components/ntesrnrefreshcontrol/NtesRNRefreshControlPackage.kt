/*
 * Exposes the refresh-control view manager to React Native as a package that contributes a view
 * manager but no native modules.
 */
package com.netease.community.multiplatform.rn.components.ntesrnrefreshcontrol

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class NtesRNRefreshControlPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // A new manager instance is created each time the host asks for view managers.
        return listOf(NtesRNRefreshControlManager())
    }

}
