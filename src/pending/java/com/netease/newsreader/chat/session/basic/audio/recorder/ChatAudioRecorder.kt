/*
 * Captures 8 kHz mono 16-bit microphone audio on its own thread and feeds it frame by frame to a
 * ChatAudioEncoder running on a second thread. run starts the encoder first, then blocks on the
 * lock until setRecording(true) notifies it, so capture begins only after the caller signals. Each
 * frame read is queued to the encoder, and its level is reported to the listener through
 * onVolumeChanged. Calling setRecording(false) or a read error ends the loop; the encoder is then
 * told to stop, and once it finishes, the listener's onRecordFinish runs.
 */
package com.netease.newsreader.chat.session.basic.audio.recorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import recording.AudioRecordManager

class ChatAudioRecorder(private val fileName: String, private val recordListener: AudioRecordManager.RecordListener?):Runnable {

    private val lock = java.lang.Object()
    private var audioRecord: AudioRecord? = null
    private var recording = false

    companion object

    fun getRecordListener(): AudioRecordManager.RecordListener? {
        return recordListener
    }

    fun isRecording(): Boolean {
        synchronized(lock) {
            return recording
        }
    }

    /**
     * Only a true value notifies, because only the wait loop in run waits for it; false just lets
     * the read loop end at its next check.
     */
    fun setRecording(ready: Boolean) {
        synchronized(lock) {
            recording = ready
            if (ready){
                (lock as Object).notify()
            }
        }
    }

    private fun startAudioRecord(){
        // The minimum buffer size reported for this format is used directly as the AudioRecord
        // buffer size.
        val min = AudioRecord.getMinBufferSize(8000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC,
            8000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            min)
        audioRecord!!.startRecording()
    }

    override fun run() {
        val writer = ChatAudioEncoder(fileName) {
            getRecordListener()?.onRecordFinish()
        }
        val threadEncoder = Thread(writer)
        writer.setRecording(true)
        threadEncoder.start()

        synchronized(lock) {
            while(!isRecording()){
                try {
                    (lock).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

        // If the recorder can't be created or started, the encoder is still stopped, so its thread
        // ends and the finish callback runs, and this thread returns without reading.
        try {
            startAudioRecord()
        } catch (e: Exception) {
            e.printStackTrace()
            writer.setRecording(false)
            audioRecord?.release()
            audioRecord = null
            return
        }

        // 8000 samples per second split into 50 frames gives 160 samples, so each read covers 20
        // ms.
        val SAMPLES_PER_FRAME = (8000 / 50).toInt()
        val buffer = ShortArray(SAMPLES_PER_FRAME)
        var bufferReadResult: Int = 0
        while(isRecording()){
            try{
                bufferReadResult = if (audioRecord != null){
                    audioRecord!!.read(buffer, 0, buffer.size)
                } else {
                    0
                }
                // Error codes are thrown and caught below, where they are logged and end
                // recording.
                if (bufferReadResult == AudioRecord.ERROR_DEAD_OBJECT) {
                    throw IllegalStateException(
                        "ChatAudioRecorder AudioRecord.ERROR_DEAD_OBJECT"
                    )
                }
                if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION) {
                    throw IllegalStateException(
                        "ChatAudioRecorder AudioRecord.ERROR_INVALID_OPERATION "
                    )
                }
                if (bufferReadResult == AudioRecord.ERROR_BAD_VALUE) {
                    throw IllegalStateException(
                        "ChatAudioRecorder AudioRecord.ERROR_BAD_VALUE"
                    )
                }
                // A short read is passed with its real count, so only that many samples are copied
                // into the queued frame.
                writer.enqueueFrame(buffer, bufferReadResult)
                recordListener?.onVolumeChanged(computeVolumeDb(buffer, bufferReadResult))
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                setRecording(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The encoder still encodes frames queued before this call, then exits and triggers
        // onRecordFinish.
        writer.setRecording(false)
        try {
            if (audioRecord != null) {
                audioRecord!!.stop()
            }

            if (audioRecord != null) {
                audioRecord!!.release()
            }
            audioRecord = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sums the squared samples over the whole buffer and divides by readSize to get the mean
     * power, then returns 10·log10 of it; for example, 160 samples of amplitude 100 give a mean of
     * 10000, which is 40 dB.
     */
    private fun computeVolumeDb(audioData: ShortArray, readSize: Int): Double{
        var s: Long = 0
        val length = audioData.size
        for (i in 0 until length) {
            s += (audioData[i] * audioData[i]).toLong()
        }
        return 10 * Math.log10(s / readSize.toDouble())
    }
}
