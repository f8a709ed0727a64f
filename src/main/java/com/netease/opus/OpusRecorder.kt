/*
 * Records 16 kHz mono microphone audio, processes it frame by frame and feeds it to the shared
 * OpusEncoder, which writes outFilePath. start4 sets up the WebRTC processor, then initAudioRecord
 * reads remote switches, starts the AudioRecord, effects and encoder, and a thread runs run(). run
 * reads frames until stop() sets stopRequested or interrupts the thread. Each frame goes either
 * through WebRTC, or through optional Speex and then AGC or a stepped gain. The lock keeps frame
 * writes from overlapping encoder release. The finish callback is posted to the main handler by
 * run's finally, or by stop() when no thread was started.
 */
package com.netease.opus

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Process
import audio.process.AutoGainController
import audio.process.PcmUtils
import app.cache3.CacheDirectories
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.support.Support
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import app.audio.process.AudioProcessor

class OpusRecorder(
    private val outFilePath: String,
    private val recordListener: ChatAudioManager.RecordListener?,
) : Runnable {
    private val tag = "OpusRecorder"

    // 音频配置参数
    private val sampleRate = 16000

    /**
     * At 16000 Hz this is 160 samples, which is 10 ms per frame.
     */
    private var frameSize = sampleRate / 1000 * 10
    /**
     * 320 bytes, which holds 160 16-bit mono samples, so one read fills one frameSize frame.
     */
    private var buffer = ByteArray(sampleRate / 1000 * 20)

    // 音频录制组件
    private var recordThread: Thread? = null
    private lateinit var audioRecord: AudioRecord
    /**
     * Set under the lock by stop() and checked under the lock before each encoder write, so no
     * frame is written after a stop request.
     */
    private var stopRequested = false

    // 增益配置参数
    private var useSpeex3A = true
    private var useWebRtc3A = false
    private var useAgc = true

    // 音频处理组件
    private var echoCanceler: AcousticEchoCanceler? = null
    private var gainControl: AutomaticGainControl? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    private var gainScale = 1.5f
    private var agcProcessor: AutoGainController? = null

    // 同步锁
    private val lock = Any()
    /**
     * Starts true so the first start4 passes its guard; set false after initEncoder and true again
     * after release, both under the lock.
     */
    private var encoderReleased = true  // 默认true表示已释放

    // 文件处理
    private val before3APath = CacheDirectories.getImAudioDir() + "before3A.pcm"
    private val after3APath = CacheDirectories.getImAudioDir() + "after3A.pcm"
    private val before3AStream = FileOutputStream(before3APath)
    private val after3AStream = FileOutputStream(after3APath)
    private val before3ABuffered = BufferedOutputStream(before3AStream)
    private val after3ABuffered = BufferedOutputStream(after3AStream)

    //webrtc 3A的音频处理
    private val webRtcLazy = lazy { createWebRtcProcessor() }
    /**
     * The processor is created on first use, which is normally the initialize call in start4.
     */
    private fun getWebRtcProcessor() = webRtcLazy.value
    private fun initAudioRecord() {

        // These remote switches overwrite the field initial values before any frame is processed,
        // even when the AudioRecord then fails to initialize.
        useSpeex3A = Support.getInstance().getHttpClient(Core.context())
            .getInt("switchSpeex3AKey", 0) == 1

        useWebRtc3A = Support.getInstance().getHttpClient(Core.context())
            .getInt("switchWebrtc3AKey", 1) == 1

        // 读取增益参数
        gainScale = Support.getInstance().getHttpClient(Core.context())
            .getFloat("audioGainScaleKey", 1.5f)

        useAgc = Support.getInstance().getHttpClient(Core.context())
            .getInt("switchIntelligentAGCKey", 0) == 1


        val minBufferSize =
            AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize
        )
        // Returning here skips effects, recording and encoder init, so encoderReleased stays true
        // and start4 does its own clean-up.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            NTLog.e(tag, "initAudioRecord: AudioRecord not initialized, state=" + audioRecord.state)
            return
        }
        setupEffects()
        audioRecord.startRecording()

        val outputFile = File(outFilePath)
        if (!outputFile.exists()) {
            outputFile.createNewFile()
        }

        synchronized(lock) {
            // Done under the lock because the recording thread's writes and releaseResources also
            // use the shared encoder under it.
            OpusEncoder.instance.initEncoder(outFilePath, sampleRate)
            encoderReleased = false  // 标记编码器已初始化
        }

        NTLog.i(tag, "OpusEncoder init: threadId = ${Thread.currentThread().id}")

        // With AGC on and no WebRTC, run uses this processor instead of the stepped gain table.
        if (useAgc) {
            val targetLevel =
                Support.getInstance().getHttpClient(Core.context()).getFloat("agcTargetLevelKey", -12.0f).toDouble()
            agcProcessor = AutoGainController(
                sampleRate = sampleRate,
                frameSize = frameSize,
                targetLevelDbfs = targetLevel
            )

            NTLog.i(tag,
                "IntelligentAGC initialized with sampleRate=$sampleRate, " +
                        "frameSize=$frameSize, " +
                        "targetLevel=$targetLevel dBFS"
            )
        }
    }

    private fun setupEffects() {
       val system3ASwitch = Support.getInstance().getHttpClient(Core.context())
           .getInt("switchSystem3AKey", 0) == 1
        NTLog.i(tag, "recordFor3A system3ASwitch:$system3ASwitch")
        // Platform effects are attached to the recording session only when the remote switch is 1,
        // and each only when the device reports it available.
        if (system3ASwitch) {
            val sessionId = audioRecord.audioSessionId
            // 启用回声消除
            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(sessionId)
                echoCanceler?.enabled = true
            }
            // 启用自动增益
            if (AutomaticGainControl.isAvailable()) {
                gainControl = AutomaticGainControl.create(sessionId)
                gainControl?.enabled = true

            }
            // 启用降噪
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(sessionId)
                noiseSuppressor?.enabled = true
            }
        }
        // Speex is initialized in every case, with 16000 Hz and 160-sample frames, whether or not
        // the Speex switch is on.
        SpeexDspUtils.instance.initialize(sampleRate, frameSize)
    }

    private fun releaseResources() {
        // Each stage sits in its own try, so a failure stopping the recorder or effects does not
        // skip releasing the encoder and Speex.
        try {
            audioRecord.stop()
            audioRecord.release()
            echoCanceler?.release()
            gainControl?.release()
            noiseSuppressor?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NTLog.i(tag, "opusEncoder releaseResource: threadId = ${Thread.currentThread().id}")
        try {
            synchronized(lock) {
                OpusEncoder.instance.release()
                // Setting this under the lock lets a later start4 pass its guard only after the
                // encoder is fully released.
                encoderReleased = true
            }
        } catch (e: Exception) {
        }

        try {
            SpeexDspUtils.instance.release()
        } catch (e: Exception) {
        }
        getWebRtcProcessor().release()
        agcProcessor?.reset()
        agcProcessor = null
    }

    private fun notifyRecordFinished() {
        recordListener?.onRecordFinish()
    }

    /**
     * 启动录制
     */
    fun start4() {
        // While an encoder is live a second call returns at once.
        if (!encoderReleased) return  // 防止重复启动
        val minVolume = Support.getInstance().getHttpClient(Core.context())
            .getInt("webrtc3ATargetLevelDbfsKey", 4)
        val autoGain = Support.getInstance().getHttpClient(Core.context())
            .getInt("webrtc3ACompressionGaindBKey", 20)
        val mode = Support.getInstance().getHttpClient(Core.context())
            .getInt("webrtc3AAgcModeKey", 2)
        // 设置默认参数初始化
        val sampleRate = 16000
        // Remote values default to 4 and 20 and are narrowed to Short for the processor; the mode
        // defaults to 2.
        val targetLevelDbfs = minVolume.toShort()      // 目标电平
        val compressionGaindB = autoGain.toShort()   // 压缩增益值，单位 dB
        getWebRtcProcessor().initialize(mode, targetLevelDbfs, compressionGaindB, sampleRate)
        if (recordThread == null) {
            initAudioRecord()
            // No recording thread runs, so the streams and processors that run's finally would
            // release are closed here.
            if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
                // No recording thread runs, so its finally block's clean-up is done here and
                // stop() reports the finish.
                audioRecord.release()
                getWebRtcProcessor().release()
                before3ABuffered.close()
                after3ABuffered.close()
                before3AStream.close()
                after3AStream.close()
                return
            }
            recordThread = Thread(this)
            recordThread?.start()
        }
    }

    /**
     * 停止录制并标记关闭请求
     */
    fun stop() {
        // Without a recording thread the finish is still posted, so the caller's count of
        // finished recorders completes.
        if (recordThread == null) {
            App.getInstance().mainHandler.post {
                notifyRecordFinished()
            }
        }
        recordThread?.interrupt()
        synchronized(lock) {
            stopRequested = true
        }
    }

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        var powerDb: Double
        NTLog.i(tag, "recorder _isEnableWebRTC3A:$useWebRtc3A _isEnableSpeex3A:$useSpeex3A")
        try {
            // Runs until a stop request or an interrupt from stop(), whichever the thread sees
            // first.
            while (!stopRequested && !Thread.currentThread().isInterrupted) {
                try {
                    val readLen = audioRecord.read(buffer, 0, buffer.size)
                    // Reads that return zero, a negative error code or more than the buffer are
                    // skipped and the loop reads again.
                    if (readLen <= 0 || readLen > buffer.size) continue

                    val pcmData = PcmUtils.bytesToShorts(buffer)
                    // 计算音量分贝值
                    powerDb = PcmUtils.computePowerDb(pcmData, pcmData.size)
                    synchronized(lock) {
                        // Returns from the lock block only, so the volume callback still runs for
                        // this frame.
                        if (stopRequested) return@synchronized
                        // WebRTC processing replaces Speex, AGC and the stepped gain entirely; the
                        // frame is processed in place.
                        if (useWebRtc3A) {
                            getWebRtcProcessor().process(pcmData, pcmData)
                            OpusEncoder.instance.writeSamples(pcmData, frameSize)
                        } else {
                            if (useSpeex3A) {
                                SpeexDspUtils.instance.processFrame(pcmData)
                            }
                            val agcProcessor = this@OpusRecorder.agcProcessor
                            if (useAgc && agcProcessor != null) {
                                agcProcessor.process(pcmData)
                                OpusEncoder.instance.writeSamples(pcmData, frameSize)
                            } else {
                                // Stepped gain: a power of 55 dB uses gainScale (1.5 by default,
                                // remotely set), 75 dB uses 1.5, and 30 or 90 dB pass through
                                // unchanged at 1.0.
                                val scale = when {
                                    powerDb > 40.0 && powerDb <= 70.0 -> gainScale
                                    powerDb > 70.0 && powerDb <= 80.0 -> 1.5f
                                    else -> 1.0f
                                }

                                val gainedData = PcmUtils.applyGain(pcmData, scale)
                                // 编码存储
                                OpusEncoder.instance.writeSamples(gainedData, frameSize)
                            }
                        }
                    }
                    recordListener?.onVolumeChange(powerDb)
                } catch (e: Exception) {
                }
            }
        } finally {
            // Runs however the loop ends, so the recorder, effects, encoder and streams are
            // released before the finish is reported.
            releaseResources()
            before3ABuffered.close()
            after3ABuffered.close()
            before3AStream.close()
            after3AStream.close()
            // 确保主线程执行完成回调
            App.getInstance().mainHandler.post {
                notifyRecordFinished()
            }
        }
    }

    private fun createWebRtcProcessor(): AudioProcessor {
        return AudioProcessor()
    }
}
