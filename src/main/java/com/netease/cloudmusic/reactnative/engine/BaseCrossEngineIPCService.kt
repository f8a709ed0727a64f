/*
 * Receives cross-engine IPC calls and forwards them to JSKernelEngineManager.invokeCrossEngineIpc
 * only when every nullable argument is present; the int arguments are passed through unchecked.
 */
package com.netease.cloudmusic.reactnative.engine

import android.os.ParcelFileDescriptor
import android.util.Log
import com.facebook.react.bridge.CrossEngineIPCService

open class BaseCrossEngineIPCService : CrossEngineIPCService() {
    override fun ipcInvoke(
        module: String?,
        method: String?,
        fd: ParcelFileDescriptor?,
        size: Int,
        source: Int,
        target: Int,
        sourceProcess: String?,
        targetProcess: String?
    ) {
        if (module != null && method != null && fd != null && sourceProcess != null && targetProcess != null) {
            JSKernelEngineManager.invokeCrossEngineIpc(
                module,
                method,
                fd,
                size,
                source,
                target,
                sourceProcess,
                targetProcess
            )
        } else {
            // On a rejected call the descriptor is closed here because it is not handed on; a
            // failing close is printed rather than thrown.
            runCatching { fd?.close() }.onFailure(Throwable::printStackTrace)
            Log.e("CrossEngineIPCService", "Invalid null params")
        }
    }

    companion object
}
