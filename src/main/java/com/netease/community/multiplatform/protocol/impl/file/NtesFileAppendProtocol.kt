/*
 * Appends the "data" string to the file named by the caller's "path" parameter, first creating the
 * file and any missing parent directories. Checking the path and creating the file run on the
 * calling thread. The append runs in a coroutine on the IO dispatcher. The callback is then
 * invoked on the Main dispatcher with success or the exception text.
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
import org.json.JSONObject

/**
 *文件内容追加
 */
class NtesFileAppendProtocol: BaseJsPlugin() {
    override fun getDefaultModuleName() = "file"
    override fun getModuleName() = "append"
    override fun invokeCallback(params: JSONObject, callback: (CallResult)-> Unit) {
        val path = params.optString("path","")
        // A missing "data" defaults to empty, so the call still creates the file and appends
        // nothing.
        val data = params.optString("data","")
        if(TextUtils.isEmpty(path)){
            callback(CallResult.failure("参数异常: path is required"))
        } else {
            val file = File(path)
            if (!file.exists()) {
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    file.parentFile?.mkdirs()
                }
                try {
                    // If creation throws, the failure is reported here and the return skips the
                    // append, so the callback fires only once.
                    file.createNewFile()
                } catch (e: Exception) {
                    callback(CallResult.failure(e.toString()))
                    return
                }
            }
            GlobalScope.launch (Dispatchers.IO) {
                try {
                    file.appendText(data)
                    withContext(Dispatchers.Main){
                        callback(CallResult.success())
                    }
                }catch (e: Throwable){
                    withContext(Dispatchers.Main){
                        callback(CallResult.failure(e.toString()))
                    }
                }
            }
        }
    }
}
