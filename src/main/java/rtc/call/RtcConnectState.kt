/*
 * Connection states published by the call controller; Disconnected keeps its reason private, and
 * only toString exposes it.
 */
package rtc.call

sealed class RtcConnectState {
    object Connecting : RtcConnectState() {
        override fun toString(): String {
            return "RTCConnectState:Connecting"
        }
    }

    object Connected : RtcConnectState() {
        override fun toString(): String {
            return "RTCConnectState:Connected"
        }
    }

    data class Disconnected(private val msg: String) : RtcConnectState() {
        override fun toString(): String {
            return "DisConnect(msg=$msg)"
        }
    }
}
