/*
 * Declares extension properties and functions on RNHostKt for host fields and setters. @JvmStatic
 * exposes each one to Java as a static method. Every getter throws NullPointerException as soon as
 * it is read, so none of them ever returns a value.
 */
package com.netease.cloudmusic.reactnative

import callback.ActionCallback

class RNHostKt {
    companion object {
        @JvmStatic
        val RNHostKt.loadListener: ((Any?) -> Any?)? get() = throw NullPointerException()

        @JvmStatic
        val RNHostKt.errorHandler: ((Any?) -> Any?)? get() = throw NullPointerException()

        @JvmStatic
        val RNHostKt.extraInfo: HashMap<Any?, Any?> get() = throw NullPointerException()

        @JvmStatic
        val RNHostKt.moduleName: String get() = throw NullPointerException()

        @JvmStatic
        val RNHostKt.moduleLoader: ((Any?) -> Any?)? get() = throw NullPointerException()

        @JvmStatic
        val RNHostKt.onReady: (() -> Any?)? get() = throw NullPointerException()

        @JvmStatic
        val RNHostKt.hostDelegate: ActionCallback? get() = throw NullPointerException()

        @JvmStatic
        val RNHostKt.loaderWrapper: ActionCallback? get() = throw NullPointerException()

        /**
         * Both setters throw the same way, so neither the module name nor the host is stored.
         */
        @JvmStatic
        fun RNHostKt.setModuleName(moduleName: String): Unit = throw NullPointerException()

        @JvmStatic
        fun RNHostKt.setHost(rnHost: RNHost): Unit = throw NullPointerException()
    }
}
