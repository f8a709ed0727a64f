/*
 * Supplies React Native with a single JSI module of type UIManager, backed by a Fabric provider
 * that is built only when it is requested. At that point a new component factory is filled with
 * the core components, and the view managers are taken from the assigned instance manager.
 * reactInstanceManager must therefore be set before the provider is requested.
 */
package com.netease.cloudmusic.reactnative

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.JSIModulePackage
import com.facebook.react.bridge.JSIModuleProvider
import com.facebook.react.bridge.JSIModuleSpec
import com.facebook.react.bridge.JSIModuleType
import com.facebook.react.bridge.JavaScriptContextHolder
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.fabric.CoreComponentsRegistry
import com.facebook.react.fabric.EmptyReactNativeConfig
import com.facebook.react.fabric.FabricJSIModuleProvider
import com.facebook.react.uimanager.ViewManagerRegistry

/**
 * 提供 fabric UIManager 的package
 */
class FabricModulePackage : JSIModulePackage {

    /**
     * Must be non-null by the time getJSIModuleProvider runs, or the !! below throws a
     * NullPointerException.
     */
    var reactInstanceManager: ReactInstanceManager? = null

    override fun getJSIModules(
        reactApplicationContext: ReactApplicationContext,
        javaScriptContextHolder: JavaScriptContextHolder?
    ): List<JSIModuleSpec<*>> {
        val uiManagerModuleSpec: JSIModuleSpec<UIManager> =
            object : JSIModuleSpec<UIManager> {
                override fun getJSIModuleProvider(): JSIModuleProvider<UIManager> {
                    // Each provider request makes a fresh factory and registers the core
                    // components into it before handing it over.
                    val componentFactory = ComponentFactory()
                    CoreComponentsRegistry.register(componentFactory)
                    val viewManagers =
                        reactInstanceManager!!.getOrCreateViewManagers(reactApplicationContext)
                    return FabricJSIModuleProvider(
                        reactApplicationContext,
                        componentFactory,
                        EmptyReactNativeConfig(),
                        ViewManagerRegistry(viewManagers)
                    )
                }

                override fun getJSIModuleType(): JSIModuleType {
                    return JSIModuleType.UIManager
                }
            }
        return listOf(uiManagerModuleSpec)
    }
}
