/*
 * Handles the net.downloadFile call by resolving, for each entry in files, a directory under the
 * app's filesDir and handing the url and a target path to accountService.createTask. Bad input
 * produces an error entry straight away, and other entries are added later from the ReportSink
 * callbacks. All entries go into one shared results array. appendResult sends the whole array
 * through callback once its length reaches the number of files, so entries appear in completion
 * order, not request order.
 */
package com.netease.community.multiplatform.protocol.impl.net

import android.text.TextUtils
import com.netease.cm.core.Core
import com.netease.newsreader.support.Support
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.stats.report.ReportSink
import app.res.md5

class DownloadFileHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "downloadFile"
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. With base /data/files,
     * "/data/files/a" passes and "/data/files/../x" resolves outside and fails. "/data/files2"
     * also fails, because the base must be followed by a separator.
     */
    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Adds one entry, then fires callback once the shared array holds at least size entries.
     */
    private fun appendResult(currentResult: JSONObject, callbackResult:JSONArray, size:Int, callback: (CallResult) -> Unit){
        callbackResult.put(currentResult)
        if(callbackResult.length() >= size){
            callback.invoke(CallResult.FACTORY.ofArray(callbackResult))
        }
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        var files = params.optJSONArray("files")
        // No return follows, but a null or empty array gives the loop nothing to run, so this
        // failure is the only reply.
        if (files == null || files.length() < 1) {
            callback.invoke(CallResult.FACTORY.failure("参数异常: files length异常"))
        }
        var results = JSONArray()
        files?.let { files ->
            for (i in 0 until  files.length()) {
                var item = files.getJSONObject(i)
                // A missing url gives the empty default, which fails the check below.
                var url = item?.optString("url", "")
                if (TextUtils.isEmpty(url)) {
                    val res = JSONObject().apply {
                        putOpt("url", url)
                        putOpt("errorMsg", "参数异常: url为空")
                    }
                    appendResult(res, results, files.length(), callback)
                    continue
                }
                var relativePath = item?.optString("relativePath", "")
                if (TextUtils.isEmpty(relativePath)) {
                    // Without relativePath, downloads go to this fixed folder under filesDir.
                    relativePath = "rndownloadFile"
                }
                val baseDirFile = Core.context().filesDir
                // relativePath comes from the caller, so the path is checked with isInsideDir
                // before any directory is made.
                val targetDirFile = File("${baseDirFile}/$relativePath")
                if (!isInsideDir(baseDirFile, targetDirFile)) {
                    val res = JSONObject().apply {
                        putOpt("url", url)
                        putOpt("errorMsg", "参数异常: relativePath异常")
                    }
                    appendResult(res, results, files.length(), callback)
                    continue
                }
                if (!targetDirFile.exists()) {
                    targetDirFile.mkdirs()
                }
                // The file name is url.md5(), so the same url in the same directory maps to the
                // same file.
                val targetFile = "${targetDirFile.absolutePath}/${url?.md5()}"
                Support.getInstance().accountService.createTask(url, targetFile, object : ReportSink {
                    // logEvent adds an error entry with the url it is given and the error text.
                    override fun logEvent(
                        url: String,
                        status: Int,
                        error: String
                    ) {
                        val res = JSONObject().apply {
                            putOpt("url", url)
                            putOpt("errorMsg", "下载异常: $error")
                        }
                        appendResult(res, results, files.length(), callback)
                    }
                    override fun logDuration(
                        url: String,
                        downloadSize: Long,
                        totalSize: Long
                    ) {
                    }
                    override fun logTiming(
                        url: String,
                        downloadSize: Long,
                        totalSize: Long
                    ) {
                    }
                    override fun logWarning(url: String) {}
                    // logError is the callback that adds the entry carrying the saved path.
                    override fun logError(url: String) {
                        val res = JSONObject().apply {
                            putOpt("url", url)
                            putOpt("path",  targetFile)
                        }
                        appendResult(res, results, files.length(), callback)
                    }
                })
            }
        }

    }



}
