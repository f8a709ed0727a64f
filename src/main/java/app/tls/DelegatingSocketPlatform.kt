/*
 * Adapts a SocketAdapterFactory into a SocketPlatform. supportsSocket asks the factory directly.
 * Protocol reads and socket configuration go to a single delegate platform, built from the first
 * socket the factory matches and reused for every later socket.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * Lazily creates and caches a delegate socket platform for the first socket the factory accepts.
 */
class DelegatingSocketPlatform(
    private val socketAdapterFactory: SocketAdapterFactory,
) : SocketPlatform {
    /**
     * Stays null until a matching socket arrives. Once set, it is never replaced, even for sockets
     * the factory would not match.
     */
    private var delegate: SocketPlatform? = null

    /**
     * Synchronized so concurrent callers create at most one delegate. While the delegate is still
     * null, a non-matching socket yields null and the caller does nothing.
     */
    @Synchronized
    private fun selectDelegate(sslSocket: SSLSocket): SocketPlatform? {
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.createPlatform(sslSocket)
        }
        return delegate
    }

    override fun supportsSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        selectDelegate(sslSocket)?.configureSocket(sslSocket, hostname, protocols)
    }

    override fun isSupported(): Boolean {
        return true
    }

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun createPlatform(sslSocket: SSLSocket): SocketPlatform
    }
}
