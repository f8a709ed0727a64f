/*
 * Holds the OkHttpClient used by this module. init must run before client is read, otherwise
 * client throws. init either takes a supplied client or builds one with 10-second connect, read
 * and write timeouts and connection retry. request does not use this client; it delegates to the
 * HttpClient service found in ServiceRegistry.
 */
package com.netease.cloudmusic.reactnative.network

import androidx.annotation.WorkerThread
import bridge.HttpClient
import bridge.ServiceRegistry
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

object RNNetworkManager {

    private lateinit var clientInstance: OkHttpClient
    /**
     * Volatile, so a thread reading client sees the flag set by init on another thread.
     */
    @Volatile
    private var initialized = false
    private fun createDefaultClient() {
        clientInstance = OkHttpClient
            .Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    val client: OkHttpClient
        get() {
            if (!initialized) {
                throw RuntimeException("u need to init first!")
            }
            return clientInstance
        }

    fun init(okHttpClient: OkHttpClient?) {
        if (okHttpClient != null) {
            clientInstance = okHttpClient
        } else {
            createDefaultClient()
        }
        initialized = true
    }

    //是独立出来的方法，且一定切到了非主线程
    @WorkerThread
    @Throws(IOException::class)
    fun request(url: String, params: Map<String, String>?, headerMap: Map<String, String>?, method: String): Response {
        // A missing service is reported as a RuntimeException, not as the IOException declared for
        // request failures.
        val client = ServiceRegistry.getService(HttpClient::class.java)
            ?: throw RuntimeException("can not find RNNetworkService")
        return client.request(url, params, headerMap, method)
    }
}
