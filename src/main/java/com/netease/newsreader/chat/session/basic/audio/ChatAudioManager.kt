/*
 * Records voice clips and plays them back for chat and publishing, using one shared instance from
 * getInstance. Each recording writes a Speex file, and on Android 10 and above also an Opus file,
 * through two recorders that run at the same time. RecordCallbackHelper joins their two finish
 * events into one callback to the caller. Playback keeps at most one active player, picked by file
 * extension. Start, stop, pause and resume go out to every registered AudioStateListener, and
 * audio focus is requested before any start and abandoned on stop or release.
 */
package com.netease.newsreader.chat.session.basic.audio

import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.opus.OpusPlayer
import com.netease.opus.OpusRecorder
import app.io.FileUtil
import chataudio.ChatAudioPlayback
import chat.audio.ChatAudioRecorder
import app.cache3.CacheDirectories
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * 聊天 / 发布音频的统一管理（Speex + Android 10 及以上可选 Opus 录音/播放）。
 */
class ChatAudioManager private constructor() {
    /**
     * Read once when the object is built; it decides whether an Opus recorder runs beside the
     * Speex one and which recorder reports volume.
     */
    private var isOsVersionUp10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    private var recorder: ChatAudioRecorder? = null
    private var player: ChatAudioPlayback? = null
    /**
     * Set by the start-record methods before audio focus is requested, so getUploadPaths and
     * cleanupAsync see the new paths even when focus is denied.
     */
    private var opusAudioPath = ""
    private var speexAudioPath = ""

    interface PlayListener {
        fun onStopped(stop: Boolean)
    }

    interface RecordListener {
        fun onRecordFinish()
        fun onVolumeChange(volume: Double)
    }

    /**
     * Passes an Opus recorder's finish to onPartFinished, so it counts as one of the two parts the
     * helper waits for.
     */
    private class RecordStartAdapter(private val helper: RecordCallbackHelper) : RecordListener {
        override fun onRecordFinish() = helper.onPartFinished()
        override fun onVolumeChange(volume: Double) = helper.onVolumeChange(volume)
    }

    private class RecordPublishAdapter(private val helper: RecordCallbackHelper) : RecordListener {
        override fun onRecordFinish() = helper.onPartFinished()
        override fun onVolumeChange(volume: Double) = helper.onVolumeChange(volume)
    }

    /**
     * Merges the finish events of both recorders. On Android 10 and above, the caller's
     * onRecordFinish runs only once finishCount reaches 2: Opus finishes (1, silent), then Speex
     * finishes (2, fires).
     */
    private class RecordCallbackHelper(
        private val isOsVersionUp10: Boolean,
        private val recordListener: RecordListener?
    ) : RecordListener {
        private var finishCount = 0

        override fun onRecordFinish() = recordListener?.onRecordFinish() ?: Unit

        override fun onVolumeChange(volume: Double) = recordListener?.onVolumeChange(volume) ?: Unit

        @Synchronized
        fun onPartFinished() {
            finishCount++
            if (finishCount >= 2) {
                recordListener?.onRecordFinish()
            }
        }

        @Synchronized
        fun onRecordStopped() {
            if (isOsVersionUp10) {
                finishCount++
                if (finishCount >= 2) {
                    recordListener?.onRecordFinish()
                }
            } else {
                recordListener?.onRecordFinish()
            }
        }
    }

    private var opusRecorder: OpusRecorder? = null

    private var opusPlayer: OpusPlayer? = null
    private var isMuted = false

    /** 返回 Opus（Android 10 及以上）与 Speex 录音路径。 */
    fun getUploadPaths(): List<String> =
        if (!isOsVersionUp10) listOf("", speexAudioPath) else listOf(opusAudioPath, speexAudioPath)

    /**
     * Forwards to the caller's listener first, then sends onStop for this path to the state
     * listeners only when stop is true. It uses a copied list so the set can change during the
     * loop.
     */
    private fun wrapPlayListener(playListener: PlayListener?, audioPath: String) = object : PlayListener {
        override fun onStopped(stop: Boolean) {
            playListener?.onStopped(stop)
            audioListeners.toList().forEach { if (stop) it.onStop(audioPath) }
        }
    }

    @Synchronized
    fun play(audioPath: String, playListener: PlayListener?, forceRePlay: Boolean = false) {
        try {
            var hasPlay = player?.isRunning == true
            if (!hasPlay) {
                hasPlay = opusPlayer?.isPlaying == true
            }
            var oldAudioPath = player?.filePath ?: ""
            if (TextUtils.isEmpty(oldAudioPath)) {
                oldAudioPath = opusPlayer?.filePath ?: ""
            }
            when {
                audioPath.endsWith(".spx") -> {
                    if (hasPlay) {
                        // stopPlayback also abandons audio focus, which is then requested again
                        // just below before the new player starts.
                        stopPlayback()
                        if (audioPath != oldAudioPath || forceRePlay) {
                            if (AudioFocusManager.getInstance().requestAudioFocus(false)) {
                                player = ChatAudioPlayback(audioPath, wrapPlayListener(playListener, audioPath))
                                player!!.start()
                                audioListeners.toList().forEach { it.onPlayStart(audioPath) }
                            }
                        }
                    } else {
                        if (AudioFocusManager.getInstance().requestAudioFocus(false)) {
                            player = ChatAudioPlayback(audioPath, wrapPlayListener(playListener, audioPath))
                            player!!.start()
                            audioListeners.toList().forEach { it.onPlayStart(audioPath) }
                        }
                    }
                    NTLog.i("ChatAudioManager", "音频文件开始播放，路径为 $oldAudioPath")
                }
                audioPath.endsWith(".opus") -> {
                    if (hasPlay) {
                        stopPlayback()
                        if (audioPath != oldAudioPath || forceRePlay) {
                            if (AudioFocusManager.getInstance().requestAudioFocus(false)) {
                                // A new OpusPlayer is built for each clip and takes the stored
                                // isMuted value, so setMute also applies to players created later.
                                opusPlayer = OpusPlayer()
                                opusPlayer!!.setMuted(isMuted)
                                NTLog.i("ChatAudioManager", "startPlay 新player创建(isPlaying分支)，回放静音状态 _isMuted=$isMuted")
                                opusPlayer?.setPlayListener(wrapPlayListener(playListener, audioPath))
                                opusPlayer?.play(audioPath)
                                audioListeners.toList().forEach { it.onPlayStart(audioPath) }
                            }
                        }
                    } else {
                        if (AudioFocusManager.getInstance().requestAudioFocus(false)) {
                            opusPlayer = OpusPlayer()
                            opusPlayer!!.setMuted(isMuted)
                            NTLog.i("ChatAudioManager", "startPlay 新player创建(else分支)，回放静音状态 _isMuted=$isMuted")
                            opusPlayer?.setPlayListener(wrapPlayListener(playListener, audioPath))
                            opusPlayer?.play(audioPath)
                            audioListeners.toList().forEach { it.onPlayStart(audioPath) }
                        }
                    }
                    NTLog.i("ChatAudioManager", "音频文件开始播放，路径为 $oldAudioPath")
                }
                else -> NTLog.i("ChatAudioManager", "非spx/opus音频文件！")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun pausePlayback() {
        player?.pause()
        opusPlayer?.pause()
        // 通知所有监听器
        audioListeners.toList().forEach { it.onPause(getCurrentAudioPath()) }
    }

    @Synchronized
    fun resumePlayback() {
        // If focus is denied, the players stay paused and no listener gets onResume.
        if (!AudioFocusManager.getInstance().requestAudioFocus(false)) return
        player?.resume()
        opusPlayer?.resume()
        // 通知所有监听器
        audioListeners.toList().forEach { it.onResume(getCurrentAudioPath()) }
    }

    /**
     * 设置 Opus 播放的静音状态。
     */
    fun setMute(muted: Boolean) {
        NTLog.i("ChatAudioManager", "setMute muted=$muted, hasPlayer=${opusPlayer != null}")
        isMuted = muted
        opusPlayer?.setMuted(muted)
    }

    /**
     * 仅保存播放模式配置。
     *
     * 听筒 true
     * 扬声器 false
     */
    fun setPlayMode(useVoiceCall: Boolean) {
        // Writes STREAM_VOICE_CALL for the earpiece or STREAM_MUSIC for the speaker into config.
        // Nothing here changes the current playback.
        if (useVoiceCall) {
            CommonConfigDefault.setChatMsgAudioPlayMode(AudioManager.STREAM_VOICE_CALL)
        } else {
            CommonConfigDefault.setChatMsgAudioPlayMode(AudioManager.STREAM_MUSIC)
        }
    }

    @Synchronized
    fun startRecord(chatId: String, recordListener: RecordListener?) {
        recorder?.setRecording(false)
        recorder = null
        opusRecorder?.stop()
        opusRecorder = null
        // The Speex and Opus names each format the current time on their own, so if a second
        // boundary falls between them the two timestamps can differ.
        val recordName = String.format(chatId + "_record_send_%s.spx", SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(Date()))
        speexAudioPath = CacheDirectories.getImAudioDir() + recordName
        val opusName = String.format(chatId + "_record_send_%s.opus", SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(Date()))
        opusAudioPath = CacheDirectories.getImAudioDir() + opusName
        if (!AudioFocusManager.getInstance().requestAudioFocus(true)) return
        val callbackHelper = RecordCallbackHelper(isOsVersionUp10, recordListener)
        // 录制opus
        if (isOsVersionUp10) {
            opusRecorder = OpusRecorder(opusAudioPath, RecordStartAdapter(callbackHelper))
            opusRecorder?.start4()
        }
        // 录制speex
        recorder = ChatAudioRecorder(speexAudioPath, object : RecordListener {
            override fun onVolumeChange(volume: Double) {
                if (!isOsVersionUp10) callbackHelper.onVolumeChange(volume)
            }

            override fun onRecordFinish() {
                callbackHelper.onRecordStopped()
            }
        })
        recorder?.setRecording(true)
        // The Speex recorder runs as a Runnable on its own new thread, so its finish and volume
        // callbacks may arrive off the caller's thread.
        Thread(recorder).start()
    }

    @Synchronized
    fun startPublishRecord(recordListener: RecordListener?) {
        recorder?.setRecording(false)
        recorder = null
        opusRecorder?.stop()
        opusRecorder = null
        speexAudioPath = CacheDirectories.getPublishAudioDir() + "publish_" + System.currentTimeMillis() + ".spx"
        opusAudioPath = CacheDirectories.getPublishAudioDir() + "publish_" + System.currentTimeMillis() + ".opus"
        if (!AudioFocusManager.getInstance().requestAudioFocus(true)) return
        val callbackHelper = RecordCallbackHelper(isOsVersionUp10, recordListener)
        if (isOsVersionUp10) {
            opusRecorder = OpusRecorder(opusAudioPath, RecordPublishAdapter(callbackHelper))
            opusRecorder?.start4()
        }
        recorder = ChatAudioRecorder(speexAudioPath, object : RecordListener {
            override fun onVolumeChange(volume: Double) {
                if (!isOsVersionUp10) callbackHelper.onVolumeChange(volume)
            }

            override fun onRecordFinish() {
                callbackHelper.onRecordStopped()
            }
        })
        recorder?.setRecording(true)
        Thread(recorder).start()
    }

    @Synchronized
    fun stopPlayback() {
        player?.stop()
        opusPlayer?.stop()
        // 通知所有监听器
        audioListeners.toList().forEach { it.onStop(getCurrentAudioPath()) }
        player = null
        opusPlayer = null
        AudioFocusManager.getInstance().abandonAudioFocus()
    }

    interface AudioStateListener {
        /** 音频播放准备开始。 */
        fun onPlayStart(audioPath: String)

        /** 音频播放停止。 */
        fun onStop(audioPath: String)

        /** 音频播放暂停。 */
        fun onPause(audioPath: String)

        /** 音频播放继续。 */
        fun onResume(audioPath: String)
    }

    /**
     * A concurrent set: adding the same listener twice keeps one entry, and the snapshot loops can
     * run while listeners are added or removed.
     */
    private val audioListeners = ConcurrentHashMap.newKeySet<AudioStateListener>()

    /**
     * 添加音频状态监听器。
     */
    fun addAudioStateListener(playListener: AudioStateListener) {
        audioListeners.add(playListener)
    }

    /**
     * 移除音频状态监听器。
     */
    fun removeAudioStateListener(playListener: AudioStateListener) {
        audioListeners.remove(playListener)
    }

    @Synchronized
    fun isPlaying(audioPath: String): Boolean {
        // True only when the player for the matching format is active on exactly this path.
        return opusPlayer?.isPlaying == true && opusPlayer?.filePath == audioPath ||
                player?.isRunning == true && player?.filePath == audioPath
    }

    val playingPath: String?
        /**
         * 优先返回opusPlayer，次选speexPlayer 播放的录音文件路径~
         */
        get() = opusPlayer?.filePath ?: player?.filePath

    private fun getCurrentAudioPath(): String {
        return opusPlayer?.filePath?.emptyToNull() ?: player?.filePath ?: ""
    }

    @Synchronized
    fun cleanupAsync() {
        releaseRecorders()
        val speexPath = speexAudioPath
        val opusPath = opusAudioPath
        Thread {
            if (speexPath.isNotEmpty()) FileUtil.deleteFile(speexPath)
            if (opusPath.isNotEmpty()) FileUtil.deleteFile(opusPath)
        }.start()
    }

    @Synchronized
    fun releaseRecorders() {
        // Stops Speex recording through its flag and Opus recording through stop, drops both
        // references, and gives up audio focus.
        recorder?.setRecording(false)
        recorder = null
        opusRecorder?.stop()
        opusRecorder = null
        AudioFocusManager.getInstance().abandonAudioFocus()
    }

    /**
     * A serializable holder for one recording's two file paths.
     */
    data class RecordPath(
        var speexAudioPath: String = "",
        var opusAudioPath: String = ""
    ) : Serializable

    companion object {
        private var instance: ChatAudioManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ChatAudioManager {
                // Lazy creation under the companion's lock, so concurrent callers share one
                // instance.
                if (instance == null) {
                    instance = ChatAudioManager()
                }
                return instance!!
            }

        val IDLE_STATE = 0

        /** The Speex mode written into a recording's header: narrowband, for the 8000 Hz recorder. */
        @JvmStatic
        fun getSpeexMode(): Int = 0
    }
}
