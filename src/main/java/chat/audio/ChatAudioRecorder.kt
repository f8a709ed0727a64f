/*
 * Captures 8 kHz mono 16-bit microphone audio and feeds it to a ChatAudioEncoder on a second
 * thread. The constructor opens and starts AudioRecord; run() starts the encoder, blocks until
 * another thread calls setRecording(true), then reads 160-sample blocks until setRecording(false)
 * or a read error. Each block is queued to the encoder and its power level reported via
 * onVolumeChange. On exit the encoder is stopped, so it drains its queue and later fires
 * onRecordFinish, and the AudioRecord is released.
 */
package chat.audio

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import androidx.annotation.RequiresPermission
import audio.process.PcmUtils
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager

class ChatAudioRecorder(
    private var fileName: String,
    private var recordListener: ChatAudioManager.RecordListener?
) : Runnable {

    // 录音控制
    private var recording = false

    // AudioRecord 资源
    private var audioRecord: AudioRecord? = null

    init {
        // This runs before lock below is initialized, so startRecord must not use lock; on failure
        // audioRecord stays null and run() stops on its first pass.
        startRecord()
    }

    // setRecording 与 run() 在不同线程调用，必须加锁保证 run() 每次循环都读到最新值。
    private val lock = Object()

    private fun computeVolume(audioData: ShortArray, readSize: Int): Double {
        val ratio = PcmUtils.computePowerDb(audioData, readSize)
        return ratio
    }

    /**
     * 初始化并启动录音，失败时释放 AudioRecord 并置空。
     */
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    private fun startRecord() {
        val sampleRate = 8000
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT

        // getMinBufferSize returns a negative error code for unsupported parameters, which the
        // check below catches.
        val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (minBufferSize <= 0) {
            NTLog.e(
                TAG,
                "initAndStartRecord: getMinBufferSize failed, minBufferSize=$minBufferSize"
            )
            return
        }

        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            minBufferSize
        )

        // Both failure paths release the recorder and leave audioRecord null, which run() treats
        // as a reason to stop.
        if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
            try {
                audioRecord?.startRecording()
            } catch (e: IllegalStateException) {
                NTLog.e(TAG, "initAndStartRecord: startRecording failed")
                audioRecord?.release()
                audioRecord = null
            }
            return
        } else {
            NTLog.e(
                TAG,
                "initAndStartRecord: AudioRecord initialization failed, state=${audioRecord?.state}"
            )
            audioRecord?.release()
            audioRecord = null
            return
        }

    }

    /** 线程安全 */
    fun isRecording(): Boolean = synchronized(lock) { recording }

    /**
     * 线程安全。
     * recording=true 时：唤醒等待录音启动的线程。
     * recording=false 时：改变 run() 循环退出条件。
     */
    fun setRecording(isRecording: Boolean) {
        synchronized(lock) {
            recording = isRecording
            if (recording) {
                // notify wakes run() blocked in lock.wait(); turning recording off needs no
                // wakeup, since the read loop checks isRecording() each pass.
                lock.notify()
            }
        }
    }

    override fun run() {
        val encoder = ChatAudioEncoder(fileName) { recordListener?.onRecordFinish() }
        val encoderThread = Thread(encoder)
        // Marked recording before its thread starts, or the encoder loop would see recording off
        // with an empty queue and exit immediately.
        encoder.setRecording(true)
        encoderThread.start()

        // 等待录音开始
        synchronized(lock) {
            // If setRecording(true) already ran, no wait happens; the loop also guards against
            // spurious wakeups, and isRecording() re-enters the same monitor.
            while (!isRecording()) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        // 160 samples at 8000 Hz is 20 ms of audio per read, well within the encoder's 1024-sample
        // chunks.
        val data = ShortArray(160) // 数据
        while (isRecording()) {
            try {
                val record = audioRecord
                if (record == null) {
                    NTLog.e(TAG, "AudioRecord is null, stop recording")
                    setRecording(false)
                    break
                }
                val read = record.read(data, 0, 160)
                // These three error codes become IllegalStateException so the catch below stops
                // recording; any other exception is only printed and reading continues.
                if (read == AudioRecord.ERROR_DEAD_OBJECT) {
                    throw IllegalStateException("ChatAudioRecorder AudioRecord.ERROR_DEAD_OBJECT")
                } else if (read == AudioRecord.ERROR_INVALID_OPERATION) {
                    throw IllegalStateException("ChatAudioRecorder AudioRecord.ERROR_INVALID_OPERATION ")
                } else if (read == AudioRecord.ERROR_BAD_VALUE) {
                    throw IllegalStateException("ChatAudioRecorder AudioRecord.ERROR_BAD_VALUE")
                } else {
                    encoder.queueSamples(data, read)
                    recordListener?.onVolumeChange(computeVolume(data, read))
                }
            } catch (e: IllegalStateException) {
                NTLog.e(TAG, "read failed, stop recording: ${e.message}")
                setRecording(false)
                break
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs on every exit from the loop; the encoder then drains its queue and reports the
        // finish through its writer.
        encoder.setRecording(false)
        // 停止录音，释放 AudioRecord。
        try {
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        private const val TAG = "ChatAudioRecorder"
    }
}
