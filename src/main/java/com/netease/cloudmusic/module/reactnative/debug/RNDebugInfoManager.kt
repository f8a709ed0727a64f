/*
 * Keeps at most one RNDebugInfoEngine per module name, created by start and torn down by destroy;
 * every call does nothing or returns null unless DebugModeChecker.enable is true.
 */
package com.netease.cloudmusic.module.reactnative.debug

import app.util.DebugModeChecker
import java.util.concurrent.ConcurrentHashMap

object RNDebugInfoManager {

    private val debugEngineMap = ConcurrentHashMap<String, RNDebugInfoEngine>()

    fun destroy(moduleName: String) {
        if (!DebugModeChecker.enable) {
            return
        }
        // The engine leaves the map before its destroy runs, so a later start for this module
        // builds a fresh engine.
        val info = debugEngineMap.remove(moduleName)
        info?.destroy()
    }


    fun <T : IRNDebugInfoUpdater> getUpdater(moduleName: String, classType: Class<T>): T? {
        return providerDebugEngine(moduleName)?.getUpdater(classType)
    }

    fun providerDebugEngine(moduleName: String): RNDebugInfoEngine? {
        if (!DebugModeChecker.enable) {
            return null
        }
        return debugEngineMap[moduleName]
    }

    fun start(moduleName: String, url: String) {
        if (!DebugModeChecker.enable) {
            return
        }
        // A repeated start keeps the existing engine and ignores the new url.
        if (!debugEngineMap.containsKey(moduleName)) {
            debugEngineMap[moduleName] = RNDebugInfoEngine(moduleName, url)
        }
    }

}
