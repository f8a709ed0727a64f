/*
 * Downloads one file synchronously over RNNetworkManager's OkHttp client and reports the outcome
 * in an UnzipResult. download builds a plain GET for the configured URL and hands it to
 * downloadFile. downloadFile streams the body into a ".temp" file beside the destination and
 * checks its MD5 when one is set. It then either passes the file to an unzipper chosen by zipType
 * or renames it to the final name. Failures return early with a status: 1 for a failed or non-2xx
 * request, 4 for a write error, 2 for an MD5 mismatch.
 */
package com.netease.cloudmusic.reactnative.network

import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object FileDownloader {

    /**
     * Uses execute(), so the caller is blocked until the whole body has been written to disk.
     */
    private fun downloadFile(request: Request, config: DownloadConfig): UnzipResult {
        var result = UnzipResult()
        lateinit var response: Response
        try {
            // 同步请求
            response = RNNetworkManager.client.newCall(request).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            result.message = e.message.toString()
            // 请求失败
            result.status = 1
            return result
        }
        // The HTTP code is recorded before the success check, so a status 1 caused by an error
        // code still carries that code, while a transport failure leaves it unset.
        result.version = response.code
        // 请求不成功
        if (!response.isSuccessful) {
            result.status = 1
            response.close()
            return result
        }

        // 下载临时文件
        var tempFile = File(config.destFileDir, config.destFileName + ".temp") // 用于下载
        var destFile: File
        var responseBody: ResponseBody? = response.body
        try {  // 写文件
            responseBody?.byteStream()?.use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    var inputCount: Int
                    // Copies in 8 KiB chunks; read returns -1 at end of stream, and only the
                    // inputCount bytes actually read are written each time.
                    val byteArray = ByteArray(8192)
                    while ((inputStream.read(byteArray).also { inputCount = it }) != -1) {
                        outputStream.write(byteArray, 0, inputCount)
                    }
                    outputStream.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result.message = e.message.toString()
            // 写临时文件失败
            result.status = 4
            return result
        }

        // On mismatch the temp file is deleted, so a corrupt download does not remain on disk.
        if (!TextUtils.isEmpty(config.md5)) {
            val realMd5 = FileUtils2.md5(tempFile.absolutePath)
            if (realMd5 != config.md5) {
                // md5 校验失败
                result.status = 2
                tempFile.delete()
                return result
            }
        }

        // 按压缩类型处理
        if (config.zipType == ZipType.TYPE_ZIP) {
            // For ZIP the temp file goes straight to the unzipper, and the UnzipResult it returns
            // replaces the one built so far.
            val unzipper = UnzipperFactory.createUnzipper(config.zipType)
            result = unzipper.unzip(tempFile, config, result)
        } else if (config.zipType == ZipType.TYPE_XZ) {
            // For XZ the file is first renamed to the final name and result.file set before the
            // unzipper runs.
            destFile = File(config.destFileDir, config.destFileName)
            tempFile.renameTo(destFile)
            result.file = destFile
            val unzipper = UnzipperFactory.createUnzipper(config.zipType)
            result = unzipper.unzip(tempFile, config, result)
        } else {
            // With no compression the downloaded file is simply renamed into place.
            destFile = File(config.destFileDir, config.destFileName)
            tempFile.renameTo(destFile)
            result.file = destFile
        }

        // 成功
        result.status = 0
        return result
    }

    private fun buildRequest(config: DownloadConfig): Request {
        return Request.Builder().get()
            .url(config.url)
            .build()
    }

    fun download(config: DownloadConfig): UnzipResult {
        val request = buildRequest(config)
        return downloadFile(request, config)
    }
}
