/*
 * Hashes the file at the requested "path" with EncryptUtils.getMd5Code and returns the digest
 * string through the callback. An empty path, or a path with nothing there, ends in a failure
 * result before any reading starts.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.newsreader.support.utils.encrypt.EncryptUtils
import org.json.JSONObject
import java.io.File

class FileMd5Protocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "file"
    }

    override fun getModuleName(): String {
        return "md5"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val path = params.optString("path", "")
        if (TextUtils.isEmpty(path)) {
            callback.invoke(CallResult.failure("参数异常" + ": path is required"))
            return
        }

        val file = File(path)
        if (!file.exists()) {
            callback.invoke(CallResult.failure("文件不存在"))
            return
        }

        // The hash is computed on the calling thread before the callback fires, so a large file
        // delays the reply.
        val md5Code = EncryptUtils.getMd5Code(file)
        callback.invoke(CallResult.ofString(md5Code))
    }
}
