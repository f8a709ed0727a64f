/*
 * Reports through the callback whether anything exists at the requested "path", and fails instead
 * when that parameter is absent or empty.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject
import java.io.File

class FileExistProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "file"
    }

    override fun getModuleName(): String {
        return "exist"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // An absent key yields the default, so the check below rejects missing and empty paths
        // alike.
        val path = params.optString("path", "")
        if (TextUtils.isEmpty(path)) {
            callback.invoke(CallResult.failure("参数异常" + ": path is required"))
            return
        }

        val file = File(path)
        callback.invoke(CallResult.ofBoolean(file.exists()))
    }

}
