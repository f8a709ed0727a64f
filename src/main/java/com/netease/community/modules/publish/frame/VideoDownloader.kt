/*
 * Returns a local copy of a video URL under filesDir/video_frame, named by the URL's hashCode. An
 * existing file is returned without any network call. Otherwise the video is downloaded, blocking,
 * into a _temp.mp4 file, which is renamed only when the download reports a file that exists.
 */
package com.netease.community.modules.publish.frame

import android.content.ContextWrapper
import androidx.annotation.WorkerThread
import com.netease.community.App
import com.netease.community.utils.MediaDownloadHelper
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * 视频下载器
 *
 * 专门用于下载视频文件，使用独立的下载模块
 * 已下载的文件直接复用
 */
class VideoDownloader {

    /**
     * 获取视频文件，如果本地没有则下载
     *
     * @param url 视频URL
     * @return 本地视频文件（下载失败时该文件可能不存在）
     */
    @WorkerThread
    fun getOrDownloadVideo(url: String): File? {
        // 1. 准备下载目录和文件路径
        val videoDir = File(ContextWrapper(App.getInstance()).filesDir.absolutePath, "video_frame")
        val videoFile = File(videoDir, "${url.hashCode()}.mp4")
        val tempFile = File(videoDir, "${url.hashCode()}_temp.mp4")
        if (videoFile.exists()) {
            return videoFile
        }
        // 2. 使用便捷下载方法
        videoDir.mkdirs()
        // runBlocking holds the caller's thread for the whole download, hence @WorkerThread.
        val downloadedFile = runBlocking { MediaDownloadHelper.downloadFile(url, tempFile.absolutePath) }
        if (downloadedFile != null && downloadedFile.exists()) {
            downloadedFile.renameTo(videoFile)
        }
        // 3. 返回最终文件
        return videoFile
    }
}
