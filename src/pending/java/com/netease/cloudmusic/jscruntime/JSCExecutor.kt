/*
 * Declares native calls from the cm_jsexecutor library. init takes a bridge and returns a Long,
 * and the other three calls take a Long id, which jscId and its alias JSCId can hold.
 */
package com.netease.cloudmusic.jscruntime

class JSCExecutor {

    companion object {
        init {
            System.loadLibrary("cm_jsexecutor")
        }
    }

    var jscId = 0L

    var JSCId: Long
        get() = jscId
        set(value) {
            jscId = value
        }

    external fun init(obj: JavaToJSBridge): Long

    external fun eval(jsBuffer: String, jscId: Long): Boolean

    external fun release(jscId: Long): Boolean

    external fun isCreated(jscId: Long): Boolean
}
