/*
 * Adds two OkHttp helpers: a synchronous call that yields null instead of throwing, and a POST
 * builder that sends a JSON object, optionally passed through encryptParams.
 */
package app.res

import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

fun Call.executeOrNull(): Response? {
    return try {
        execute()
    } catch (e: Exception) {
        null
    }
}

fun String.buildJsonRequest(jsonBody: JSONObject, encrypt: Boolean = true): Request {
    var body = jsonBody.toString()
    if (encrypt) {
        body = body.encryptParams()
    }
    return Request.Builder()
        .url(this)
        .post(body.toRequestBody())
        .build()
}
