package auth

import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import rtc.config.RtcConfigProvider
import rtc.stream.LocalStreamController

/**
 * The local media of a voice call: one microphone track from the call's connection factory, in
 * the stream that the config names.
 */
class AuthProvider(private val config: AuthConfig) : LocalStreamController {

    private val audioSource: AudioSource =
        RtcConfigProvider.instance.peerConnectionFactory.createAudioSource(MediaConstraints())
    private val audioTrack: AudioTrack =
        RtcConfigProvider.instance.peerConnectionFactory.createAudioTrack(config.streamId + "_audio", audioSource)

    override fun tracks(): List<MediaStreamTrack> = listOf(audioTrack)

    override fun localStreamConfig(): LocalStreamController.LocalStreamConfig =
        object : LocalStreamController.LocalStreamConfig {
            override fun streamId(): String = config.streamId
        }

    override fun release() {
        audioTrack.dispose()
        audioSource.dispose()
    }
}
