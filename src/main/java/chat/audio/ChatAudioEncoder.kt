/*
 * Consumer side of a PCM-to-Speex pipeline, run on its own thread: queueSamples copies recorder
 * chunks into pendingChunks under lock, and run() removes them one at a time, encodes each with
 * SpeexUtils and passes the bytes to an AudioWriter on a second thread. setRecording(true) must
 * precede starting the thread, or the loop exits at once on an empty queue. After
 * setRecording(false) the loop still drains the queue, then stops the writer, whose finish
 * callback posts encoderFinishListener to the main handler.
 */
package chat.audio

import android.os.Process
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.newsreader.chat.session.basic.audio.SpeexUtils

/**
 * 编码器独立线程：pendingChunks 消费循环，将 PCM 样本编码为 Speex 帧并写入 AudioWriter。
 * 线程生命周期由 [setRecording] 控制。
 */
class ChatAudioEncoder(
    private var fileName: String,
    private val encoderFinishListener: (() -> Unit)?
) : Runnable {

    private var recording = false
    private var pendingChunks: ArrayList<AudioChunk>? = ArrayList()

    // queueSamples / setRecording 与 run() 在不同线程调用，必须加锁。
    private var lock = Any()
    /**
     * A new array replaces this after each addFrame, so an array already handed to the writer is
     * never overwritten by the next encode.
     */
    private var encodedBuffer = ByteArray(1024)

    /** 线程安全 */
    fun isRecording(): Boolean = synchronized(lock) { recording }

    /** 由录音线程调用，线程安全；写入待编码块队列 */
    fun queueSamples(data: ShortArray, size: Int) {
        val chunk = AudioChunk()
        synchronized(lock) {
            chunk.length = size
            // Samples go into the chunk's own 1024-sample array, so the caller may reuse data; a
            // size above 1024 makes arraycopy throw.
            System.arraycopy(data, 0, chunk.samples, 0, size)
            pendingChunks?.add(chunk)
        }
    }

    init {
        SpeexUtils.getInstance().open(7)
    }

    fun setRecording(isRecording: Boolean) {
        NTLog.i(TAG, "setRecording:$isRecording $fileName")
        synchronized(lock) {
            recording = isRecording
        }
    }

    override fun run() {
        val fileWriter = AudioWriter(fileName)
        val thread = Thread(fileWriter)
        fileWriter.setRecording(true)
        thread.start()
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        // 上一次编码得到的字节数
        var len = 0
        while (true) {
            val p = pendingChunks
            // Exit only when recording is off and the queue is empty, so chunks queued before
            // setRecording(false) are still encoded.
            if (!isRecording() && (p?.size ?: 0) <= 0) {
                break
            }
            if (p?.isEmpty() == true) {
                try {
                    // Polls every 10 ms while waiting for the recorder to queue more samples.
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                continue
            }
            if ((p?.size ?: 0) > 0) {
                synchronized(lock) {
                    val chunk = pendingChunks?.removeAt(0)
                    if (null != chunk) {
                        len = SpeexUtils.getInstance().encode(
                            chunk.samples,
                            0,
                            encodedBuffer,
                            chunk.length
                        )
                    }
                }
                if (len > 0) {
                    fileWriter.addFrame(encodedBuffer, len)
                    encodedBuffer = ByteArray(1024)
                }
            }
        }
        // The listener is attached before the writer is told to stop, so it is in place when the
        // writer finishes.
        fileWriter.setOnFinished {
            NTLog.i(
                TAG,
                "fileWriter Stop!! " + fileName + " " + recording + " " + pendingChunks?.size
            )
            App.getInstance().mainHandler.post(Runnable {
                encoderFinishListener?.invoke()
            })
        }
        fileWriter.setRecording(false)
        SpeexUtils.getInstance().close()
        NTLog.i(
            TAG,
            "encoder exit! " + fileName + " " + recording + " " + pendingChunks?.size
        )
    }

    /** 一段待编码的 PCM 样本 */
    inner class AudioChunk {
        var length = 0
        val samples = ShortArray(1024)
    }

    companion object {
        private const val TAG = "ChatAudioEncoder"
    }
}
