package rtc.config

import org.webrtc.DataChannel
import org.webrtc.MediaConstraints

/**
 * Settings for the peer connection of a call: the SDP constraints of the offer and the init of
 * the data channel (library defaults).
 */
class RtcConfigProvider private constructor() {

    companion object {
        @JvmStatic
        val instance: RtcConfigProvider by lazy { RtcConfigProvider() }
    }

    fun sdpConstraints(): MediaConstraints = MediaConstraints()

    fun dataChannelInit(): DataChannel.Init = DataChannel.Init()
}
