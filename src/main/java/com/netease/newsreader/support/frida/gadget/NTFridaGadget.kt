package com.netease.newsreader.support.frida.gadget

import com.netease.cm.core.log.NTLog
import debug.DebugConfig

/**
 * Loads the Frida gadget (an instrumentation library, "libfrida-gadget.so") at the start of a
 * debug build, when the build ships it; a release build loads nothing.
 */
object NTFridaGadget {
    private const val TAG = "NTFridaGadget"
    private const val LIBRARY = "frida-gadget"

    @Volatile
    private var loaded = false

    fun enableFridaGadget() {
        if (!DebugConfig.debugEnabled || loaded) return
        try {
            System.loadLibrary(LIBRARY)
            loaded = true
        } catch (e: UnsatisfiedLinkError) {
            NTLog.i(TAG, "no $LIBRARY in this build")
        }
    }
}
