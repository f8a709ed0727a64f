/*
 * Launches the system image picker through ACTION_PICK and delivers its outcome to a
 * SystemAlbumCallback. In one path, pickImage stores the callback in a map and shows
 * ConvertActivityResultToCallbackFragment with the id that dispatchResult later looks up. In the
 * other path, the caller of startPickIntent forwards its own activity result to
 * handleActivityResult. Request code 1 links startPickIntent's default to the check in
 * handleActivityResult.
 */
package com.netease.newsreader.common.album

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.utils.ConvertActivityResultToCallbackFragment
import com.netease.newsreader.common.utils.ConvertActivityResultToCallbackFragment.TargetType
import java.util.concurrent.ConcurrentHashMap

object SystemAlbumHelper {
    // pending callbacks keyed by their hashCode until the album result arrives
    private val callbacks = ConcurrentHashMap<Int, SystemAlbumCallback>()

    @JvmStatic
    fun openAlbum(activity: Activity) {
        startPickIntent(activity)
    }

    @JvmStatic
    fun pickImage(activity: FragmentActivity, callback: SystemAlbumCallback) {
        // Two callbacks with equal hashCode share one key, so while both are pending the later one
        // replaces the earlier.
        val callbackId = callback.hashCode()
        callbacks[callbackId] = callback
        ConvertActivityResultToCallbackFragment.show(activity, TargetType.Album, callbackId)
    }

    @JvmStatic
    fun startPickIntent(activity: Activity, requestCode: Int = 1) {
        val imageIntent = Intent().apply {
            action = Intent.ACTION_PICK
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
        }
        activity.startActivityForResult(imageIntent, requestCode)
    }

    fun dispatchResult(callbackId: Int, success: Boolean, uri: Uri?) {
        // remove makes each stored callback fire at most once. An unknown or already used id
        // returns without doing anything.
        val callback = callbacks.remove(callbackId) ?: return
        if (success) {
            callback.onPicked(uri)
        } else {
            callback.onCancel()
        }
    }

    @JvmStatic
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SystemAlbumCallback) {
        NTLog.i("SystemAlbumHelper", "handleActivityResult ${data?.let { "${it.data};${data.clipData}" } ?: "null"}")
        // Only request code 1, the default of startPickIntent, is handled. Any other code is
        // ignored and no callback is called.
        if (requestCode == 1) {
            val uri = data?.data
            // A RESULT_OK with no data Uri counts as a cancel.
            if (resultCode == Activity.RESULT_OK && uri != null) {
                callback.onPicked(uri)
            } else {
                callback.onCancel()
            }
        }
    }

    interface SystemAlbumCallback {
        fun onPicked(uri: Uri?)
        fun onCancel()
    }
}
