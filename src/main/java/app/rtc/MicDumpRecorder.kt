/*
 * Dumps raw microphone PCM chunks to a timestamped .pcm file in the app's external files
 * directory, or in the internal files directory when that is null. Every public call only queues
 * work on one single-thread executor. Arming, writing and closing therefore run in call order on
 * one daemon thread, and the mutable fields need no locking. start picks the file, the first write
 * opens the stream and records sample rate and channels, and stop flushes, closes and logs the
 * byte count. Writes that arrive while no file is armed are dropped.
 */
package app.rtc

import android.content.Context
import com.netease.cm.core.log.NTLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays
import java.util.concurrent.Executors

class MicDumpRecorder(private val context: Context) {
    private var outputFile: File? = null
    private var output: BufferedOutputStream? = null
    private var bytesWritten = 0L
    private var sampleRate = 0
    private var channels = 0
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "MicDumpRecorder-io").apply {
            isDaemon = true
        }
    }

    fun start() {
        executor.execute { armFile() }
    }

    fun stop() {
        executor.execute { closeFile() }
    }

    fun write(sampleRate: Int, channels: Int, data: ByteArray) {
        // The copy keeps the queued write independent of later changes the caller makes to its
        // buffer.
        val copy = Arrays.copyOf(data, data.size)
        executor.execute { writeBytes(sampleRate, channels, copy) }
    }

    private fun armFile() {
        try {
            // Re-arming while a stream is open closes it first, which also clears outputFile
            // before the new file is set.
            if (output != null) closeFile()
            val dir = context.getExternalFilesDir(null) ?: context.filesDir
            val file = File(dir, "rtc_mic_dump_${System.currentTimeMillis()}.pcm")
            outputFile = file
            output = null
            bytesWritten = 0
            NTLog.i(RtcTag, "MicDumpRecorder armed file=${file.absolutePath}")
        } catch (e: Exception) {
            NTLog.e("MicDumpRecorder", "MicDumpRecorder start failed: ${e.message}")
        }
    }

    private fun writeBytes(sampleRate: Int, channels: Int, data: ByteArray) {
        try {
            val file = outputFile ?: return
            // The stream is opened lazily on the first chunk, which also fixes the recorded format
            if (output == null) {
                this.sampleRate = sampleRate
                this.channels = channels
                output = BufferedOutputStream(FileOutputStream(file))
            }
            output?.write(data)
            bytesWritten += data.size.toLong()
        } catch (e: Exception) {
            NTLog.e("MicDumpRecorder", "MicDumpRecorder write failed: ${e.message}")
        }
    }

    private fun closeFile() {
        val file = outputFile
        try {
            // use closes the stream after flushing, even if flush throws.
            output?.use { it.flush() }
            output = null
            NTLog.i(
                RtcTag,
                "MicDumpRecorder stop file=${file?.absolutePath} bytes=$bytesWritten sr=$sampleRate ch=$channels format=s16le"
            )
        } catch (e: Exception) {
            NTLog.e("MicDumpRecorder", "MicDumpRecorder stop failed: ${e.message}")
        } finally {
            output = null
            outputFile = null
            bytesWritten = 0
        }
    }

    companion object
}
