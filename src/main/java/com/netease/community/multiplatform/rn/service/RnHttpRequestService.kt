/*
 * Forwards every HTTP request unchanged to an RNHttpClient that is created with the service, and
 * lets its IOException propagate to the caller.
 */
package com.netease.community.multiplatform.rn.service

import bridge.HttpClient
import java.io.IOException
import okhttp3.Response
import rn.host.RNHttpClient

class RnHttpRequestService : HttpClient {
    private var delegate: HttpClient = RNHttpClient()

    @Throws(IOException::class)
    override fun request(
        url: String,
        params: Map<String, String>?,
        headerMap: Map<String, String>?,
        method: String
    ): Response {
        return delegate.request(url, params, headerMap, method)
    }
}
