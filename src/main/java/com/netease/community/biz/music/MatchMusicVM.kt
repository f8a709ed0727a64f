/*
 * Turns photos given as local paths, content URIs or network URLs into small center-cropped JPEG
 * data URIs, then posts up to three of them, with an optional music id, to the music recommend
 * endpoint and publishes the returned list through LiveData. matchRecommendMusicList runs on
 * viewModelScope, resolves and encodes the photos on the IO dispatcher, then calls
 * requestRecommendList, whose callbacks write musicListState. Each request is tagged with this
 * view model, so onCleared can cancel the ones still pending. A failed request publishes an empty
 * list, and when no photo can be encoded no request is sent.
 */
package com.netease.community.biz.music

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config2.ApiPaths
import app.net.volley.ResponseListener
import app.thumb.ImageUrlBuilder
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.utils.BitmapUtils
import com.netease.newsreader.chat.util.ContentUriUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import request.BodyRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel
import volley.VolleyManager

class MatchMusicVM : BaseViewModel() {

    companion object {
        private const val tag2 = "MatchMusicVM"
    }

    private val musicListState = MutableLiveData<List<MusicInfo>>()

    /**
     * Read-only view of musicListState; it is the same object, cast to LiveData, so only this
     * class can post values.
     */
    val musicList = musicListState as LiveData<List<MusicInfo>>

    /**
     * Returns null for an empty path, a decode failure or an empty encoding; otherwise returns a
     * full JPEG data URI ready for the request body.
     */
    private fun convertImg2Base64(localPath: String?): String? {
        val start = System.currentTimeMillis()
        if (TextUtils.isEmpty(localPath)) {
            NTLog.i(tag2, "convertImg2Base64 path is empty!!")
            return null
        }

        // Scale and center-crop the image before encoding
        val bitmap = try {
            // Decode exceptions are caught here, so one bad file yields null instead of ending the
            // caller's photo loop.
            decodeCroppedBitmap(localPath)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (bitmap == null) {
            NTLog.i(tag2, "convertImg2Base64 decodeSampledBitmapFromFile fail!!")
            return null
        }

        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

        val imgBase64 = try {
            Base64.encodeToString(
                outputStream.toByteArray(),
                Base64.NO_WRAP
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // The stream is closed whether or not encoding succeeds.
            outputStream.close()
        }

        if (TextUtils.isEmpty(imgBase64)) {
            NTLog.i(tag2, "convertImg2Base64 img2base64 fail!!")
            return null
        }
        NTLog.i(
            tag2,
            "convertImg2Base64 end, path:$localPath cost:${System.currentTimeMillis() - start}ms"
        )
        return "data:image/jpeg;base64,$imgBase64"
    }

    private fun requestRecommendList(
        base64Imgs: List<String>,
        musicId: String?,
        onSuccess: (List<MusicInfo>) -> Unit,
        onFail: (String?) -> Unit
    ) {
        // The body is a JSON object with the base64Imgs list and musicId, and the raw response
        // text is parsed by parseRecommendResponse.
        BodyRequest(
            RequestFactory.buildPostBody(
                ApiPaths.MusicMatch.RECOMMEND_LIST,
                JsonUtils.toJsonWithAdapters(
                    mapOf(
                        "base64Imgs" to base64Imgs,
                        "musicId" to musicId
                    )
                )
            ), ::parseRecommendResponse
        ).apply {
            listener = object : ResponseListener<NGBaseDataBean<MusicInfoListItems>?> {
                override fun onResponse(
                    requestId: Int,
                    response: NGBaseDataBean<MusicInfoListItems>?
                ) {
                    // A successful code with missing data or items still counts as success and
                    // delivers an empty list.
                    if (ResponseCodeChecker.isSuccessNgCode(response)) {
                        onSuccess(response?.data?.items ?: emptyList())
                    } else {
                        onFail(response?.msg)
                    }
                }

                // Transport errors carry no server message, so onFail receives null.
                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    onFail(null)
                }

            }
            // This tag lets onCleared cancel the request through VolleyManager.cancelByTag.
            tag = this@MatchMusicVM

            VolleyManager.addRequest(this)
        }
    }


    /**
     * A concrete TypeToken subclass keeps the generic NGBaseDataBean<MusicInfoListItems> type
     * available to Gson at runtime.
     */
    class ResponseTypeToken : TypeToken<NGBaseDataBean<MusicInfoListItems>>()

    private fun parseRecommendResponse(jsonText: String): NGBaseDataBean<MusicInfoListItems>? {
        return JsonUtils.fromJsonToken(
            jsonText,
            ResponseTypeToken()
        )
    }

    /**
     * For NetUrl it fetches a 224x224 thumbnail and waits for the result, so it is called from the
     * IO dispatcher. A download with no path gives an empty string and an exception gives null,
     * and the caller skips both.
     */
    private fun getPhotoLocalPath(photo: MusicSource): String? {
        val path = when (photo) {
            is MusicSource.LocalPath -> photo.path
            is MusicSource.LocalUri -> {
                ContentUriUtils.getPath(Core.context(), photo.uri)
            }
            is MusicSource.NetUrl -> try {
                    Core.image()
                            .load(ImageUrlBuilder.buildThumbUrl(photo.url, 224, 224))
                            .download()
                            .execute()?.path ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        NTLog.i(tag2, "getPhotoLocalPath source:$photo path:$path")

        return path
    }

    /**
     * Scales the shorter side to 224 and crops the center. For example, 1000x500 gives scale
     * 0.448, a 448x224 target, x = 112 and y = 0, so the result is the middle 224x224 region.
     */
    private fun decodeCroppedBitmap(path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null

        var bmp: Bitmap? = null
        val options = BitmapFactory.Options()
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(path, options)
        val srcWidth = options.outWidth
        val srcHeight = options.outHeight

        // Zero dimensions mean the file could not be read as an image, so null is returned.
        if (srcWidth != 0 && srcHeight != 0) {
            val size = 224
            val scale = size / kotlin.math.min(srcWidth, srcHeight).toDouble()
            val newWidth = srcWidth * scale
            val newHeight = srcHeight * scale

            BitmapUtils.decodeSampledBitmapFromFile(
                path,
                ceil(newWidth).toInt(),
                ceil(newHeight).toInt(),
                true
            )?.let { resizedBitmap ->
                val x = max(0, ((newWidth - size) / 2).toInt())
                // The min() terms below keep the crop inside the decoded bitmap when it comes back
                // smaller than the computed size.
                val y = max(0, ((newHeight - size) / 2).toInt())
                bmp = Bitmap.createBitmap(
                    resizedBitmap,
                    x,
                    y,
                    kotlin.math.min(size, resizedBitmap.width - x),
                    kotlin.math.min(size, resizedBitmap.height - y)
                )
                NTLog.i(
                    tag2,
                    "processImg origin:${srcWidth}x${srcHeight} new:${resizedBitmap.width}x${resizedBitmap.height} result:${bmp?.width}x${bmp?.height} left:$x top:$y"
                )
            }
        }
        return bmp
    }

    override fun onCleared() {
        // Pending requests are cancelled first, so their callbacks do not write state after the
        // view model is cleared.
        VolleyManager.cancelByTag(this)
        super.onCleared()
    }

    /**
     * The caller passes the photos in priority order, and only the first three that encode
     * successfully are sent.
     */
    fun matchRecommendMusicList(
        photos: List<MusicSource>,
        chosenMusicId: String? = null
    ) {
        NTLog.i(tag2, "matchRecommendMusicList:$photos musicId:${chosenMusicId}")

        viewModelScope.launch {
            // The list is filled inside withContext and read only after it returns, so the two
            // steps never run at the same time.
            val base64List = mutableListOf<String>()
            withContext(Dispatchers.IO) {
                for (img in photos) {
                    val path = getPhotoLocalPath(img)
                    // A null or empty path skips to the next photo, and a failed encoding adds
                    // nothing.
                    path.emptyToNull()?.let { realPath ->
                        convertImg2Base64(realPath)?.let { base64 ->
                            base64List.add(base64)
                        } ?: return@let
                    } ?: continue

                    // The loop stops once three images are collected, so later photos are never
                    // downloaded or decoded.
                    if (base64List.size == 3) break
                }
            }

            NTLog.i(tag2, "matchRecommendMusicList base64ListSize:${base64List.size}")

            // With nothing encoded, no request is made and musicList keeps its previous value.
            if (base64List.isNotEmpty()) {
                requestRecommendList(
                    base64List,
                    chosenMusicId,
                    onSuccess = {
                        NTLog.i(tag2, "requestRecommendList onSuccess:${it.map { item -> item.musicName }.joinToString()}}")
                        musicListState.value = it
                    },
                    onFail = {
                        NTLog.i(tag2, "requestRecommendList onFail:$it")
                        musicListState.value = emptyList()
                    }
                )
            }
        }
    }
}
