/*
 * Handles the file.viewFile call from a page. It reads "path" from the parameters and fails with a
 * message when the path is empty or no file exists there. Otherwise it asks FileUtils2 to open the
 * file and reports success.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.newsreader.chat.util.FileUtils2
import org.json.JSONObject
import java.io.File

/**
 * file.viewFile: opens the local file at "path" in an app that handles its type.
 */
class ViewFileProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "file"

    override fun getModuleName(): String = "viewFile"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // A missing "path" key yields "", which the empty check below turns into a failure.
        val path = params.optString("path", "")
        if (TextUtils.isEmpty(path)) {
            callback.invoke(CallResult.failure("参数异常" + ": path is required"))
            return
        }
        if (!File(path).exists()) {
            callback.invoke(CallResult.failure("文件不存在"))
            return
        }
        FileUtils2.openFile(path)
        callback.invoke(CallResult.success())
    }
}
