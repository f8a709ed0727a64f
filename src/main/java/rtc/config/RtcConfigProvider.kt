package rtc.config

import audio.DebugSettingsStore
import com.netease.cm.core.Core
import org.webrtc.DataChannel
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

/**
 * Settings for the peer connection of a call: the SDP constraints of the offer, the init of
 * the data channel (library defaults), the ICE servers and the connection factory.
 */
class RtcConfigProvider private constructor() {

    companion object {
        @JvmStatic
        val instance: RtcConfigProvider by lazy { RtcConfigProvider() }
    }

    fun sdpConstraints(): MediaConstraints = MediaConstraints()

    fun dataChannelInit(): DataChannel.Init = DataChannel.Init()

    /**
     * No STUN/TURN server is configured, so only host candidates are gathered.
     */
    fun iceServers(): List<PeerConnection.IceServer> = emptyList()

    /**
     * Built on first use; the library is initialized once before that. Its audio device reports to
     * DebugSettingsStore's listener.
     */
    val peerConnectionFactory: PeerConnectionFactory by lazy {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(Core.context()).createInitializationOptions()
        )
        PeerConnectionFactory.builder()
            .setAudioDeviceModule(DebugSettingsStore.createAudioDeviceModule(Core.context()))
            .createPeerConnectionFactory()
    }
}
