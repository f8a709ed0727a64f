/*
 * Converts the file at the requested "path" into a URI with FileUtil.toUri and returns its string
 * form through the callback. Missing paths and nonexistent files are reported as failures first.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.io.FileUtil
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject
import java.io.File

class FileUriProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "file"
    }

    override fun getModuleName(): String {
        return "uri"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val path = params.optString("path", "")
        if (TextUtils.isEmpty(path)) {
            callback.invoke(CallResult.failure("参数异常" + ": path is required"))
            return
        }

        val file = File(path)
        // exists() is also true for directories, so a directory path passes this check and reaches
        // toUri.
        if (!file.exists()) {
            callback.invoke(CallResult.failure("文件不存在"))
            return
        }

        val uri = FileUtil.toUri(file)
        callback.invoke(CallResult.ofString(uri.toString()))
    }
}
