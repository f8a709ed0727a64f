package rtc.stream

import org.webrtc.MediaStreamTrack

/**
 * The local media of a call: its tracks, the stream they join, and their release.
 */
interface LocalStreamController {
    fun tracks(): List<MediaStreamTrack>
    fun localStreamConfig(): LocalStreamConfig
    fun release()

    interface LocalStreamConfig {
        fun streamId(): String
    }
}
