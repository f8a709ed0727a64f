/*
 * Compresses the source at "path" into "destPath" with ZipUtils.zipFile off the calling thread,
 * then reports success or the thrown error through the callback. Both parameters must be non-empty
 * and the source must exist, and these checks answer at once on the calling thread. The work runs
 * in GlobalScope, so it is tied to no caller's lifecycle and keeps running after this method
 * returns.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.io.ZipUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class NtesFileZipProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "file"
    }

    override fun getModuleName(): String {
        return "zip"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val path = params.optString("path", "")
        val destPath = params.optString("destPath", "")

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(destPath)) {
            callback.invoke(CallResult.failure("参数异常" + ": path && destPath are required"))
            return
        }

        val zipFile = File(path)
        if (!zipFile.exists()) {
            callback.invoke(CallResult.failure("文件不存在"))
            return
        }

        // Zip on the IO dispatcher, report the result on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Any throwable from zipFile is caught below and reported as a failure carrying
                // its toString() text, also on the main thread.
                ZipUtils.zipFile(path, destPath)
                withContext(Dispatchers.Main) {
                    callback.invoke(CallResult.success())
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    callback.invoke(CallResult.failure(throwable.toString()))
                }
            }
        }
    }
}
