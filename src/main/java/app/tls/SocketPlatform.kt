/*
 * Declares the per-socket TLS operations: support checks, reading the selected protocol,
 * configuring hostname and protocols, and availability.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

public interface SocketPlatform {
    public fun supportsSocket(sslSocket: SSLSocket): Boolean

    public fun getSelectedProtocol(sslSocket: SSLSocket): String?

    public fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    )

    public fun isSupported(): Boolean
}
