/*
 * Registers the common native modules with React Native: each createNativeModules call builds one
 * new CommonContextModule and one new CommonCacheModule bound to the given context, and the
 * package supplies no view managers.
 */
package com.netease.cloudmusic.module.reactnative

import android.annotation.SuppressLint
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.netease.cloudmusic.module.reactnative.commonmodules.CommonCacheModule
import com.netease.cloudmusic.module.reactnative.commonmodules.CommonContextModule

/**
 * Common ReactPackage
 */
@SuppressLint("NoCommentError")
class CommonReactPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules = mutableListOf<NativeModule>()
        modules.add(CommonContextModule(reactContext))
        modules.add(CommonCacheModule(reactContext))
        return modules
    }

    /**
     * Returns a new empty list on each call, so this package adds no native UI components.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        val viewManagers = mutableListOf<ViewManager<View, ReactShadowNode<*>>>()
        return viewManagers
    }
}
