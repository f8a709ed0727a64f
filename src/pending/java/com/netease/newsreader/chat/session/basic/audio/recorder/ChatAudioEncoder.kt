/*
 * Drains queued PCM frames on its own thread, Speex-encodes each one and hands the encoded bytes
 * to an AudioFileWriter running on a second thread. A producer calls enqueueFrame to queue copies
 * of sample buffers under the shared lock, and calls setRecording(false) to signal the end of
 * input. The run loop polls the queue, sleeping 10 ms when it is empty. It exits only once
 * recording is off and no frames remain, so frames queued before the stop are still encoded. On
 * exit it registers a writer finish listener that posts the encoder's callback to the app handler,
 * stops the writer and closes the Speex encoder.
 */
package com.netease.newsreader.chat.session.basic.audio.recorder

import android.os.Process
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.newsreader.chat.session.basic.audio.SpeexUtils

class ChatAudioEncoder(private val fileName: String, private val encoderFinishListener: (() -> Unit)?): Runnable {

    /**
     * Holds its own copy of up to 1024 samples plus the count that is valid, so the caller may
     * reuse its read buffer right after enqueueFrame returns.
     */
    inner class AudioFrame{
        fun getSamples(): ShortArray {
            return samples
        }

        fun getLength(): Int {
            return length
        }

        fun setLength(length: Int){
            this.length = length
        }

        private var length = 0
        private var samples = ShortArray(1024)
    }

    private val lock = java.lang.Object()
    private var pendingFrames: ArrayList<AudioFrame>? = null
    private var encodedBuffer = ByteArray(1024)
    companion object
    fun getFinishListener(): (() -> Unit)? {
        return encoderFinishListener
    }

    fun getFileName(): String {
        return fileName
    }

    private var recording = false
    fun isRecording():Boolean{
        synchronized(lock) {
            return recording
        }
    }
    init {
        SpeexUtils.getInstance().open(7)
        pendingFrames = ArrayList()
    }

    /**
     * len must not exceed 1024, or the copy into the frame's fixed array throws; the frame is
     * built outside the lock but filled and queued inside it.
     */
    fun enqueueFrame(data:ShortArray, len: Int){
        val frame = AudioFrame()
        synchronized(lock) {
            frame.setLength(len)
            System.arraycopy(data, 0, frame.getSamples(), 0, len)
            pendingFrames?.add(frame)
        }
    }

    fun setRecording(v: Boolean){
        NTLog.i("ChatAudioEncoder","setRecording:" + v + " " + fileName)
        synchronized(lock) {
            recording = v
        }
    }
    override fun run() {
        val fileWriter = AudioFileWriter(fileName)
        val threadWriter = Thread(fileWriter)
        fileWriter.setRecording(true)
        threadWriter.start()
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        var len = 0
        while(true){
            if (!isRecording() && (pendingFrames?.size ?: 0) <= 0) {
                fileWriter.setFinishListener{
                    NTLog.i("ChatAudioEncoder","fileWriter Stop!! " + fileName + " " + recording + " " + pendingFrames?.size)
                    App.getInstance().handler.post {
                        encoderFinishListener?.invoke()
                    }
                }
                fileWriter.setRecording(false)
                SpeexUtils.getInstance().close()
                NTLog.i("ChatAudioEncoder","encoder exit! " + fileName + " " + recording + " " + pendingFrames?.size)
                break
            }
            if (pendingFrames?.size == 0) {
                // sleep 10ms
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                continue
            }
            if ((pendingFrames?.size ?: 0) > 0) {
                synchronized(lock){
                    val f = pendingFrames?.removeAt(0)
                    if (f != null){
                        // encode writes into encodedBuffer and returns the number of bytes
                        // produced; if the removed frame were null, len would keep its previous
                        // value.
                        len = SpeexUtils.getInstance().encode(f.getSamples(), 0, encodedBuffer, f.getLength())
                    }
                }
                if (len > 0){
                    fileWriter.writeData(encodedBuffer, len)
                    // A fresh array is allocated after each write, so an array passed to writeData
                    // is never overwritten by this encoder.
                    encodedBuffer = ByteArray(1024)
                }
            }
        }
    }
}
