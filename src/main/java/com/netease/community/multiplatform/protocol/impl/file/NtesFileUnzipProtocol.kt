/*
 * Extracts an archive for script callers of module "file", name "unzip". It reads path and
 * destPath from the JSON parameters and reports missing values or a missing archive through the
 * callback at once. Otherwise it runs ZipUtils.unzip on an IO coroutine and posts success or
 * failure back on the main thread.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.io.ZipUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class NtesFileUnzipProtocol: BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "file"
    override fun getModuleName(): String = "unzip"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val path = params.optString("path", "")
        val dest = params.optString("destPath", "")
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(dest)) {
            val srcFile = File(path)
            if (!srcFile.exists()) {
                callback.invoke(CallResult.FACTORY.failure("文件不存在"))
                return
            }
            // The method returns before extraction ends; any exception thrown by unzip is caught
            // and reported with its text appended to the failure message.
            GlobalScope.launch(Dispatchers.IO) {
                runCatching {
                    ZipUtils.unzip(path, dest)
                    withContext(Dispatchers.Main) {
                        callback.invoke(CallResult.FACTORY.success())
                    }
                }.exceptionOrNull()?.let {
                    withContext(Dispatchers.Main) {
                        callback.invoke(CallResult.FACTORY.failure("解压失败:$it"))
                    }
                }
            }
        }else {
            callback.invoke(CallResult.FACTORY.failure("参数异常: path && destPath are required"))
        }
    }
}
