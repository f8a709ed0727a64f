/*
 * Helpers for the album screens: loading thumbnails through Glide, colouring the system bars from
 * an AlbumWidget, and reading a file's size from a Uri. loadImage builds a single bitmap request,
 * rewrites the path through ImageUrlBuilder when ImageTool.isRemoteOnLegacyDevice says so, and
 * only logs problems, leaving display and the error drawable to Glide. getUriFileSize returns 0
 * when the lookup fails or the scheme is neither content nor file.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.provider.OpenableColumns
import android.widget.ImageView
import app.thumb.ImageUrlBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.tools.ImageTool
import com.netease.newsreader.common.album.util.StatusBarUtils
import app.theme.ThemeManager2
import widget.AlbumWidget
import java.io.File

internal object AlbumUtils {

    @JvmStatic
    fun loadImage(
        imageView: ImageView,
        uri: Uri?,
        width: Int = imageView.width,
        height: Int = imageView.height,
        isVideo: Boolean = false
    ) {
        // A null uri becomes an empty path rather than an exception.
        val rawPath = uri?.toString().orEmpty()
        val path = if (ImageTool.isRemoteOnLegacyDevice(rawPath)) {
            ImageUrlBuilder.buildThumbUrl(
                rawPath,
                width,
                height
            )
        } else {
            rawPath
        }
        // RESOURCE caches only the decoded, resized bitmap. RGB_565 uses 2 bytes per pixel instead
        // of 4, so a 200x200 thumbnail takes 80,000 bytes rather than 160,000.
        val request = Glide.with(imageView).asBitmap()
            .load(path)
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565)
        if (isVideo) {
            // For video, the frame at time 0 is decoded. OPTION_CLOSEST takes the frame nearest
            // that time rather than the nearest sync frame.
            request.frame(0)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
        }
        request.addListener(object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: com.bumptech.glide.request.target.Target<Bitmap>?,
                dataSource: com.bumptech.glide.load.DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // A bitmap with a zero or negative size is only logged, and it is still shown.
                if (resource != null && (resource.width <= 0 || resource.height <= 0)) {
                    NTLog.w(
                        "AlbumUtilsKt",
                        "loadImageFromUriAsBitmap success but bitmap size invalid: uri=$uri," +
                                " bitmapSize=${resource.width}x${resource.height}"
                    )
                }
                // Returning false lets Glide go on to set the bitmap into the view.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                NTLog.e(
                    "AlbumUtilsKt",
                    "loadImageFromUriAsBitmap failed: uri=$uri, isVideo=$isVideo," +
                            " isFirstResource=$isFirstResource, resizeW=$width, resizeH=$height," +
                            " error=${e?.message}"
                )
                NTLog.e("AlbumUtilsKt", e)
                e?.logRootCauses("AlbumUtilsKt")
                // Returning false lets Glide fall back to the error drawable set below.
                return false
            }
        })
            .error(
                ThemeManager2.getInstance().resolveDrawable(
                    imageView.context,
                    app.res.DrawableIds.base_common_default_icon_small
                )
            )
            .into(imageView)
    }

    fun openWidget(widget: AlbumWidget, activity: Activity) {
        // Only the navigation bar colour is set here, taken from the widget's navigationBarStyle.
        StatusBarUtils.setNavigationBarColor(activity, widget.navigationBarStyle.color)
    }

    fun openWidgetPage(widget: AlbumWidget, activity: Activity) {
        val color = widget.statusBarColor
        // Style 1 asks for dark status bar icons. If that call fails, statusBarFallbackColor is
        // used instead of the widget colour.
        if (widget.uiStyle == 1) {
            if (StatusBarUtils.setStatusBarDarkMode(activity, true)) {
                StatusBarUtils.setStatusBarColor(activity, color)
            } else {
                StatusBarUtils.setStatusBarColor(activity, widget.statusBarFallbackColor)
            }
        } else {
            StatusBarUtils.setStatusBarColor(activity, color)
        }
    }

    fun getUriFileSize(context: Context, uri: Uri): Long {
        return when (uri.scheme) {
            "content" -> {
                runCatching {
                    // Reads OpenableColumns.SIZE from the first row. An empty or null cursor gives
                    // 0, and a missing column throws, which runCatching turns into 0.
                    context.contentResolver.query(uri, null, null, null)?.use { c ->
                        if (c.moveToFirst()) c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE))
                        else 0L
                    } ?: 0L
                }.getOrDefault(0L)
            }

            "file" -> {
                // File.length() is 0 for a file that does not exist, and a null path becomes an
                // empty path that also gives 0.
                File(uri.path ?: "").length()
            }

            else -> 0L
        }
    }
}
