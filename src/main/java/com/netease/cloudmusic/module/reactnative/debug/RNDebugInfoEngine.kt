/*
 * Builds the fixed set of debug updaters for one React Native module and registers each with a
 * shared DebugInfoUIManager. It indexes them by runtime class so callers can fetch one or attach
 * observers. destroy calls onDestroy on each and empties the index, after which getUpdater and
 * addObserver find nothing.
 */
package com.netease.cloudmusic.module.reactnative.debug

import android.app.Activity
import android.view.View

import java.util.LinkedHashMap

class RNDebugInfoEngine(moduleName: String, url:String) {

    private val updaterList = LinkedHashMap<Class<out IRNDebugInfoUpdater>, IRNDebugInfoUpdater>()
    private val uiManager = DebugInfoUIManager(moduleName)

    fun <T : IRNDebugInfoUpdater> getUpdater(classType: Class<T>): T? {
        // Unchecked cast; lookup is by the exact runtime class used as the key, so asking for a
        // supertype or interface returns null.
        return updaterList[classType] as T?
    }

    init {
        //业务离线包
        BackupBundleDebugInfoUpdater(moduleName).run {
            uiManager.registerBackupBundle(this)
            // The key is the instance's runtime class, which is what getUpdater must be given.
            updaterList[this::class.java] = this
        }

        //拆包
        SplitBundleDebugInfoUpdater().run {
            uiManager.registerSplitBundle(this)
            updaterList[this::class.java] = this
        }

        //预下发离线包
        PreBundleDebugInfoUpdater(moduleName).run {
            uiManager.registerPreBundle(this)
            updaterList[this::class.java] = this
        }

        //api离线包
        PreApiDebugInfoUpdater(moduleName, url).run {
            uiManager.registerPreApi(this)
            updaterList[this::class.java] = this
        }

        //bundle运行版本
        BundleVersionDebugInfoUpdater().run {
            uiManager.registerBundleVersion(this)
            updaterList[this::class.java] = this
        }
    }

    fun addObserver(classType: Class<out IRNDebugInfoUpdater>, observer: IRNDebugInfoObserver) {
        // Does nothing when that class is not registered or after destroy.
        getUpdater(classType)?.addObserver(observer)
    }

    fun destroy() {
        updaterList.forEach { (_, value) -> value.onDestroy() }
        updaterList.clear()
    }

    fun registerUI(activity: Activity, view: View) {
        uiManager.registerUI(activity, view)
    }
}
