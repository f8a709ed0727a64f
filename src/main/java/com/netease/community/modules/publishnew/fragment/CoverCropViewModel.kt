/*
 * Loads the current publish cover image into a bitmap and picks a crop ratio from its shape,
 * exposing both as read-only LiveData for CropSource consumers. loadCover takes photosCover, or
 * else the first media info, and stops silently if either the publish parameters or the URI is
 * absent. Remote URIs load asynchronously through Glide, while other URIs are decoded in the
 * calling thread through the content resolver. In both paths the bitmap is published before the
 * ratio.
 */
package com.netease.community.modules.publishnew.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.netease.cm.core.Core
import com.netease.community.App
import com.netease.community.modules.publish.frame.CropRatio
import com.netease.community.modules.publish.frame.CropSource
import com.netease.community.modules.publishnew.PublishManager

class CoverCropViewModel : ViewModel(), CropSource {

    private val ratioLiveData = MutableLiveData<CropRatio>()

    override val cropRatio = ratioLiveData as LiveData<CropRatio>

    private val bitmapLiveData = MutableLiveData<Bitmap>()

    override val bitmap = bitmapLiveData as LiveData<Bitmap?>

    fun loadCover() {
        val publishParam = PublishManager.getInstance().publishParam ?: return
        val media = publishParam.photosCover ?: publishParam.mediaInfos?.firstOrNull() ?: return

        val mediaUri = media.mediaUri ?: return
        // The prefix test matches both http and https URIs; anything else, such as content or file
        // URIs, goes to the resolver.
        if (mediaUri.toString().startsWith("http")) {
            Glide.with(Core.context()).asBitmap().load(mediaUri).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmapLiveData.value = resource
                    // Only strictly wider images get 4:3, so 1920x1080 gives 4:3 while 1080x1080
                    // and 1080x1920 give 3:4.
                    val cropRatio = if (resource.width > resource.height) CropRatio.RATIO_4_3 else CropRatio.RATIO_3_4
                    ratioLiveData.value = cropRatio
                }
            })
        } else {
            try {
                val contentResolver = App.getInstance().contentResolver
                val inputStream = contentResolver?.openInputStream(mediaUri)
                // A stream that cannot be decoded yields a null bitmap, and then neither LiveData
                // changes.
                val bitmap = inputStream?.use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) {
                    bitmapLiveData.value = bitmap
                    val cropRatio = if (bitmap.width > bitmap.height) CropRatio.RATIO_4_3 else CropRatio.RATIO_3_4
                    ratioLiveData.value = cropRatio
                }
            } catch (ex: Exception) {
                // Failures are only printed, so observers keep whatever values they last received.
                ex.printStackTrace()
            }
        }
    }

}
