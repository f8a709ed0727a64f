/*
 * Builds an OkHttp request from a URL, string params, optional headers and a method name, then
 * runs it synchronously on the shared RNNetworkManager client. GET and HEAD carry params in the
 * query string, and every other method sends them as a form body.
 */
package rn.host

import android.net.Uri
import bridge.HttpClient
import com.netease.cloudmusic.reactnative.network.RNNetworkManager
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

open class RNHttpClient : HttpClient {
    @Throws(IOException::class)
    override fun request(url: String, params: Map<String, String>?, headerMap: Map<String, String>?, method: String): Response {
        val requestBuilder = Request.Builder()
        val body: FormBody?
        if (method == "GET" || method == "HEAD") {
            // GET/HEAD: serialize params into query string
            val uriBuilder = Uri.parse(url).buildUpon()
            params?.forEach { (key, value) ->
                uriBuilder.appendQueryParameter(key, value)
            }
            requestBuilder.url(uriBuilder.build().toString())
            body = null
        } else {
            // Other methods: serialize params as form body
            requestBuilder.url(url)
            val formBuilder = FormBody.Builder()
            params?.forEach { (key, value) ->
                formBuilder.add(key, value)
            }
            body = formBuilder.build()
        }

        // The body is null exactly for GET and HEAD, as OkHttp requires for those methods, while
        // other methods always get a form body.
        requestBuilder.method(method, body)

        if (!headerMap.isNullOrEmpty()) {
            val headersBuilder = Headers.Builder()
            for ((key, value) in headerMap) {
                headersBuilder.add(key, value)
            }
            // headers() replaces any headers already on the builder, so only the caller's map is
            // sent.
            requestBuilder.headers(headersBuilder.build())
        }

        // execute blocks the calling thread and throws IOException on network failure; the caller
        // owns the returned Response and has to close it.
        return RNNetworkManager.client.newCall(requestBuilder.build()).execute()
    }
}
