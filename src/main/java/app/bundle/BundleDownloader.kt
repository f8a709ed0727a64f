/*
 * Resolves a bundle id to a local .hbc file path and downloads it when no such file exists.
 * loadBundle first checks the module's bundle directory; otherwise, inside a Runnable given to
 * ThreadUtils2, it calls fetchBundle up to four times. Each fetchBundle reads the URL and md5 from
 * the dynamic info JSON and has the registered downloader fetch and unzip into the bundle
 * directory. It then renames the unzipped file to bundleId.hbc and deletes the unzipped directory.
 * Most failing steps write a code (600 info, 601 download, 603 rename), a type and a message into
 * one shared DownloadErrorInfo, and the last values reach the callback.
 */
package app.bundle

import app.util.ThreadUtils2
import bridge.DownloaderFactory
import bridge.ServiceRegistry
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.reactnative.bundle.BundleLogger
import com.netease.cloudmusic.reactnative.network.DownloadConfig
import com.netease.cloudmusic.reactnative.network.UnzipResult
import java.io.File
import org.json.JSONObject

object BundleDownloader {

    /**
     * Synchronously downloads a bundle and renames the unzipped file to bundleId.hbc.
     * Returns Pair(hbcFile, length of the bundle file) or null on failure.
     */
    private fun fetchBundle(
        moduleName: String,
        bundleVersion: String?,
        bundleId: String,
        errorInfo: DownloadErrorInfo,
        monitor: DynamicBundleMonitor
    ): Pair<File, Long>? {
        // Step 1: Read download info from dynamic.info
        val downloadInfo = readDownloadInfo(moduleName, bundleVersion, bundleId, errorInfo)
            ?: return null

        val (downloadUrl, md5) = downloadInfo
        // Runs on every attempt, so retries overwrite the same two monitor fields.
        monitor.setDownloadInfo(downloadUrl, md5)

        // Step 2: Download the bundle
        val downloadResult = downloadBundleFile(moduleName, bundleId, downloadUrl, md5, errorInfo)
            ?: return null

        if (!downloadResult.isSuccess()) {
            errorInfo.code = 601
            errorInfo.type = "downloadResult not success"
            errorInfo.message = "responseCode : ${downloadResult.version}, resultCode: ${downloadResult.status}"
            return null
        }

        val resultFile = downloadResult.file
        // A missing file also counts as a download failure (601), but with its own type so the two
        // cases can be told apart.
        if (resultFile == null || !resultFile.exists()) {
            errorInfo.code = 601
            errorInfo.type = "downloadResult file not exists"
            errorInfo.message = "responseCode : ${downloadResult.version}, resultCode: ${downloadResult.status}"
            return null
        }

        // The unzipped directory contains a file named after the last URL segment without ".zip"
        val bundleUrlPath = downloadUrl.substring(downloadUrl.lastIndexOf("/"))
        // The substring keeps the leading slash, and replace removes every ".zip" in it: for
        // ".../v2/main.zip" this gives "/main.zip", then "/main", which File joins under the
        // unzipped directory as a child.
        val unzippedBundleName = bundleUrlPath.replace(".zip", "")
        val tempBundleFile = File(downloadResult.file, unzippedBundleName)

        // Step 3: Move bundle to final location and rename to bundleId.hbc
        val bundleDir = BundleUtils.getBundleDirFile(moduleName, null)
        // This is the exact name findLocalBundle checks first, so a later load of the same id
        // takes the fast path.
        val hbcFile = File(bundleDir, "$bundleId.hbc")

        try {
            // File.renameTo reports failure by returning false rather than throwing, so the result
            // must be checked here.
            val renameSuccess = tempBundleFile.renameTo(hbcFile)
            if (!renameSuccess) {
                errorInfo.code = 603
                errorInfo.type = "renameTo failed"
                errorInfo.message = "${tempBundleFile.absolutePath} rename to ${hbcFile.absolutePath} failed"
                return null
            }
            // The length is read from the moved bundle file.
            return Pair(hbcFile, hbcFile.length())
        } finally {
            // Clean up the unzipped directory
            downloadResult.file?.deleteRecursively()
        }
    }

    /**
     * Checks if the .hbc file already exists in the bundle directory.
     * Returns the absolute path if found, null otherwise.
     */
    private fun findLocalBundle(moduleName: String, bundleId: String): String? {
        // The lookup uses the same directory that fetchBundle renames files into.
        val bundleDir = BundleUtils.getBundleDirFile(moduleName, null)
        // 1. Check for exact match: bundleId.hbc
        val hbcFile = File(bundleDir, "$bundleId.hbc")
        if (hbcFile.exists()) return hbcFile.absolutePath

        // 2. Check for a name that starts with bundleId and ends with .hbc
        val files = bundleDir.listFiles()
        // listFiles returns null when the directory is missing or cannot be read, and then the
        // prefix scan is skipped.
        if (files != null) {
            for (f in files) {
                // This is a prefix match, so "abc" also matches "abcd.hbc"; with several matches
                // the first in listFiles order wins, and that order is unspecified.
                if (f.name.startsWith(bundleId) && f.name.endsWith(".hbc")) {
                    return f.absolutePath
                }
            }
        }
        return null
    }

    /**
     * Expects a JSON object whose keys are bundle ids, each mapping to an object with downloadUrl
     * and md5. A missing file, bad JSON or a non-object entry is caught below and reported as code
     * 600 with type "exception".
     */
    private fun readDownloadInfo(
        moduleName: String,
        bundleVersion: String?,
        bundleId: String,
        errorInfo: DownloadErrorInfo
    ): Pair<String, String>? {
        try {
            val dynamicInfoFile = BundleUtils.getDynamicInfoFile(moduleName, bundleVersion)
            val jsonStr = File(dynamicInfoFile).readText()
            val jsonObj = JSONObject(jsonStr)

            // Check if bundleId exists
            if (!jsonObj.has(bundleId) || jsonObj.isNull(bundleId)) {
                // The same code covers both an absent key and an explicit JSON null.
                errorInfo.code = 600
                errorInfo.type = "moduleIdNotExist"
                errorInfo.message = "moduleName:$moduleName,moduleId:$bundleId,not find in DynamicInfo"
                return null
            }

            val jsonInfo = jsonObj.getJSONObject(bundleId)
            val downloadUrl = getJsonStringOrNull(jsonInfo, "downloadUrl")
            val md5 = getJsonStringOrNull(jsonInfo, "md5")

            // Both values are required; an empty string is treated the same as a missing key.
            if (downloadUrl.isNullOrEmpty() || md5.isNullOrEmpty()) {
                errorInfo.code = 600
                errorInfo.type = "urlOrMd5Empty"
                return null
            }

            return Pair(downloadUrl, md5)

        } catch (e: Exception) {
            e.printStackTrace()
            errorInfo.code = 600
            errorInfo.type = "exception"
            errorInfo.message = e.message ?: ""
            return null
        }
    }

    private fun getJsonStringOrNull(jsonObject: JSONObject, key: String): String? {
        // Missing keys and JSON null both give Kotlin null, so the caller's isNullOrEmpty check
        // covers both.
        return if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            jsonObject.getString(key)
        } else {
            null
        }
    }

    private fun downloadBundleFile(
        moduleName: String,
        moduleId: String,
        downloadUrl: String,
        md5: String,
        errorInfo: DownloadErrorInfo
    ): UnzipResult? {
        // Get bundle directory
        val bundleDir = BundleUtils.getBundleDirFile(moduleName, null)
        // The directory is never created here, so it must already exist before a download.
        if (!bundleDir.exists() || !bundleDir.isDirectory) {
            errorInfo.code = 601
            errorInfo.type = "moduleDirNotExist"
            errorInfo.message = ""
            return null
        }

        try {
            // Create temporary file for download
            val tempFileName = "${System.currentTimeMillis()}.temp"
            // The file is named by the current time in milliseconds, is created empty and is
            // handed to the downloader as config.file.
            val downloadFile = File(bundleDir, tempFileName)
            if (!downloadFile.exists()) {
                downloadFile.createNewFile()
            }

            // Create download config
            val config = DownloadConfig(
                destFileDir = bundleDir.absolutePath,
                destFileName = "$moduleId.temp",
                url = downloadUrl
            )
            config.file = downloadFile
            // With needUnzip set, fetchBundle treats the result's file as the unzipped directory
            // and looks for the bundle inside it.
            config.needUnzip = true
            config.md5 = md5

            // When no factory is registered this returns null without touching errorInfo, so the
            // error reported is whatever an earlier step left, initially code 0.
            val downloaderFactory = ServiceRegistry.getService(DownloaderFactory::class.java)
                ?: return null

            val result = downloaderFactory.createDownloader(config)
            // Logged on every attempt, successful or not.
            BundleLogger.report("downloadDynamicBundle", mutableMapOf<String, Any>(
                "data" to result.toString(),
                "moduleName" to moduleName,
                "moduleId" to moduleId
            ))
            return result

        } catch (e: Exception) {
            errorInfo.code = 601
            errorInfo.type = "exception"
            errorInfo.message = e.message ?: ""
            e.printStackTrace()
            return null
        } finally {
            // Clean up temporary file
            val tempFileName = "$moduleId.temp"
            // Deletes the moduleId.temp name given in the config, whether the download returned,
            // failed or threw.
            val tempFile = File(bundleDir.absolutePath, tempFileName)
            if (tempFile.exists()) {
                tempFile.delete()
            }
        }
    }

    /**
     * Loads a bundle for the given module/bundle ID.
     * If the bundle is already downloaded locally, returns it directly.
     * Otherwise, downloads from remote with up to 3 retries.
     */
    fun loadBundle(
        moduleName: String,
        bundleVersion: String?,
        bundleId: String,
        monitor: DynamicBundleMonitor,
        callback: DownloadCallback
    ) {
        // Marked before the cache check, so the monitor's start time covers cached loads as well.
        monitor.markStart()

        // Fast path: check if .hbc already exists locally
        val localPath = findLocalBundle(moduleName, bundleId)
        if (localPath != null) {
            monitor.setCached(true)
            // On a cache hit the callback fires immediately on the calling thread, with size 0
            // instead of the file's length.
            callback.onSuccess(localPath, 0L)
            return
        }

        monitor.setCached(false)

        ThreadUtils2.execute(Runnable {
            // A single instance is shared by all attempts, and each failing step overwrites only
            // the fields it sets.
            val errorInfo = DownloadErrorInfo(0, "", "")
            var result = fetchBundle(moduleName, bundleVersion, bundleId, errorInfo, monitor)

            // Retry up to 3 times on failure
            var retryCount = 0
            // Counting the first call, fetchBundle runs at most four times, with no delay between
            // attempts.
            while (result == null && retryCount < 3) {
                retryCount++
                result = fetchBundle(moduleName, bundleVersion, bundleId, errorInfo, monitor)
            }

            if (result != null) {
                // The size is the length of the renamed .hbc file.
                callback.onSuccess(result.first.absolutePath, result.second)
            } else {
                // For example, if the last attempt could not find the bundle id, the result is
                // code 600 with type "moduleIdNotExist".
                val jsonError = JSONObject()
                jsonError.put("code", errorInfo.code)
                jsonError.put("type", errorInfo.type)
                jsonError.put("message", errorInfo.message)
                callback.onError(errorInfo.code, jsonError.toString())
            }
        })
    }
}
