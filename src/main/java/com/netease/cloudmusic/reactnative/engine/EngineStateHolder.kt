/*
 * Holds an Application that is read from ReactNativeSdk on each access, plus a nullable
 * ReactInstanceManager slot.
 */
package com.netease.cloudmusic.reactnative.engine

import android.app.Application
import com.facebook.react.ReactInstanceManager
import com.netease.cloudmusic.reactnative.ReactNativeSdk

class EngineStateHolder {
    private val application: Application
        get() = ReactNativeSdk.application

    private var reactInstanceManager: ReactInstanceManager? = null

    companion object
}
