/*
 * Sends each request through a client whose sockets come from the network that DualNetworkSelector
 * picks for the request host. It uses the normal chain instead when no network or RealCall client
 * is available, or when the rerouted call throws. One rebuilt client is cached for the last
 * network seen, guarded by this instance's lock.
 */
package com.netease.newsreader.common.net.dualnetwork

import android.net.Network
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cm.core.log.NTLog
import java.io.IOException
import java.net.Proxy
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * 根据请求domain，使用对应的socketFactory
 */
@StabilityInferred(parameters = 0)
class DualNetworkInterceptor : Interceptor {

    private var lastNetwork : Network? = null
    private var cachedClient : OkHttpClient? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val domain = chain.request().url.host
        val bestNetwork = DualNetworkSelector.getBestNetwork(domain)

        val call = chain.call()
        val client = (call as? RealCall)?.client

        return if (bestNetwork != null && client != null) {
            try {
                NTLog.d(TAG, "intercept: domain=$domain, network=$bestNetwork")
                val newClient = synchronized(this) {
                    // The cached client is reused only when the picked network equals the last
                    // one; otherwise a copy of the calling client is built and both cached fields
                    // are replaced.
                    cachedClient.takeIf { lastNetwork == bestNetwork && it != null } ?: client.newBuilder().also {
                        val isDualNetworkInterceptor: (Interceptor) -> Boolean = { it is DualNetworkInterceptor }
                        // Removing this interceptor from the copy keeps the rerouted call from
                        // being intercepted and rerouted again.
                        it.interceptors().removeIf(isDualNetworkInterceptor)
                        it.proxy(Proxy.NO_PROXY)
                        NTLog.d(TAG, "intercept: create new client for network=$bestNetwork")
                        it.socketFactory(bestNetwork.socketFactory)
                    }.build().also {
                        lastNetwork = bestNetwork
                        cachedClient = it
                    }
                }
                newClient.newCall(chain.request()).execute()
            } catch (e: Exception) {
                NTLog.e(TAG, "intercept: domain=$domain, network=$bestNetwork, exception=$e")
                chain.proceed(chain.request())
            }
        } else {
            chain.proceed(chain.request())
        }
    }

    companion object {
        private const val TAG = "DualNetworkSelectionInterceptor"
    }
}
