package rtc.connection

import com.netease.rtc.service.RtcSocketData

/**
 * Signaling messages from the RTC socket (RtcSocketService), delivered on the main thread.
 */
interface SignalingListener {
    fun onAnswer(data: RtcSocketData.Answer)
    fun onIceCandidate(candidate: RtcSocketData.IceCandidate)
    fun onBye(data: RtcSocketData.Bye)
    fun onErrorMsg(data: RtcSocketData.Error)
    fun onError(e: Throwable)
}
