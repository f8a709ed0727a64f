/*
 * Plays character voice clips from URLs through a disk cache: each URL maps to one file path, and
 * that same path is used to check, download, play and stop the clip. playAudio plays a cached file
 * directly or starts a download whose callback plays it. preloadAudio only downloads. stopAudio
 * stops only when the manager is playing that URL's file. Playback and mute go through the
 * ChatAudioManager singleton, so their state is shared with its other users.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.text.TextUtils
import app.cache3.CacheDirectories
import app.stats.report.NoOpReportSink
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.FileUtils
import com.netease.newsreader.chat.session.basic.AudioPlayCallback
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.framework.downloader.DownloadManager
import java.io.File
import java.net.URLEncoder
import viewmodel.BaseViewModel

/**
 * Claw聊天页的表情台词音频 ViewModel。
 * 职责：下载缓存音频、播放/停止。
 */
class ClawAudioViewModel : BaseViewModel() {

    /** 播放停止时释放音频焦点 */
    private val chatAudioCallback by lazy {
        // This listener is created once and reused for every cached play. With no view, it only
        // gives up audio focus when playback stops.
        AudioPlayCallback(null)
    }

    /**
     * URL-encoding turns slashes and colons into escapes so the whole URL fits in one file name,
     * and the extension is appended again: a URL ending in "/hi.mp3" gives a name ending in
     * "hi.mp3.mp3".
     */
    private fun cacheFilePath(url: String): String =
        "${CacheDirectories.getImAudioDir()}claw_figure_audio_${URLEncoder.encode(url, "UTF-8")}${getFileExtension(url)}"

    /**
     * 播放角色语音。
     * 先尝试命中磁盘缓存，未命中则异步下载后播放。
     */
    fun playAudio(url: String?) {
        if (url.isNullOrEmpty()) {
            NTLog.w(TAG, "url 为空，忽略")
            return
        }

        val filePath = cacheFilePath(url)
        // A hit plays with the shared listener that releases audio focus, and the same file serves
        // later plays and stopAudio.
        if (File(filePath).exists()) {
            NTLog.i(TAG, "命中缓存直接播放 url=$url  filePath=$filePath")
            ChatAudioManager.getInstance().play(filePath, chatAudioCallback)
            return
        }

        // Writes to filePath, so the next call for this URL hits the cache check above.
        DownloadManager.getInstance().createTask(
            url,
            filePath,
            ClawAudioDownloadCallback(filePath)
        )
    }

    /**
     * 预加载角色语音。
     * 仅当本地无缓存且 DownloadManager 也未缓存时，才静默下载到磁盘，不触发播放。
     */
    fun preloadAudio(url: String?) {
        if (url.isNullOrEmpty()) return
        val filePath = cacheFilePath(url)
        // Skips when the file already exists or DownloadManager reports the URL cached, so
        // repeated preloads start no duplicate task.
        if (File(filePath).exists() || DownloadManager.getInstance().isCached(url)) return
        NTLog.i(TAG, "预加载音频 url=$url filePath=$filePath")
        DownloadManager.getInstance().createTask(
            url,
            filePath,
            ClawAudioPreloadCallback(filePath)
        )
    }

    /**
     * 设置静音状态。
     */
    fun setMuted(muted: Boolean) {
        ChatAudioManager.getInstance().setMute(muted)
    }

    /**
     * 停止当前正在播放的角色语音。
     */
    fun stopAudio(url: String?) {
        if (url.isNullOrEmpty()) return
        val filePath = cacheFilePath(url)
        NTLog.i(TAG, "停止播放 url=$url  filePath=$filePath")
        // Both checks keep a stop for one URL from cutting off a different clip the manager is
        // playing.
        if (File(filePath).exists() && ChatAudioManager.getInstance().isPlaying(filePath)) {
            ChatAudioManager.getInstance().stopPlayback()
        }
    }

    /**
     * 下载回调：下载完成后立即播放；下载失败时提示并异步删除残留文件。
     */
    private class ClawAudioDownloadCallback(private val filePath: String) : NoOpReportSink() {
        override fun logEvent(url: String?, status: Int, error: String?) {
            super.logEvent(url, status, error)
            NTLog.e(TAG, "下载失败 url=$url  filePath=$filePath status=$status error=$error")
            ToastUtils.showToast(Core.context(), "网络异常，请点击重试")
            // Removing the partial file on a background task matters because playAudio treats any
            // existing file at this path as a cache hit.
            Core.task().call { FileUtils.deleteFile(File(filePath)) }.enqueue()
        }

        override fun logError(url: String?) {
            super.logError(url)
            NTLog.i(TAG, "下载完成播放 url=$url  filePath=$filePath")
            ChatAudioManager.getInstance().play(filePath, null)
        }
    }

    /**
     * 预加载回调：仅负责静默下载，不播放；下载失败时异步删除残留文件。
     */
    private class ClawAudioPreloadCallback(private val filePath: String) : NoOpReportSink() {
        override fun logEvent(url: String?, status: Int, error: String?) {
            super.logEvent(url, status, error)
            NTLog.e(TAG, "预加载音频下载失败 url=$url status=$status error=$error")
            Core.task().call { FileUtils.deleteFile(File(filePath)) }.enqueue()
        }
    }

    /** 取最后一个 "/" 之后部分从第一个 "." 开始的后缀，没有 "." 时返回空串 */
    fun getFileExtension(fileName: String): String {
        // For example, "a/b.tar.gz" gives ".tar.gz" and "x/v.mp3?t=1" gives ".mp3?t=1".
        val name = fileName.substringAfterLast('/')
        if (!TextUtils.isEmpty(name) && name.indexOf(".") != -1) {
            val substring = name.substring(name.indexOf("."))
            return substring
        }
        return ""
    }

    companion object {
        private const val TAG = "ClawAudioVM"
    }
}
