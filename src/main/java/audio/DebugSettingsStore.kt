package audio

import android.content.Context
import org.webrtc.audio.AudioDeviceModule
import org.webrtc.audio.JavaAudioDeviceModule
import java.io.File
import kotlin.math.sqrt

/**
 * Audio settings of a voice call: who hears the audio device's events, and whether the microphone
 * samples are also written to rtc_mic_dump.pcm in the app's cache folder (mic dump).
 */
object DebugSettingsStore {

    private var dumpFile: File? = null

    @Volatile
    private var listener: AudioStateListener? = null

    @Volatile
    private var micDumpEnabled = false

    fun initialize(context: Context) {
        dumpFile = File(context.cacheDir, "rtc_mic_dump.pcm")
    }

    fun setAudioListener(audioListener: AudioStateListener?) {
        listener = audioListener
    }

    fun setMicDumpEnabled(enabled: Boolean) {
        micDumpEnabled = enabled
    }

    fun release() {
        listener = null
        micDumpEnabled = false
    }

    /**
     * The audio device of the call's connection factory; its events reach the current listener.
     */
    fun createAudioDeviceModule(context: Context): AudioDeviceModule =
        JavaAudioDeviceModule.builder(context)
            .setAudioRecordStateCallback(object : JavaAudioDeviceModule.AudioRecordStateCallback {
                override fun onWebRtcAudioRecordStart() {
                    listener?.onWebRtcAudioRecordStart()
                }

                override fun onWebRtcAudioRecordStop() {
                    listener?.onWebRtcAudioRecordStop()
                }
            })
            .setAudioTrackStateCallback(object : JavaAudioDeviceModule.AudioTrackStateCallback {
                override fun onWebRtcAudioTrackStart() {
                    listener?.onWebRtcAudioTrackStart()
                }

                override fun onWebRtcAudioTrackStop() {
                    listener?.onWebRtcAudioTrackStop()
                }
            })
            .setSamplesReadyCallback { samples -> onSamples(samples.data) }
            .createAudioDeviceModule()

    /**
     * The samples are 16-bit little-endian PCM; the level is their root mean square over 32768.
     */
    private fun onSamples(data: ByteArray) {
        val count = data.size / 2
        var sum = 0.0
        for (i in 0 until count) {
            val sample = ((data[2 * i].toInt() and 0xff) or (data[2 * i + 1].toInt() shl 8)).toShort().toDouble()
            sum += sample * sample
        }
        listener?.onVolume(if (count == 0) 0.0 else sqrt(sum / count) / 32768.0)
        if (micDumpEnabled) {
            dumpFile?.appendBytes(data)
        }
    }
}
