/*
 * Plays an Opus file through an AudioTrack, decoding on a background thread. play() first runs
 * prepareFile, which opens the decoder and builds the track through configureTrack. It then starts
 * a thread that decodes PCM chunks and writes them to the track until decoding returns nothing or
 * playing is cleared. The player's monitor guards the decoder and track: pause, resume, stop,
 * setMuted and each decoder read all lock it, so stop can close the decoder only between reads.
 * Only one playback runs at a time, and the listener hears onStarted, then onCompleted or onError,
 * then onStopped from stop().
 */
package com.netease.opus

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.common.newsconfig.CommonConfigDefault

class OpusPlayer {
    companion object {
        private const val TAG = "OpusPlayer"
        /**
         * Sizes the decode buffer at 8 * 1024 = 8192 bytes, which holds 1024 samples of 16-bit
         * stereo (4096 bytes) with room to spare.
         */
        private const val MAX_BUFFERS = 8
    }

    interface PlaybackListener {
        fun onStarted()
        fun onStopped()
        fun onCompleted()
        fun onError(error: String)
    }

    /**
     * Maps every playback event onto the chat listener's single onStopped callback: a start passes
     * false and the stop, completion and error events pass true.
     */
    private class ChatListenerAdapter(
        private val playListener: ChatAudioManager.PlayListener?
    ) : PlaybackListener {
        override fun onStarted() {
            playListener?.onStopped(false)
        }

        override fun onStopped() {
            playListener?.onStopped(true)
        }

        override fun onCompleted() {
            playListener?.onStopped(true)
        }

        override fun onError(error: String) {
            playListener?.onStopped(true)
        }
    }

    private var decoder: OpusDecoder? = null
    private var audioTrack: AudioTrack? = null
    private var playThread: Thread? = null
    /**
     * Written under the player lock but read by the playback thread without it, so it is volatile
     * to make stop() visible to the loop.
     */
    @Volatile
    private var playing = false
    @Volatile
    private var paused = false
    /**
     * Kept across plays: each newly built track takes its volume from this flag in configureTrack.
     */
    private var muted = false
    private var listener: PlaybackListener? = null
    /**
     * Used by the playback loop to turn decoded sample counts into byte counts, so it must match
     * the open file.
     */
    private var channelCount = 1

    var filePath: String = ""
        private set

    val isPlaying: Boolean
        get() = playing

    private fun prepareFile(filePath: String): Boolean {
        // Holds the decoder once it opens, so the catch block can close it if a later step throws.
        var opened: OpusDecoder? = null
        return try {
            val decoder = OpusDecoder()
            if (!decoder.openFile(filePath)) {
                throw IllegalStateException("无法打开Opus文件: $filePath")
            }
            opened = decoder
            this.filePath = filePath
            val fileInfo = decoder.fileInfo ?: throw IllegalStateException("无法获取文件信息")
            channelCount = fileInfo.channels
            configureTrack(fileInfo)
            // The decoder is published to the field only after the track is configured, so a
            // failure leaves the field unchanged.
            this.decoder = decoder
            true
        } catch (e: Exception) {
            NTLog.e(TAG, "初始化失败 filePath=$filePath: ${e.message}")
            opened?.close()
            listener?.onError("初始化失败: ${e.message}")
            false
        }
    }

    private fun configureTrack(fileInfo: OpusDecoder.OpusFileInfo) {
        val channelConfig = if (fileInfo.channels == 1)
            AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO

        // Any mode other than STREAM_VOICE_CALL plays as media. STREAM_VOICE_CALL uses
        // voice-communication attributes, which route audio like a call.
        val useSpeaker = CommonConfigDefault.getChatMsgAudioPlayMode() != AudioManager.STREAM_VOICE_CALL

        val usage = if (useSpeaker) AudioAttributes.USAGE_MEDIA else AudioAttributes.USAGE_VOICE_COMMUNICATION
        val contentType = if (useSpeaker) AudioAttributes.CONTENT_TYPE_MUSIC else AudioAttributes.CONTENT_TYPE_SPEECH

        val bufferSize = AudioTrack.getMinBufferSize(fileInfo.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT)
        // A negative result is one of AudioTrack's error codes, for example for an unsupported
        // rate or channel mask.
        if (bufferSize < 0) {
            throw Exception("Failed to get minimum buffer size: $bufferSize")
        }

        audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(usage)
                    .setContentType(contentType)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(fileInfo.sampleRate)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(channelConfig)
                    .build()
            )
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setBufferSizeInBytes(bufferSize)
            .build()

        // On a bad state the track is released and left null without throwing, so prepareFile
        // still returns true and later audioTrack?. calls do nothing.
        if (audioTrack?.state != AudioTrack.STATE_INITIALIZED) {
            val state = audioTrack?.state
            audioTrack?.release()
            audioTrack = null
            NTLog.i(TAG, "AudioTrack 创建失败 state=$state sampleRate=${fileInfo.sampleRate} channels=${fileInfo.channels}")
        }

        audioTrack?.setVolume(if (muted) 0f else AudioTrack.getMaxVolume())
    }

    @Synchronized
    fun pause() {
        paused = true
        audioTrack?.pause()
    }

    @Synchronized
    fun play(filePath: String) {
        if (playing) {
            NTLog.w(TAG, "play 被拒绝：播放器正在运行中 filePath=$filePath")
            listener?.onError("播放器正在运行中")
            return
        }

        // Cleared before preparing so a pause left over from an earlier playback does not stall
        // the new loop.
        paused = false
        if (!prepareFile(filePath)) {
            NTLog.e(TAG, "初始化失败，放弃播放 filePath=$filePath")
            return
        }
        // Set only after preparation succeeds, so a failed prepare leaves the player free for
        // another play call.
        playing = true

        playThread = Thread {
            try {
                NTLog.i(TAG, "开始播放 filePath=$filePath")
                audioTrack?.play()
                listener?.onStarted()

                val pcmBuffer = ByteArray(MAX_BUFFERS * 1024)

                while (playing) {
                    // The read locks the player so stop() cannot close the decoder mid-read; once
                    // stop() has nulled the decoder this yields -1 and the loop ends.
                    val decodedSamples = synchronized(this@OpusPlayer) { decoder?.readPcmData(pcmBuffer, 1024) } ?: -1
                    if (decodedSamples <= 0) break

                    // Two bytes per 16-bit sample per channel: 960 decoded samples of stereo give
                    // 960 * 2 * 2 = 3840 bytes.
                    val bytesNeeded = decodedSamples * 2 * channelCount

                    // The chunk already decoded is held until resume; an interrupt from stop()
                    // during the sleep surfaces as an exception and reaches the catch below.
                    if (paused) {
                        while (paused) {
                            Thread.sleep(50)
                        }
                    }

                    audioTrack?.write(pcmBuffer, 0, bytesNeeded)
                }
                NTLog.i(TAG, "播放完成 filePath=$filePath")
                listener?.onCompleted()
            } catch (e: Exception) {
                NTLog.e(TAG, "播放错误 filePath=$filePath: ${e.message}")
                listener?.onError("播放错误: ${e.message}")
            } finally {
                // When this thread is still the current one, onStopped follows onCompleted or onError. stop() takes the
                // player lock, so it waits for any pause, resume or play in progress.
                synchronized(this@OpusPlayer) {
                    if (playThread === Thread.currentThread()) stop()
                }
            }
        }.apply { start() }
    }

    @Synchronized
    fun resume() {
        paused = false
        audioTrack?.play()
    }

    fun setPlayListener(playListener: ChatAudioManager.PlayListener?) {
        setListener(ChatListenerAdapter(playListener))
    }

    @Synchronized
    fun setMuted(muted: Boolean) {
        this.muted = muted
        audioTrack?.setVolume(if (muted) 0f else AudioTrack.getMaxVolume())
    }

    fun setListener(listener: PlaybackListener) {
        this.listener = listener
    }

    @Synchronized
    fun stop() {
        // Clearing this first ends the playback loop at its next check.
        playing = false

        audioTrack?.let {
            if (it.playState == AudioTrack.PLAYSTATE_PLAYING) {
                it.stop()
            }
            it.release()
        }

        playThread?.interrupt()
        // Nulling the thread reference makes the playback thread's finally skip its own call to
        // stop().
        playThread = null
        audioTrack = null
        decoder?.close()
        decoder = null
        // Fires on every call, including one made from the playback thread's finally after
        // onCompleted or onError.
        listener?.onStopped()
    }
}
