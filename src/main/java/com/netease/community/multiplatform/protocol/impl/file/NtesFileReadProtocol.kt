/*
 * Implements a bridge plugin that reads a whole file as text. It takes `path` from the JSON
 * params, and an empty or nonexistent path is rejected synchronously through the callback.
 * Otherwise the file is read in a background coroutine, and the content or the error's string is
 * sent to the callback on the main dispatcher.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * Reads the text of the file at `path` on the IO dispatcher and reports it on the main thread.
 */
class NtesFileReadProtocol : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "file"
    override fun getModuleName(): String = "read"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // The "" default means a missing key and an empty value both fail the check below.
        val path = params.optString("path", "")
        if (TextUtils.isEmpty(path)) {
            callback(CallResult.FACTORY.failure("参数异常: path is required"))
            return
        }
        val file = File(path)
        // This check runs on the caller's thread before launching, so a file removed afterwards
        // only fails later inside readText.
        if (!file.exists()) {
            callback(CallResult.FACTORY.failure("文件不存在"))
            return
        }
        GlobalScope.launch(Dispatchers.IO){
            try {
                // readText loads the entire file into memory and decodes it as UTF-8.
                val content = file.readText()
                withContext(Dispatchers.Main){
                    callback.invoke(CallResult.FACTORY.ofString(content))
                }
            } catch (e: Throwable){
                withContext(Dispatchers.Main){
                    callback.invoke(CallResult.FACTORY.failure(e.toString()))
                }
            }
        }
    }
}
