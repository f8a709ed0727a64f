/*
 * Builds an OkHttp client for the real-time chat socket on top of BaseHttpClient, with the
 * default, custom and extra interceptors off and tracing on. configureClient and createClient each
 * add a 30-second ping interval and an SSLContext. Its X509TrustManager passes server certificate
 * chains to the platform default manager from systemTrustManager. createClient derives its own
 * client from RtcSocketClient().client via newBuilder.
 */
package com.netease.newsreader.chat.audiochat

import http.BaseHttpClient
import okhttp3.OkHttpClient
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class RtcSocketClient : BaseHttpClient() {

    override fun getLogTag(): String {
        return "RTCSocketClient"
    }

    override fun isDefaultInterceptorEnabled(): Boolean {
        return false
    }

    override fun isCustomInterceptorEnabled(): Boolean {
        return false
    }

    override fun isExtraInterceptorEnabled(): Boolean {
        return false
    }

    override fun isTraceEnabled(): Boolean {
        return true
    }

    override fun configureClient(builder: OkHttpClient.Builder?) {
        super.configureClient(builder)

        // Builder calls use ?. so a null builder skips configuration silently; OkHttp sends a
        // WebSocket ping every 30 seconds.
        builder?.pingInterval(30, TimeUnit.SECONDS)

        // The same array element goes to SSLContext.init and, cast, to sslSocketFactory, so that
        // cast always holds.
        val managers = arrayOf<TrustManager>(RtcTrustManager())
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(null, managers, SecureRandom())
        builder?.sslSocketFactory(ssl.socketFactory, managers[0] as X509TrustManager)
    }


    class RtcTrustManager : X509TrustManager {
        /**
         * Resolved once, when each RtcTrustManager is constructed.
         */
        private val system = systemTrustManager()

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {

        }

        // 服务端证书交由系统默认信任库校验
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            // A rejected chain surfaces as the CertificateException thrown by the default manager,
            // failing the TLS handshake.
            system.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<out X509Certificate> = arrayOf<X509Certificate>()
    }

    companion object {
        fun createClient(): OkHttpClient {
            val managers = arrayOf<TrustManager>(SystemTrustManager())
            val ssl = SSLContext.getInstance("TLS")
            ssl.init(null, managers, SecureRandom())

            return RtcSocketClient().client.newBuilder()
                .pingInterval(30, TimeUnit.SECONDS)
                .sslSocketFactory(ssl.socketFactory, managers[0] as X509TrustManager)
                .build()
        }

        /**
         * A null KeyStore makes the factory load the platform's default CA certificates; first()
         * throws NoSuchElementException if no X509TrustManager comes back.
         */
        private fun systemTrustManager(): X509TrustManager {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        private class SystemTrustManager : X509TrustManager {
            private val system = systemTrustManager()

            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                // No-op
            }

            // 服务端证书交由系统默认信任库校验
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                system.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf<X509Certificate>()
        }
    }
}
