/*
 * Loads an image through Glide into a Drawable that fits inside a target size, and reports the
 * result to one registered callback. load cancels any tracked request, records the URL, then
 * starts either a bitmap request, which yields a single still frame, or a drawable request. Both
 * pick a source from the URL prefix and keep their target in a field so cancel can clear it. On
 * success or failure the target resets the tracked state before calling back, so a callback that
 * starts a new load finds nothing stale. With no callback set, results are dropped.
 */
package com.netease.community.modules.edit.image.core

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import app.thumb.ImageUrlBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class GlideImageLoader(private val view: View) : ImageLoader {

    /**
     * Stays null until setCallback is called; every result is reported through this one reference.
     */
    private var callback: ImageLoader.LoadCallback? = null
    /**
     * After a load, only one of the two target fields is set, because load cancels and clears both
     * before starting a request.
     */
    private var drawableTarget: CustomTarget<Drawable>? = null
    private var bitmapTarget: CustomTarget<Bitmap>? = null
    /**
     * An empty value means no load is tracked.
     */
    private var currentUrl: String = ""

    /**
     * Called from both terminal target callbacks and from cancel, so a finished or cancelled
     * request is never cleared a second time.
     */
    private fun clearTargets() {
        drawableTarget = null
        bitmapTarget = null
        currentUrl = ""
    }

    private fun loadDrawable(url: String, targetWidth: Int, targetHeight: Int) {
        val request = when {
            url.startsWith("content") -> Glide.with(view).load(Uri.parse(url))
            url.startsWith("file") -> {
                Glide.with(view).load(File(Uri.parse(url).path?:""))
            }
            url.startsWith("/") -> {
                Glide.with(view).load(File(url))
            }
            // Remote URLs are rewritten with the target size before Glide fetches them; other
            // strings go to Glide unchanged.
            url.startsWith("http://") || url.startsWith("https://") -> {
                Glide.with(view).load(ImageUrlBuilder.buildThumbUrl(url, targetWidth, targetHeight))
            }
            else -> Glide.with(view).load(url)
        }

        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                clearTargets()
                callback?.onLoadSucceeded(resource)
            }

            // Left empty on purpose: the tracked state is reset by cancel or by the result
            // callbacks instead.
            override fun onLoadCleared(placeholder: Drawable?) {
                return
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                clearTargets()
                callback?.onLoadFailed("load image failed")
            }
        }

        // CENTER_INSIDE scales down so the image fits both bounds without upscaling, e.g.
        // 4000x3000 into 1000x1000 gives scale min(1, 0.25, 0.33) = 0.25, so 1000x750.
        request.override(targetWidth, targetHeight)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .into(target)
        // Stored so that a later cancel, or the next load, can clear this request.
        drawableTarget = target
    }

    private fun loadBitmap(url: String, targetWidth: Int, targetHeight: Int) {
        val request = when {
            url.startsWith("content") -> Glide.with(view).asBitmap().load(Uri.parse(url))
            url.startsWith("file") -> {
                Glide.with(view).asBitmap().load(File(Uri.parse(url).path?:""))
            }
            url.startsWith("/") -> {
                Glide.with(view).asBitmap().load(File(url))
            }
            url.startsWith("http://") || url.startsWith("https://") -> {
                Glide.with(view).asBitmap().load(ImageUrlBuilder.buildThumbUrl(url, targetWidth, targetHeight))
            }
            else -> Glide.with(view).asBitmap().load(url)
        }

        val target = object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                return
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                clearTargets()
                callback?.onLoadFailed("load image failed")
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                clearTargets()
                // The bitmap is wrapped with the view's resources so the callback always receives
                // a Drawable, whichever path was taken.
                val drawable = BitmapDrawable(view.resources, bitmap)
                callback?.onLoadSucceeded(drawable)
            }


        }

        request.override(targetWidth, targetHeight)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .into(target)

        bitmapTarget = target
    }

    /**
     * Any request still in flight is cancelled first, including one for the same URL.
     */
    override fun load(context: Context, url: String, targetWidth: Int, targetHeight: Int, loadGifAsStatic: Boolean) {
        // Only the clearing needs a live target; currentUrl is overwritten on the next line either
        // way.
        if (drawableTarget != null || bitmapTarget != null) {
            cancel()        // cancel load old target.
        }
        currentUrl = url
        if (loadGifAsStatic) {
            loadBitmap(url, targetWidth, targetHeight)
        } else {
            loadDrawable(url, targetWidth, targetHeight)
        }
    }

    override fun cancel() {
        // Glide.with refuses a destroyed Activity, so clearing is skipped in that case, but the
        // tracked state is still reset below.
        if (view.context is Activity) {
            if (!(view.context as Activity).isDestroyed) {
                drawableTarget?.let { Glide.with(view).clear(it) }
                bitmapTarget?.let { Glide.with(view).clear(it) }
            }
        } else {
            drawableTarget?.let { Glide.with(view).clear(it) }
            bitmapTarget?.let { Glide.with(view).clear(it) }
        }
        clearTargets()
    }

    fun setCallback(callback: ImageLoader.LoadCallback) {
        this.callback = callback
    }
}
