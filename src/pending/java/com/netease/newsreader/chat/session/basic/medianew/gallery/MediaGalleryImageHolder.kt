/*
 * Shows one image page of a media gallery in a zoomable photo view and reports zoom and tap events
 * to the gallery through the listener, keyed by adapter position. bindData picks the image source:
 * a local URI first, then a cached original when the item supports originals, otherwise a
 * screen-width sized URL. It also sets up the "view origin" label. That label's callback re-runs
 * bindImage, so a newly cached original is chosen on that pass.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible

import com.github.chrisbanes.photoview.LongImageDisplayMode
import com.netease.cm.core.Core
import app.R
import com.netease.community.setOnTapAndTouchListener
import com.netease.community.utils.TextFormatUtils
import com.netease.newsreader.chat.session.basic.medianew.data.ImageItem
import com.netease.newsreader.chat.session.basic.medianew.data.MediaItemData
import com.netease.newsreader.common.image.utils.ImageUrlUtils

import databinding.MediaGalleryImageBinding

import device.DeviceUtils

import imagecache.ImageCacheManager

import java.io.File

@StabilityInferred(parameters = 0)
class MediaGalleryImageHolder(
    parent: ViewGroup,
    private val imageItemListener: MediaGalleryView.ImageItemListener,
    private val longImageDisplayMode: LongImageDisplayMode,
) : BaseItemHolder<MediaGalleryImageBinding>(parent, R.layout.layout_media_gallery_item_image) {
    init {
        // Reports the photo view's current overall scale, not the per-gesture scaleFactor the
        // callback receives.
        dataBind.photoView.setOnScaleChangeListener { scaleFactor, focusX, focusY ->
            imageItemListener.onScaleChanged(absoluteAdapterPosition, dataBind.photoView.scale)
        }
        dataBind.photoView.setOnViewTapListener { view, x, y ->
            imageItemListener.onTap(absoluteAdapterPosition)
        }

        dataBind.photoView.setLongImageDisplayMode(longImageDisplayMode)
    }

    /**
     * Every branch requests screen width by Int.MAX_VALUE, so the height is left unbounded for
     * tall images, and falls back to the same small default icon on error.
     */
    private fun bindImage(imageItem: ImageItem) {
        // 本地URI，直接展示
        if (imageItem.localUri != null) {
            Core.image().with(itemView.context)
                .load(imageItem.localUri)
                .error(R.drawable.base_common_default_icon_small)
                .size(DeviceUtils.getScreenWidth(), Int.MAX_VALUE)
                .display(dataBind.photoView)
        } else {
            // 判断是否支持原图，如果支持原图，且原图已下载，直接展示
            if (imageItem.isSupportOrigin() && ImageCacheManager.isCached(imageItem.url)) {
                Core.image().with(itemView.context)
                    .load(File(ImageCacheManager.getCachePath(imageItem.url)))
                    .error(R.drawable.base_common_default_icon_small)
                    .size(DeviceUtils.getScreenWidth(), Int.MAX_VALUE)
                    .display(dataBind.photoView)
            } else {
                // 如果不支持原图或者没有下载，展示压缩图
                val sizedUrl =
                    ImageUrlUtils.getSizedUrl(imageItem.url, DeviceUtils.getScreenWidth(), Int.MAX_VALUE)
                // If the sized URL comes back empty, the raw item URL is loaded instead.
                val url = sizedUrl.ifEmpty { imageItem.url }
                Core.image().with(itemView.context)
                    .load(url)
                    .error(R.drawable.base_common_default_icon_small)
                    .size(DeviceUtils.getScreenWidth(), Int.MAX_VALUE)
                    .display(dataBind.photoView)
            }
        }
    }

    private fun bindViewOrigin(imageItem: ImageItem) {
        // The label uses canDownloadOrigin, a different check from the isSupportOrigin used in
        // bindImage, so label visibility and source choice can disagree.
        val supportOrigin = imageItem.canDownloadOrigin()
        dataBind.viewOriginMediaView.isVisible = supportOrigin
        if (supportOrigin) {
            dataBind.viewOriginMediaView.bind(
                ViewOriginMediaView.OriginMediaLabel(
                    imageItem.url,
                    "查看原图 ${TextFormatUtils.formatSize(imageItem.originSize)}"
                )
            ) {
                // The label's callback re-evaluates the cache check rather than loading the
                // original directly.
                bindImage(imageItem)
            }
        }
    }

    override fun onRecycled() {
        // Clears the origin label's state before the base class handles recycling.
        dataBind.viewOriginMediaView.reset()
        super.onRecycled()
    }

    override fun bindData(itemData: MediaItemData) {
        super.bindData(itemData)
        // Data that is not an ImageItem only reaches the base binding.
        if (itemData is ImageItem) {
            bindImage(itemData)
            bindViewOrigin(itemData)
        }
    }

    fun setZoomEnabled(enabled: Boolean) {
        dataBind.photoView.setZoomable(enabled)
        if (!enabled) {
            // An empty click listener makes the root clickable without acting on clicks itself;
            // taps and touches go through the listener set below.
            dataBind.root.setOnClickListener { }
            dataBind.root.setOnTapAndTouchListener(
                {
                    imageItemListener.onTap(absoluteAdapterPosition)
                },
                {
                    imageItemListener.onTouch(absoluteAdapterPosition, it)
                }
            )
        }
    }
}
