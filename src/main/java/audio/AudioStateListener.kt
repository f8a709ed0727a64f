package audio

import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Microphone and speaker start/stop events of a call's audio device, and the microphone level
 * (0 to 1).
 */
interface AudioStateListener : JavaAudioDeviceModule.AudioRecordStateCallback,
    JavaAudioDeviceModule.AudioTrackStateCallback {
    fun onVolume(audioLevel: Double)
}
