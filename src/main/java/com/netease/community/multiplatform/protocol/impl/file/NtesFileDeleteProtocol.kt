/*
 * Deletes the file named by "path". An empty path or a file that does not exist is rejected at
 * once on the calling thread. Otherwise deletion runs on the IO dispatcher and the outcome is
 * delivered to the callback on Main.
 */
package com.netease.community.multiplatform.protocol.impl.file

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 删除文件
 */
class NtesFileDeleteProtocol: BaseJsPlugin() {
    override fun getDefaultModuleName() = "file"
    override fun getModuleName() = "delete"
    override fun invokeCallback(params: JSONObject, callback: (CallResult)-> Unit) {
        val path = params.optString("path","")
        if(TextUtils.isEmpty(path)){
            callback(CallResult.failure("参数异常: path is required"))
        } else {
            val file = File(path)
            // The existence check happens before the coroutine starts. If the file disappears in
            // between, deleteIfExists simply returns and the call still reports success.
            if(!file.exists()){
                callback(CallResult.failure("文件不存在"))
                return
            }
            GlobalScope.launch (Dispatchers.IO) {
                try {
                    // Files.deleteIfExists throws for a non-empty directory, and that exception
                    // text is passed to the callback as the failure.
                    Files.deleteIfExists(Paths.get(path))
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
