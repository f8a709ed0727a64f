/*
 * Opens the gallery viewer on a single image and reports back to the script what the user did.
 * invokeCallback wraps fileUri in one AlbumFile. When livePhotoInfo.videoUri is non-empty, the
 * file is flagged as a live photo and its LivePhotoInfo is read from the image URI.
 * GalleryLauncher then receives a ViewImageConfig whose result and error callbacks turn the
 * outcome into an "action" JSON: a non-empty result list gives "cancel", an empty or null list
 * gives "delete", and an error gives "cancel".
 */
package com.netease.community.multiplatform.protocol.impl.media

import android.net.Uri
import android.text.TextUtils
import gallery.GalleryLauncher
import gallery.ViewImageConfig
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Callback2
import java.util.ArrayList
import org.json.JSONObject

class ViewImageEditProtocol : BaseJsPlugin() {
    override fun getDefaultModuleName(): String {
        return "media"
    }

    override fun getModuleName(): String {
        return "viewImageEdit"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val fileUri = params.optString("fileUri")
        val livePhotoJson = params.optJSONObject("livePhotoInfo")
        // videoUri only decides whether the item counts as a live photo; the LivePhotoInfo below
        // is read from fileUri, not from this URI.
        val livePhotoVideoUrl = livePhotoJson?.optString("videoUri")
        //目前只处理单张图片
        val dataList = ArrayList<AlbumFile>()
        val albumFile = AlbumFile()
        albumFile.mediaUri = Uri.parse(fileUri)
        albumFile.mediaPath = fileUri
        albumFile.mediaType = 1
        albumFile.isLivePhoto = !TextUtils.isEmpty(livePhotoVideoUrl)
        var livePhotoInfo: LivePhotoInfo? = null
        if(!TextUtils.isEmpty(livePhotoVideoUrl)) {
            // activity!! throws when the plugin has no attached activity, as does the launch call
            // below.
            livePhotoInfo = NtesLivePhotoUtils.getLivePhotoInfoFromUri(
                activity!!, Uri.parse(fileUri)
            )
        }
        albumFile.livePhotoInfo = livePhotoInfo
        dataList.add(albumFile)
        // Receives the list the gallery reports back; notifyAlbumResult maps it to an action.
        val filterCallback = Callback2<List<AlbumFile>> { albumResult ->
            notifyAlbumResult(callback, albumResult)
        }
        // The config is built positionally around the single-item dataList and the two callbacks
        // above.
        val galleryConfig = ViewImageConfig (
            filterCallback,
            Callback2<String> { errorMsg ->
                notifyAlbumError(callback, errorMsg)
            },
            null,
            null,
            dataList,
            0,
            2,
            true,
            false
        )
        GalleryLauncher.launch(activity!!, galleryConfig)
    }

    /**
     * Maps a non-empty list to {"action":"cancel"} and a null or empty list to
     * {"action":"delete"}.
     */
    private fun notifyAlbumResult(function: (CallResult) -> Unit, list: List<AlbumFile>?) {
        if (list != null && list.isNotEmpty()) {
            val result = JSONObject()
            result.put("action", "cancel")
            function(CallResult.FACTORY.ofObject(result))
        } else {
            val result = JSONObject()
            result.put("action", "delete")
            function(CallResult.FACTORY.ofObject(result))
        }
    }

    /**
     * Always answers {"action":"cancel"}, whatever the error text.
     */
    private fun notifyAlbumError(function: (CallResult) -> Unit, s: String?) {
        val result = JSONObject()
        result.put("action", "cancel")
        function(CallResult.FACTORY.ofObject(result))
    }

}
