/*
 * Gives every PeerConnection.Observer event a no-op body. That covers signaling state, ICE
 * connection and gathering, candidates, streams, data channels and renegotiation.
 */
package rtc.connection

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection

/**
 * PeerConnection.Observer with empty bodies, so a caller overrides only the events it needs.
 */
open class PeerConnectionObserverAdapter : PeerConnection.Observer {
    override fun onSignalingChange(state: PeerConnection.SignalingState) {}
    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {}
    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {}
    /**
     * Gathered candidates are dropped here. A subclass that needs them must override this.
     */
    override fun onIceCandidate(candidate: IceCandidate) {}
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}
    override fun onAddStream(stream: MediaStream) {}
    override fun onRemoveStream(stream: MediaStream) {}
    override fun onDataChannel(channel: DataChannel) {}
    /**
     * Renegotiation requests are ignored unless overridden.
     */
    override fun onRenegotiationNeeded() {}
}
