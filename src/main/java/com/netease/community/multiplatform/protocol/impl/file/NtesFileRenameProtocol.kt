/*
 * Implements a bridge plugin that moves or renames a file. It requires both `path` and `destPath`,
 * and checks synchronously that the source exists. The move itself runs in a background coroutine
 * with java.nio Files.move. Success, or the thrown error's string, is then reported to the
 * callback on the main dispatcher.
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
import java.nio.file.Files
import java.nio.file.Paths

/**
 * Moves the file at `path` to `destPath` on the IO dispatcher and reports the result on the main thread.
 */
class NtesFileRenameProtocol : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "file"
    override fun getModuleName(): String = "rename"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val path = params.optString("path", "")
        val destPath = params.optString("destPath", "")
        // Both keys use a "" default, so a missing or empty value for either one fails here before
        // any filesystem access.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(destPath)) {
            callback(CallResult.FACTORY.failure("参数异常: path && destPath are required"))
            return
        }
        val file = File(path)
        // Only the source is checked up front; a missing destination parent directory fails later
        // inside Files.move.
        if (!file.exists()) {
            callback(CallResult.FACTORY.failure("文件不存在"))
            return
        }
        GlobalScope.launch(Dispatchers.IO){
            try {
                // With no copy options, Files.move throws if destPath already exists rather than
                // replacing it, and the catch below reports that error.
                Files.move(Paths.get(path), Paths.get(destPath))
                withContext(Dispatchers.Main){
                    // Success carries no payload, so the caller learns only that the move
                    // completed.
                    callback.invoke(CallResult.FACTORY.success())
                }
            } catch (e: Throwable){
                withContext(Dispatchers.Main){
                    callback.invoke(CallResult.FACTORY.failure(e.toString()))
                }
            }
        }
    }
}
