package com.netease.cloudmusic.reactnative

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

/**
 * Forwards event listeners straight to reactInstanceManager. Exception
 * routing goes through exceptionHandlerWrapper instead.
 */
class ReactInstanceWrapper(
    val reactInstanceManager: ReactInstanceManager,
    private val exceptionHandlerWrapper: ReactExceptionHandler,
    private val customPackages: List<ReactPackage>?
) {
    var isInitialized: Boolean = false
        private set

    fun addEventListener(listener: ReactInstanceManager.ReactInstanceEventListener?) {
        reactInstanceManager.addReactInstanceEventListener(listener)
    }

    fun createContextInBackground() {
        reactInstanceManager.createReactContextInBackground()
    }

    fun setBundleVersion(version: String) {
        // The served React Native manager has no bundle version hook.
    }

    fun setModuleName(moduleName: String) {
        // The served React Native manager has no module name hook.
    }

    /**
     * Only retargets the shared exception handler at this bundle and callback. Soft JS exceptions
     * are kept from the callback unless interceptSoftException is false.
     */
    fun loadBundle(bundle: BundleMetaInfo?, nativeExceptionHandler: ((Exception) -> Unit)?, interceptSoftException: Boolean = true) {
        exceptionHandlerWrapper.update(bundle, nativeExceptionHandler, interceptSoftException)
    }

    fun setLayoutInfoListener(listener: ReactLayoutInfoListener?) {
        // The served React Native manager has no layout-info hook.
    }
}
