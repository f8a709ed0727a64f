package rtc.connection

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * SdpObserver with empty bodies, so a caller overrides only the results it needs.
 */
open class SdpObserverAdapter : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) {}
    override fun onSetSuccess() {}
    override fun onCreateFailure(error: String?) {}
    override fun onSetFailure(error: String?) {}
}
