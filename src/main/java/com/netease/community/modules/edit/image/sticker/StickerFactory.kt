/*
 * Builds image-editor Sticker objects from a StickerItem by branching on its type string, and
 * hands each result, or null, to a callback. The layout types inflate a data-binding layout, bind
 * one value and capture the view as a bitmap. "atUser" draws a user tag twice, once plain and once
 * mirrored. "normal" and "punch" fetch a remote image, either as a downloaded file decoded as a
 * GIF or as a 300x300 drawable. A GIF that fails to decode falls back to the drawable load, and a
 * suspend wrapper turns the callback into a return value on the main dispatcher.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil

import app.databinding.ItemIdBinding
import app.databinding.LongValueBinding
import app.databinding.TimedItemBinding
import app.databinding.TextBinding

import res.AppLayouts as Layouts

import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.module.image.internal.SimpleLoadListener
import com.netease.cm.core.module.image.internal.Target
import com.netease.community.biz.reader.detail.views.images.MarkUserView
import com.netease.community.utils.captureBitmap
import com.netease.newsreader.common.bean.SimpleUserInfo

import glide.mediastore.ImageLoaderImpl
import glide.mediastore.ImageLoaderImpl.ImageOptionParams

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

import pl.droidsonroids.gif.GifDrawable

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object StickerFactory {

    /**
     * Handles the downloaded file for the GIF path: a null or missing file gives null, a decodable
     * file gives a GifSticker, and an undecodable one is passed on to the plain image load.
     */
    class GifDownloadCallback(
        private val stickerItem: StickerItem,
        private val onGetSticker: (Sticker?) -> Unit
    ) : ICallback<File> {

        override fun onSuccess(file: File?) {
            if (file == null || !file.exists()) {
                onGetSticker.invoke(null)
                return
            }
            // Falls back to a static image when the file cannot be decoded as a GIF
            val gifDrawable = try {
                GifDrawable(file)
            } catch (e: Throwable) {
                null
            } ?: run {
                loadStickerImage(stickerItem, onGetSticker)
                return
            }

            val config = StickerConfig
            val result = GifSticker(config.tenDp, gifDrawable, stickerItem)
            onGetSticker.invoke(result)
        }

        override fun onFailure(failure: Failure) {
            onGetSticker.invoke(null)
        }
    }

    /**
     * Wraps a loaded drawable in a DrawableSticker sized with StickerConfig.tenDp; a null drawable
     * or a failed load reports null. Both overrides still return whatever the base listener
     * returns.
     */
    class StickerLoadListener(private val onGetSticker: (Sticker?) -> Unit, private val stickerItem: StickerItem) : SimpleLoadListener<ImageOptionParams>() {
        override fun onLoadFailed(source: ImageOptionParams, target: Target?, failure: Failure): Boolean {
            onGetSticker.invoke(null)
            return super.onLoadFailed(source, target, failure)
        }

        override fun onLoadSuccess(source: ImageOptionParams, target: Target?, drawable: Drawable?, isFromMemoryCache: Boolean): Boolean {
            val config = StickerConfig
            val result = drawable?.let {
                DrawableSticker(config.tenDp, it, stickerItem)
            }
            onGetSticker.invoke(result)
            return super.onLoadSuccess(source, target, drawable, isFromMemoryCache)
        }
    }

    /**
     * The view's measuredWidth and measuredHeight are read after the capture and passed as the
     * sticker's explicit size; a null capture reports null.
     */
    private fun createStickerFromView(context: Context, stickerItem: StickerItem, view: View, onGetSticker: (Sticker?) -> Unit) {
        val bitmap = view.captureBitmap()
        if (bitmap != null) {
            val drawable = BitmapDrawable(context.resources, bitmap)
            val config = StickerConfig
            onGetSticker.invoke(DrawableSticker(config.tenDp, drawable, stickerItem, view.measuredWidth, view.measuredHeight))
        } else {
            onGetSticker.invoke(null)
        }
    }

    /**
     * Requests the item's url at 300x300 through the default session; the result arrives later
     * through StickerLoadListener, not from this call.
     */
    private fun loadStickerImage(stickerItem: StickerItem, onGetSticker: (Sticker?) -> Unit) {
        val loader = ImageLoaderImpl.getInstance()
        loader
            .loadUrl(loader.defaultSession, stickerItem.url)
            .size(300,300)
            .listener(StickerLoadListener(onGetSticker, stickerItem))
            .execute()
    }

    /**
     * A null markUserInfo leaves markUser null, and captureBitmap is then called on that null
     * view; a null bitmap gives a null drawable.
     */
    private fun createAtUserDrawable(context: Context, markUserInfo: SimpleUserInfo?, isMirror: Boolean): Drawable? {
        val markUser = if (markUserInfo != null) {
            MarkUserView(context).apply {
                bind(markUserInfo, isMirror)
            }
        } else {
            null
        }
        val markUserBitmap = markUser.captureBitmap()
        return if (markUserBitmap != null) {
            BitmapDrawable(context.resources, markUserBitmap)
        } else {
            null
        }
    }

    /**
     * The callback fires before return for the view, text, atUser, local and unknown types, but
     * only later for the remote "normal" and "punch" loads.
     */
    fun createNewSticker(context: Context, stickerItem: StickerItem, useGifDrawable: Boolean, onGetSticker: (Sticker?) -> Unit) {
        when (stickerItem.type) {
            "timeList" -> {
                val binding = DataBindingUtil.inflate<TimedItemBinding>(LayoutInflater.from(context), Layouts.layout_image_edit_sticker_time, null, false)
                // A missing timeStamp is bound as 0, which "month" and "date" also do.
                binding.timestamp = stickerItem.timeStamp ?: 0
                // Forces the bound values onto the views now; without it the capture would show
                // the layout before binding is applied.
                binding.executePendingBindings()
                createStickerFromView(context, stickerItem, binding.root, onGetSticker)
            }
            "month" -> {
                val binding = DataBindingUtil.inflate<LongValueBinding>(LayoutInflater.from(context), Layouts.layout_image_edit_sticker_month, null, false)
                binding.setCount(stickerItem.timeStamp ?: 0)
                binding.executePendingBindings()
                createStickerFromView(context, stickerItem, binding.root, onGetSticker)
            }
            "userName" -> {
                val binding = DataBindingUtil.inflate<TextBinding>(LayoutInflater.from(context), Layouts.layout_image_edit_sticker_username, null, false)
                binding.text = stickerItem.selfNick
                binding.executePendingBindings()
                createStickerFromView(context, stickerItem, binding.root, onGetSticker)
            }
            "date" -> {
                val binding = DataBindingUtil.inflate<ItemIdBinding>(LayoutInflater.from(context), Layouts.layout_image_edit_sticker_date, null, false)
                binding.setItemId(stickerItem.timeStamp ?: 0)
                binding.executePendingBindings()
                createStickerFromView(context, stickerItem, binding.root, onGetSticker)
            }
            "text" -> {
                val textInfo = stickerItem.textInfo
                // A missing textInfo or empty textContent gives no sticker; TextSticker is built
                // from the whole item, not from textContent alone.
                if (textInfo?.textContent.isNullOrEmpty()) {
                    onGetSticker.invoke(null)
                } else {
                    val config = StickerConfig
                    val result = TextSticker(config.tenDp, stickerItem)
                    onGetSticker.invoke(result)
                }
            }
            "atUser" -> {
                // The tag is drawn twice, with isMirror false and then true; MirrorSticker is
                // built only when both drawables exist.
                val drawable = createAtUserDrawable(context, stickerItem.markUserInfo, false)
                val mirrorDrawable = createAtUserDrawable(context, stickerItem.markUserInfo, true)
                if (drawable == null || mirrorDrawable == null) {
                    onGetSticker.invoke(null)
                } else {
                    val result = MirrorSticker(drawable, mirrorDrawable, stickerItem)
                    onGetSticker.invoke(result)
                }
            }
            "LOCAL_DRAWABLE" -> {
                val resId = stickerItem.resId
                // A null resId or a resource that BitmapFactory cannot decode gives a null bitmap,
                // and so a null sticker.
                val bitmap = if (resId != null) BitmapFactory.decodeResource(context.resources, resId) else null
                val config = StickerConfig
                val result = bitmap?.let { DrawableSticker(config.tenDp, BitmapDrawable(context.resources, it), stickerItem) }
                onGetSticker.invoke(result)
            }
            "normal", "punch" -> {
                // The GIF download runs only when the caller allows it and the item's resourceType
                // is exactly "gif"; every other case loads a static drawable.
                if (useGifDrawable && stickerItem.resourceType == "gif") {
                    val loader = ImageLoaderImpl.getInstance()
                    loader
                        .loadUrl(loader.defaultSession, stickerItem.url)
                        .size(300,300)
                        .download()
                        .enqueue(GifDownloadCallback(stickerItem, onGetSticker))
                } else {
                    loadStickerImage(stickerItem, onGetSticker)
                }
            }
            else -> {
                // Any type string not matched above, including case variants, reports null.
                onGetSticker.invoke(null)
            }
        }
    }

    /**
     * Runs on Dispatchers.Main, so inflation and view capture happen on the main thread.
     * suspendCoroutine may be resumed only once, so this wrapper depends on each branch invoking
     * the callback exactly once.
     */
    suspend fun createNewStickerSuspend(context: Context, stickerItem: StickerItem, useGifDrawable: Boolean): Sticker? = withContext(Dispatchers.Main) {
        suspendCoroutine { coroutine ->
            createNewSticker(context, stickerItem, useGifDrawable) {
                coroutine.resume(it)
            }
        }
    }
}
