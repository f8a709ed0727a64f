package lifecycle

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage

class AppStateMessages {
    companion object {
        /**
         * Both messages carry an empty payload; only the method name differs.
         */
        fun enterBackgroundMessage() =
            NativeRpcMessage.create("app", "enterBackground", "")

        fun enterForegroundMessage() =
            NativeRpcMessage.create("app", "enterForeground", "")
    }
}
