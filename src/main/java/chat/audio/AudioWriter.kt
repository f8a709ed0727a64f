/*
 * Writes recorded audio frames to a file, first buffering them in memory. A producer thread passes
 * frames to addFrame, which copies them into a synchronized queue. Meanwhile run, on its own
 * thread, writes an 80-byte Speex header and moves queued frames into pcmBuffer as length-prefixed
 * records. The loop continues while the lock-guarded recording flag is set or frames remain, so
 * setRecording(true) must come before run starts, or an empty queue ends it at once. When the loop
 * ends, finish writes the whole buffer in one call, closes the stream and invokes onFinished on
 * the run thread.
 */
package chat.audio

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.Collections

class AudioWriter(fileName: String) : Runnable {
    /**
     * Class representing a recorded frame
     */
    internal inner class Frame {
        /**
         * Only the first size bytes of data are used; the rest of the 1024-byte array is ignored
         * when the frame is appended.
         */
        var size = 0
        val data = ByteArray(1024)
    }

    private var fileName: String
    private var recording = false
    private val lock = Object()
    /**
     * This list is synchronized because addFrame adds on the producer thread while run removes
     * index 0 on its own thread, so frames keep FIFO order.
     */
    private val frames: MutableList<Frame?>
    private var currentFrame: Frame? = null
    private var outputStream: OutputStream? = null

    /**
     * This buffer holds every record until finish, so its 1 MiB capacity caps how much of a
     * recording reaches the file.
     */
    private var pcmBuffer: ByteArray? = ByteArray(1024 * 1024)//1m

    private var bufferLength: Int = 0

    private var onFinished: Function0<Unit>? = null

    init {
        this.fileName = fileName
        this.frames = Collections.synchronizedList(ArrayList())
        this.bufferLength = 0
        // If opening the stream throws, outputStream stays null and run still drains frames, but
        // nothing is written to disk.
        val file = createOutputFile(fileName)
        try {
            outputStream = FileOutputStream(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isRecording(): Boolean {
        synchronized(lock) {
            return recording
        }
    }

    /**
     * The bytes are copied, so the caller may reuse buf as soon as this returns.
     */
    fun addFrame(buf: ByteArray, frameSize: Int) {
        if (frameSize <= 0) {
            return
        }
        val frame = Frame()
        frame.size = frameSize
        System.arraycopy(buf, 0, frame.data, 0, frameSize)
        frames.add(frame)
    }

    fun setRecording(isRecording: Boolean) {
        synchronized(lock) {
            this.recording = isRecording
            if (isRecording) lock.notify()
        }
    }

    fun setOnFinished(callback: (() -> Unit)?) {
        onFinished = callback
    }

    /**
     * onFinished fires even when flushing or closing threw.
     */
    fun finish() {
        try {
            flushBuffer()
            if (outputStream != null) outputStream!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        onFinished?.invoke()
    }

    override fun run() {
        writeHeader()
        NTLog.d(
            "ChatAudioWriter",
            "write Start!!! fileName: " + fileName + ", isRecording: " + isRecording()
        )
        // After setRecording(false), frames already queued are still drained; an empty queue is
        // polled every 20 ms.
        while (isRecording() || frames.size > 0) {
            if (frames.size > 0) {
                currentFrame = frames.removeAt(0)
                try {
                    appendFrame(currentFrame?.data, currentFrame?.size)
                } catch (e: IOException) {
                    e.printStackTrace()
                    NTLog.d("ChatAudioWriter", "write IOException!!!")
                }
            } else {
                try {
                    Thread.sleep(20)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        NTLog.d("ChatAudioWriter", "write Exit!!! fileName: " + fileName)
        finish()
    }

    /**
     * The header goes straight to the stream, while frames reach it only in finish, so the file is
     * the header followed by the records.
     */
    private fun writeHeader() {
        val data = buildSpeexHeader(
            8000,
            ChatAudioManager.getSpeexMode(),
            1, 0, false
        )
        try {
            if (outputStream != null) outputStream!!.write(data)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // 80-byte Speex header, integer fields little-endian
    private fun buildSpeexHeader(
        sampleRate: Int, mode: Int, channels: Int, nframes: Int,
        vbr: Boolean
    ): ByteArray {
        val data = ByteArray(80)
        writeAscii(data, 0, "Speex   ")
        writeAscii(data, 8, "1.2rc2")
        System.arraycopy(ByteArray(11), 0, data, 8 + 9, 11)
        writeIntLE(data, 28, 1)
        writeIntLE(data, 32, 80)
        writeIntLE(data, 36, sampleRate)
        writeIntLE(data, 40, mode)//mode
        writeIntLE(data, 44, 4)
        writeIntLE(data, 48, channels)
        writeIntLE(data, 52, -1)
        // This value is 160 shifted left by mode, e.g. mode 1 gives 320 and mode 2 gives 640.
        writeIntLE(data, 56, 160 shl mode)
        writeIntLE(data, 60, if (vbr) 1 else 0)
        writeIntLE(data, 64, nframes)
        writeIntLE(data, 68, 0)
        writeIntLE(data, 72, 0)
        writeIntLE(data, 76, 0)
        return data
    }

    private fun writeAscii(data: ByteArray, offset: Int, value: String) {
        // toByteArray encodes as UTF-8, so each ASCII character takes one byte and the whole
        // string is copied from offset.
        System.arraycopy(value.toByteArray(), 0, data, offset, value.toByteArray().size)
    }

    private fun writeIntLE(data: ByteArray, offset: Int, value: Int) {
        // Least significant byte first, e.g. 80 becomes 50 00 00 00 and -1 becomes FF FF FF FF.
        data[offset] = (value and 0xFF).toByte()
        data[offset + 1] = ((value ushr 8) and 0xFF).toByte()
        data[offset + 2] = ((value ushr 16) and 0xFF).toByte()
        data[offset + 3] = ((value ushr 24) and 0xFF).toByte()
    }

    private fun appendFrame(
        dataUnZippedBytes: ByteArray?,
        dataUnZippedBytesLen: Int?
    ) {
        if (dataUnZippedBytes == null || dataUnZippedBytesLen == null || dataUnZippedBytesLen <= 0) return
        try {
            // Each record is a 4-byte little-endian length followed by the payload; a 38-byte
            // frame adds 42 bytes.
            val frameBytes = intToBytes(dataUnZippedBytesLen)
            val length = frameBytes.size + dataUnZippedBytesLen
            val appendBuffer = ByteArray(length)
            val totalLen = bufferLength + length
            val maxBufferLen: Int
            if (pcmBuffer == null) {
                maxBufferLen = 1024 * 1024
            } else {
                maxBufferLen = pcmBuffer!!.size
            }
            // Overflowing frames are dropped silently, and a later smaller frame may still fit.
            // For example, 1048560 used bytes plus a 24-byte record gives 1048584, which exceeds
            // 1048576, so that frame is skipped.
            if (totalLen > maxBufferLen) {
                return
            }
            System.arraycopy(frameBytes, 0, appendBuffer, 0, frameBytes.size)
            System.arraycopy(dataUnZippedBytes, 0, appendBuffer, frameBytes.size, dataUnZippedBytesLen)
            System.arraycopy(appendBuffer, 0, pcmBuffer, bufferLength, length)
            bufferLength += length
        }  catch (e :Exception) {
            e.printStackTrace()
        }
    }

    private fun flushBuffer() {
        try {
            if (outputStream != null) {
                outputStream!!.write(pcmBuffer, 0, bufferLength)
            }
            // The count is reset only after a successful write, or when there is no stream.
            bufferLength = 0
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * This uses the same byte order as writeIntLE, e.g. 300 becomes 2C 01 00 00.
     */
    private fun intToBytes(value: Int): ByteArray {
        val src = ByteArray(4)
        for (i in 0..3) {
            val offset = 8 * i
            src[i] = ((value shr offset) and 0xFF).toByte()
        }
        return src
    }

    companion object {}

    private fun createOutputFile(fileName: String): File? {
        if (fileName.length == 0) return null
        val file = File(fileName)
        // A file already at this path is deleted first.
        if (file.exists()) file.delete()
        val parent = file.parentFile
        // The parent directory is never created; if it is missing, null is returned and no stream
        // is opened.
        if (parent == null || !parent.exists()) return null
        try {
            // A failure here is only printed, and the File is still returned for the stream to
            // try.
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }
}
