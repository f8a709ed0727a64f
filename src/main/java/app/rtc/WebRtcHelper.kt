/*
 * Gathers stateless WebRTC helpers: audio level from 16-bit little-endian PCM, peer connections
 * built from the shared factory and ICE servers, offer and answer creation, applying descriptions,
 * and sending text over an open data channel. The SDP calls are asynchronous. The observer classes
 * pass only success results on to the given lambdas.
 */
package app.rtc

import com.netease.cm.core.log.NTLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.log10
import kotlin.text.Charsets
import org.webrtc.DataChannel
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import rtc.config.RtcConfigProvider
import rtc.connection.SdpObserverAdapter

object WebRtcHelper {

    fun computeLevelDb(byteArray: ByteArray): Double {
        // An odd trailing byte is ignored because size / 2 rounds down, so 5 bytes give 2 samples.
        val shorts = ShortArray(byteArray.size / 2)

        // to turn bytes to shorts as either big endian or little endian.
        try {
            ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)
            return computeDb(shorts, shorts.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }

    fun computeDb(audioData: ShortArray, readSize: Int): Double {
        var sumVal: Long = 0
        for (sample in audioData) {
            // Short times Short is computed as Int, and the largest square, 32768², still fits in
            // Int.
            sumVal += (sample * sample).toLong()
        }
        // Mean-square power in dB. For samples that are all 100, avg is 10000 and the result is
        // 40.0. All-zero samples give log10(0), which is negative infinity, and a readSize of 0
        // with empty data gives NaN.
        val avgVal = sumVal.toDouble() / readSize
        return 10 * log10(avgVal)
    }

    fun createPeerConnection(observer: PeerConnection.Observer): PeerConnection? {
        val factory = RtcConfigProvider.instance.peerConnectionFactory
        val rtcConfig = PeerConnection.RTCConfiguration(RtcConfigProvider.instance.iceServers())
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        return factory.createPeerConnection(rtcConfig, observer)
    }


    fun createSdp(isOffer: Boolean, peerConnection: PeerConnection, constraints: MediaConstraints, onSuccess: (SessionDescription) -> Unit) {
        val observer = CreateSdpObserver(onSuccess)
        if (isOffer) {
            peerConnection.createOffer(observer, constraints)
        } else {
            peerConnection.createAnswer(observer, constraints)
        }
    }

    fun sendMessage(dataChannel: DataChannel?, msg: String) {
        NTLog.d(RtcTag, "RTCDataChannel sendMsg:$msg channelState:${dataChannel?.state()}")
        // Messages are dropped silently unless the channel exists and is OPEN, though the log line
        // above still records them.
        if (dataChannel == null || dataChannel.state() != DataChannel.State.OPEN) {
            return
        }
        val data = msg.toByteArray(Charsets.UTF_8)
        val buffer = ByteBuffer.wrap(data)
        // false marks the buffer as text rather than binary.
        dataChannel.send(DataChannel.Buffer(buffer, false))
    }

    fun setSdp(isLocal: Boolean, peerConnection: PeerConnection, sessionDescription: SessionDescription, onSuccess: ((SessionDescription) -> Unit)?) {
        val observer = SetSdpObserver(onSuccess, sessionDescription)
        if (isLocal) {
            peerConnection.setLocalDescription(observer, sessionDescription)
        } else {
            peerConnection.setRemoteDescription(observer, sessionDescription)
        }
    }


    class SetSdpObserver(private val onSuccess: ((SessionDescription) -> Unit)?, private val description: SessionDescription) : SdpObserverAdapter() {

        override fun onSetSuccess() {
            super.onSetSuccess()
            onSuccess?.invoke(description)
        }
    }

    class CreateSdpObserver(private val onSuccess: (SessionDescription) -> Unit) : SdpObserverAdapter() {

        override fun onCreateSuccess(sdp: SessionDescription) {
            super.onCreateSuccess(sdp)
            // Passes on a new SessionDescription with the same type and text.
            onSuccess.invoke(SessionDescription(sdp.type, sdp.description))
        }
    }
}
