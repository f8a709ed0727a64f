/*
 * Serves the "viewImage" call of the "media" JS module: it reads an "images" array of url/videoUrl
 * pairs and opens a preview of the first entry. Each entry becomes a NetLivePhoto, and an entry
 * counts as a live photo when its videoUrl is non-empty. The callback gets "success" once the
 * preview is launched, or a "fail" failure when the array is missing or empty.
 */
package com.netease.community.multiplatform.protocol.impl.media

import android.graphics.RectF
import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.view.zoompreview.ImagePreviewFragment
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import org.json.JSONObject

/**
 * @description  图片预览协议
 */
class ViewImageHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "media"
    }

    override fun getModuleName(): String {
        return "viewImage"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // 构建 images
        val imagesJson = params.optJSONArray("images")
        val images = mutableListOf<NetLivePhoto>()
        if (imagesJson == null) {
            callback(CallResult.FACTORY.failure("fail"))
            return
        } else {
            val n = imagesJson.length()
            var i = 0
            // Entries are read in order with optString, so a missing url or videoUrl gives an
            // empty string rather than skipping the entry.
            while (i < n) {
                images.add(
                    NetLivePhoto(
                        imagesJson.optJSONObject(i).optString("url"),
                        imagesJson.optJSONObject(i).optString("videoUrl")
                    )
                )
                i++
            }
        }
        // 构建 ImagePreviewParam
        if (images.isNotEmpty()) {
            // Only index 0 is previewed. For input [{url:a},{url:b,videoUrl:v}], a is shown as a
            // still image and b is ignored.
            val it = images[0]
            val currentInfo = ImagePreviewOperationHelper.ImageDownloadUrl(
                !TextUtils.isEmpty(it.videoUrl),
                it.url,
                it,
                "",
                false
            )
            val previewArgs = ImagePreviewFragment.ImagePreviewParam(
                imageRect = RectF(0f, 0f, 0f, 0f),
                imageUrl = it.url ?: "",
                livePhotoData = if (TextUtils.isEmpty(it.videoUrl)) {
                    null
                } else {
                    it
                },
                downloadUrl = currentInfo
            )

            ImagePreviewFragment.startPreview(
                activity!!,
                previewArgs
            )

            // Success is reported right after the launch call, not when the preview closes.
            callback(CallResult.FACTORY.ofString("success"))
        } else {
            callback(CallResult.FACTORY.failure("fail"))
        }
    }
}
