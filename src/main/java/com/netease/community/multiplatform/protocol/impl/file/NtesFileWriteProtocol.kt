/*
 * Writes text to a file for script callers of module "file", name "write". It takes path and data
 * from the JSON parameters and, on the calling thread, creates missing parent directories and the
 * file itself, reporting errors there at once. It then writes on an IO coroutine and posts the
 * result on the main thread.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.writeText
import org.json.JSONObject

class NtesFileWriteProtocol: BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "file"
    override fun getModuleName(): String = "write"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val path = params.optString("path", "")
        // A missing data key defaults to an empty string, so writeText then leaves the file empty.
        val data = params.optString("data", "")
        if (TextUtils.isEmpty(path)) {
            callback.invoke(CallResult.FACTORY.failure("参数异常: path is required"))
            return
        }
        val file = File(path)
        if (!file.exists()) {
            //判断目录是否存在
            if (file.parentFile?.exists() == false) {
                file.parentFile?.mkdirs()
            }
            runCatching { file.createNewFile() }.exceptionOrNull()?.let {
                callback.invoke(CallResult.FACTORY.failure(it.toString()))
                return
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                // writeText replaces any existing content and encodes with UTF-8 by default.
                file.writeText(data)
                withContext(Dispatchers.Main) {
                    callback.invoke(CallResult.FACTORY.success())
                }
            }.exceptionOrNull()?.let {
                withContext(Dispatchers.Main) {
                    callback.invoke(CallResult.FACTORY.failure(it.toString()))
                }
            }
        }
    }
}
