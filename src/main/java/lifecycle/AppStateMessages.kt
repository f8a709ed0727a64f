/*
 * Builds the NativeRpcMessage config events, both under app, that announce the app going to
 * background or coming to foreground.
 */
package lifecycle

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage

class AppStateMessages {
    companion object {
        fun enterBackgroundMessage() =
            NativeRpcMessage.configEvent("app", "enterBackground", "")

        fun enterForegroundMessage() =
            NativeRpcMessage.configEvent("app", "enterForeground", "")
    }
}
