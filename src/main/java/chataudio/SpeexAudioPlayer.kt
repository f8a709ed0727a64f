/*
 * Decodes a Speex file frame by frame and streams the PCM to an 8000 Hz mono 16-bit AudioTrack.
 * The constructor opens the SpeexUtils codec and builds the track without starting it.
 * decodeAndPlay runs on a worker thread, while pause, resume and setStopped come from other
 * threads through the shared paused and stopped flags. When decoding ends, the track is released
 * and set to null and the codec is closed.
 */
package chataudio

import android.media.AudioFormat
import android.media.AudioTrack
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.audio.SpeexUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream

class SpeexAudioPlayer @Throws(Exception::class) constructor(
    private val file: File,
    private val listener: ChatAudioManager.PlayListener?
) {
    private var track: AudioTrack? = null
    private var stopped = false
    /**
     * Volatile because the decoding loop polls it while pause() and resume() set it from other
     * threads.
     */
    @Volatile
    private var paused = false

    init {
        SpeexUtils.getInstance().open(7)
        initTrack()
    }

    // 中缀位运算从左到右依次结合
    private fun readLeInt(b: ByteArray): Int {
        return (b[3].toInt().and(255) shl 24) or
                (b[2].toInt().and(255) shl 16) or
                (b[1].toInt().and(255) shl 8) or
                b[0].toInt().and(255)
    }

    @Throws(Exception::class)
    private fun initTrack() {
        val streamType = CommonConfigDefault.getChatMsgAudioPlayMode()
        val minSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // getMinBufferSize reports errors as negative values, so a negative size aborts
        // construction.
        if (minSize < 0) {
            throw Exception("Failed to get minimum buffer size: $minSize")
        }
        // The track is not started here: resume() calls play(), and ChatAudioPlayback.start()
        // calls resume().
        val audioTrack = AudioTrack(streamType, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM)
        track = audioTrack
    }

    private fun releaseTrack() {
        track?.let { audioTrack ->
            audioTrack.stop()
            audioTrack.release()
        }
        track = null
    }

    fun decodeAndPlay() {
        try {
            val totalBytes = file.length()
            val fileInputStream = FileInputStream(file)
            val bufferedInputStream = BufferedInputStream(fileInputStream)
            val dataInputStream = DataInputStream(bufferedInputStream)
            val speexReader = ChatAudioReader()
            try {
                while (!Thread.interrupted() && !isStopped()) {
                    // 每轮先读取 80 字节的文件头，再读取 4 字节的帧长度
                    val headerBytes = ByteArray(80)
                    // The expected layout is an 80-byte header, then frames that each begin with a
                    // 4-byte little-endian length; the first length is read just below.
                    dataInputStream.read(headerBytes, 0, headerBytes.size)
                    speexReader.parseHeader(headerBytes)
                    val frameSizeBytes = ByteArray(4)
                    dataInputStream.read(frameSizeBytes, 0, frameSizeBytes.size)
                    val frameSize = readLeInt(frameSizeBytes)
                    val frame = ByteArray(0x100000)
                    // Decoding ends when the length is not positive, is larger than the
                    // 0x100000-byte buffer, or the file holds nothing past the header.
                    if (frameSize <= 0 || frameSize > frame.size || totalBytes <= 80) {
                        break
                    }
                    var frameIndex = 0
                    // Every frame is taken to have the first frame's length: a 1080-byte file with
                    // frameSize 96 gives (1080 - 80) / (96 + 4) = 10 frames.
                    val totalFrames = ((totalBytes - 80) / (frameSize + 4)).toInt()
                    while (true) {
                        if (!(frameIndex < totalFrames && !Thread.interrupted() && !isStopped())) {
                            break
                        }
                        // The first frame's length prefix was consumed above, so only later frames
                        // skip theirs.
                        if (frameIndex != 0) {
                            dataInputStream.skipBytes(4)
                        }
                        if (dataInputStream.read(frame, 0, frameSize) != -1) {
                            val pcm = ShortArray(160)
                            val decodedBytes = SpeexUtils.getInstance().decode(frame, pcm, 160)
                            if (decodedBytes > 0) {
                                // Blocks while paused, checking every 50 ms; stop() interrupts the
                                // thread, which makes sleep throw and ends decoding through the
                                // catch below.
                                while (paused) {
                                    Thread.sleep(50L)
                                }
                                track?.write(pcm, 0, decodedBytes)
                            }
                        }
                        frameIndex++
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Returning here still runs the finally block, which closes the streams, marks the
                // player stopped, releases the track and closes the codec.
                return
            } finally {
                try {
                    dataInputStream.close()
                    bufferedInputStream.close()
                    fileInputStream.close()
                    setStopped(true)
                    releaseTrack()
                    SpeexUtils.getInstance().close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // Reached when opening the file fails, before the inner cleanup is set up, so the
            // track and codec are released here.
            e.printStackTrace()
            try {
                releaseTrack()
                SpeexUtils.getInstance().close()
            } catch (releaseError: Exception) {
                releaseError.printStackTrace()
            }
        }
    }

    @Synchronized
    fun isStopped(): Boolean {
        return stopped
    }

    @Synchronized
    fun pause() {
        paused = true
        track?.pause()
    }

    @Synchronized
    fun resume() {
        paused = false
        track?.play()
    }

    @Synchronized
    fun setStopped(stop: Boolean) {
        stopped = stop
        // Every call notifies the listener, including setStopped(false) from
        // ChatAudioPlayback.start().
        listener?.onStopped(stopped)
    }
}
