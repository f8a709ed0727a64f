/*
 * Runs one WebRTC call over a signaling socket. connect opens the socket, builds the peer
 * connection and a "text" data channel. createOffer then creates the local SDP, sets it, and sends
 * it on the main thread. The remote answer sets the remote SDP and publishes Connected. ICE
 * candidates pass both ways through the socket. Error, bye or socket failure publish Disconnected
 * and call close, which releases local streams, the data channel, the socket and the peer
 * connection. Local stream operations are delegated to localStreamController.
 */
package rtc.call

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.rtc.RtcTag
import app.rtc.WebRtcHelper
import com.netease.cm.core.log.NTLog
import com.netease.rtc.datachannel.DataChannelObserver
import com.netease.rtc.service.RtcSocketData
import com.netease.rtc.service.RtcSocketService
import rtc.config.RtcConfigProvider
import okhttp3.OkHttpClient
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SessionDescription
import rtc.connection.PeerConnectionObserverAdapter
import rtc.connection.SignalingListener
import rtc.stream.LocalStreamController

class RtcController(private val localStreamController: LocalStreamController) :
    LocalStreamController by localStreamController {

    private var rtcSocket: RtcSocketService? = null
    private var rtcListener: RtcListener? = null
    private var peerConnection: PeerConnection? = null
    private var dataChannel: DataChannel? = null
    private var remoteAudioTrack: AudioTrack? = null

    /**
     * Starts as Connecting before connect is called, so observers never see an empty value.
     */
    private val stateLiveData = MutableLiveData<RtcConnectState>(RtcConnectState.Connecting)
    val state: LiveData<RtcConnectState> = stateLiveData
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        NTLog.i(RtcTag, "RtcController localStreamConfig:${localStreamConfig()}")
    }

    /**
     * Does nothing until connect has created the peer connection; every track is attached under
     * the single stream id from the local config.
     */
    fun addTracks() {
        for (track in tracks()) {
            peerConnection?.addTrack(track, listOf(localStreamConfig().streamId()))
        }
    }

    /**
     * Silently dropped when no socket exists, that is before connect or after close.
     */
    fun sendAuth(auth: RtcSocketData.Auth) {
        rtcSocket?.sendMessage(auth)
    }

    fun sendAuthForDev(auth: RtcSocketData.AuthForDev) {
        rtcSocket?.sendMessage(auth)
    }

    /**
     * Without a peer connection no offer is made and nothing is reported.
     */
    fun createOffer() {
        val pc = peerConnection ?: return
        // 将本地offer发送给远端
        WebRtcHelper.createSdp(
            isOffer = true,
            peerConnection = pc,
            constraints = RtcConfigProvider.instance.sdpConstraints()
        ) { sdp ->
            setLocalOffer(pc, sdp)
        }
    }

    private fun setLocalOffer(peerConnection: PeerConnection, sdp: SessionDescription) {
        WebRtcHelper.setSdp(
            isLocal = true,
            peerConnection = peerConnection,
            sessionDescription = sdp
        ) {
            // The offer is sent only after the local description is applied, so candidates and the
            // answer match a description the peer connection already holds.
            mainHandler.post { sendOffer(sdp) }
        }
    }


    private fun sendOffer(sdp: SessionDescription) {
        rtcSocket?.sendMessage(RtcSocketData.Offer(sdp = sdp.description))
    }

    /**
     * Turns the local tracks (the microphone) on or off without leaving the call.
     */
    fun setRecordingEnabled(enabled: Boolean) {
        tracks().forEach { it.setEnabled(enabled) }
    }

    fun setRtcListener(rtcListener: RtcListener) {
        this.rtcListener = rtcListener
    }

    /**
     * setRtcListener must be called first, because the data-channel observer captures the listener
     * at creation and later changes do not reach it.
     */
    fun connect(httpClient: OkHttpClient, rtcUrl: String) {
        NTLog.i(RtcTag, "setupAndConnect $rtcUrl")
        // setValue requires the main thread, so connect must be called from it.
        stateLiveData.value = RtcConnectState.Connecting
        // The socket starts connecting before the peer connection exists; an answer arriving in
        // that gap is dropped by the null check in onAnswer.
        rtcSocket = RtcSocketService(httpClient, signalingObserver).apply { connect(rtcUrl) }

        peerConnection = WebRtcHelper.createPeerConnection(object : PeerConnectionObserverAdapter() {
            override fun onAddTrack(receiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
                super.onAddTrack(receiver, mediaStreams)
                val track = receiver.track()
                NTLog.d(RtcTag, "onAddTrack trackKind=${track?.kind()} trackId=${track?.id()} enabled=${track?.enabled()}")
                // Only audio tracks are kept, and a later audio track replaces the earlier one.
                if (track is AudioTrack) {
                    remoteAudioTrack = track
                    NTLog.d(RtcTag, "remoteAudioTrack captured, enabled=${track.enabled()}")
                }
            }

            override fun onIceCandidate(candidate: IceCandidate) {
                super.onIceCandidate(candidate)
                // Sent on the main thread; if close runs first, rtcSocket is null and the
                // candidate is dropped.
                mainHandler.post {
                    rtcSocket?.sendMessage(RtcSocketData.IceCandidate(candidate.sdp))
                }
            }
        })
        dataChannel = peerConnection?.createDataChannel(
            "text",
            RtcConfigProvider.instance.dataChannelInit()
        )
        dataChannel?.registerObserver(DataChannelObserver(rtcListener))

    }

    fun close() {
        // 1. 关闭音视频信号
        release()
        // 2.关闭dataChannel
        dataChannel?.unregisterObserver()
        dataChannel?.dispose()
        // 3.关闭socket连接
        rtcSocket?.sendMessage(RtcSocketData.Bye)
        rtcSocket?.close()
        // 4.关闭peerConnection
        try {
            peerConnection?.dispose()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 5. 释放空间
        rtcSocket = null
        peerConnection = null
        dataChannel = null
        remoteAudioTrack = null
        rtcListener = null
    }

    fun sendData(text: String) {
        WebRtcHelper.sendMessage(dataChannel, text)
    }

    private val signalingObserver = object : SignalingListener {
        override fun onAnswer(data: RtcSocketData.Answer) {
            val pc = peerConnection ?: return
            WebRtcHelper.setSdp(
                isLocal = false,
                peerConnection = pc,
                sessionDescription = SessionDescription(SessionDescription.Type.ANSWER, data.sdp ?: "")
            ) {
                onAnswerSet(it)
            }
        }

        private fun onAnswerSet(sdp: SessionDescription) {
            // postValue may be called from any thread; Connected is published only once the remote
            // answer is applied.
            stateLiveData.postValue(RtcConnectState.Connected)
        }

        override fun onIceCandidate(candidate: RtcSocketData.IceCandidate) {
            // Every remote candidate is added with sdpMid "0" and m-line index 0.
            peerConnection?.addIceCandidate(IceCandidate("0", 0, candidate.candidate ?: ""))
        }

        override fun onErrorMsg(data: RtcSocketData.Error) {
            // Like the other failure handlers, this uses setValue, so the socket callback must
            // arrive on the main thread.
            stateLiveData.setValue(RtcConnectState.Disconnected("onErrorMsg:$data"))
            close()
        }

        override fun onBye(data: RtcSocketData.Bye) {
            stateLiveData.setValue(RtcConnectState.Disconnected("onBye"))
            close()
        }

        override fun onError(e: Throwable) {
            stateLiveData.setValue(RtcConnectState.Disconnected("onError:$e"))
            close()
        }
    }
}
