/*
 * Turns a location, a list of base64 images and a capture time into an encrypted caption request,
 * posts it, and parses the reply into a caption string. generateCaption builds the body with
 * buildRequest, serialises it to JSON, encrypts it and sends it. parseResponse logs the raw text
 * and deserialises it into a wrapped response bean. The reply is then checked in order: missing
 * body, non-success code (with the non-compliance code singled out), then blank content. Each of
 * these becomes its own failure.
 */
package com.netease.community.modules.record.caption

import app.request2.RequestDefine
import app.res.encryptParams
import app.res.executeAndParse
import app.res.toOkHttpRequest
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.record.caption.network.CaptionPoi
import com.netease.community.modules.record.caption.network.GenerateCaptionData
import com.netease.community.modules.record.caption.network.GenerateCaptionRequest
import com.netease.community.modules.record.data.RecordLocation
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls the caption endpoint and reports every outcome, including thrown exceptions, as a Result
 * rather than throwing; only coroutine cancellation is passed on to the caller.
 */
class ApiCaptionRepository : CaptionRepository {

    companion object {
        private const val LOG_TAG = "ApiCaptionRepository"

        // Error code returned by the server when the content is rejected as non-compliant
        private const val CODE_NON_COMPLIANT_CONTENT = "40001"

        private var enabled = true
    }

    /**
     * Subclass that captures the full generic type, so Gson keeps the GenerateCaptionData type
     * argument that erasure would otherwise drop.
     */
    private class ResponseTypeToken : TypeToken<NGBaseDataBean<GenerateCaptionData>>()

    private fun buildRequest(
        location: RecordLocation?,
        imageBase64List: List<String>,
        captureTime: Long?
    ): GenerateCaptionRequest {
        /**
         * Location fields are renamed to the server's field names. A null location leaves poi
         * null, and the image list is passed through unchanged, even when empty.
         */
        return GenerateCaptionRequest(
            images = imageBase64List,
            captureTime = captureTime,
            poi = location?.run {
                return@run CaptionPoi(
                    poiName = poiName,
                    country = country,
                    pname = province,
                    cityname = city,
                    adname = district,
                    address = street,
                )
            }
        )
    }

    private fun parseResponse(responseText: String): NGBaseDataBean<GenerateCaptionData>? {
        NTLog.d(LOG_TAG, "generateCaption response: $responseText")
        return JsonUtils.fromJsonToken(responseText, ResponseTypeToken())
    }

    override suspend fun generateCaption(
        location: RecordLocation?,
        imageBase64List: List<String>,
        captureTime: Long?
    ): Result<String> {
        return try {
            val requestJson = JsonUtils.toJson(buildRequest(location, imageBase64List, captureTime))

            NTLog.d(
                LOG_TAG,
                "generateCaption request: imageCount=${imageBase64List.size}, captureTime=$captureTime, poi=${location?.displayName()}"
            )

            // The JSON body is encrypted before it reaches the request definition. The executed
            // response text is then handed to parseResponse.
            val request = RequestDefine.postRecordGenerateCaption(requestJson.encryptParams())
            val body = request.toOkHttpRequest().executeAndParse { parseResponse(it) }
            if (body == null) {
                NTLog.w(LOG_TAG, "generateCaption response is null")
                return Result.failure(IllegalStateException("Generate caption response is null"))
            }
            if (!ResponseCodeChecker.isSuccessNgCode(body)) {
                NTLog.w(LOG_TAG, "generateCaption failed: code=${body.code}, message=${body.msg}")
                // Only this code becomes NonCompliantContentException, so callers can tell it
                // apart. Any other non-success code becomes an IllegalStateException carrying the
                // server message, or the code when the message is null.
                if (body.code == CODE_NON_COMPLIANT_CONTENT) {
                    return Result.failure(NonCompliantContentException(body.msg))
                }
                return Result.failure(IllegalStateException(body.msg ?: "Generate caption failed with code ${body.code}"))
            }

            // Null data, null content and whitespace-only content all fail the same way. For
            // example, content "  " gives the empty-content failure, not success.
            val caption = body.data?.content?.takeIf { it.isNotBlank() }
                ?: return Result.failure<String>(IllegalStateException("Generate caption returned empty content")).also {
                    NTLog.w(LOG_TAG, "generateCaption returned empty content")
                }

            NTLog.i(LOG_TAG, "generateCaption success: contentLength=${caption.length}")
            Result.success(caption)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            NTLog.e(LOG_TAG, "generateCaption exception: ${e.message}")
            Result.failure(e)
        }
    }
}
