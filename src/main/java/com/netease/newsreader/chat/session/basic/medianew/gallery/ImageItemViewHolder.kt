/*
 * Shows one still image in the media gallery with a zoomable photo view, plus a button to view the
 * original image when the item asks for one. Binding loads the best available source and sets up
 * that button. Scale, tap and touch events go to the gallery's ImageItemListener, tagged with the
 * holder's adapter position. The companion functions take the holder explicitly, which keeps the
 * lambdas in init and setZoomEnabled thin.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import chat.media.ChatMediaUtils
import com.github.chrisbanes.photoview.LongImageDisplayMode
import com.netease.cm.core.Core
import format.SizeFormatter
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.res.setTapListeners
import app.databinding.MediaGalleryBinding
import app.video2.ImageItem
import app.video2.LivePhotoItemInfo
import app.util3.SystemUtils
import app.thumb.ImageUrlBuilder
import java.io.File

internal class ImageItemViewHolder(
    parent: ViewGroup,
    private val listener: MediaGalleryView.ImageItemListener,
    private val longImageDisplayMode: LongImageDisplayMode
) : BaseMediaItemViewHolder<MediaGalleryBinding>(parent, LayoutIds.layout_media_gallery_item_image) {

    init {
        binding.photoView.setOnScaleChangeListener { scaleFactor, focusX, focusY ->
            onScaleChange(this, scaleFactor, focusX, focusY)
        }
        binding.photoView.setOnViewTapListener { view, x, y -> onViewTap(this, view, x, y) }
        binding.photoView.setLongImageDisplayMode(longImageDisplayMode)
    }

    override fun bindData(itemData: LivePhotoItemInfo) {
        super.bindData(itemData)
        // Non-image items are recorded by the base class, but nothing is loaded or shown for them
        // here.
        if (itemData is ImageItem) {
            loadImage(itemData)
            bindOriginButton(itemData)
        }
    }

    override fun onRecycled() {
        // The origin button's data is unbound before the base class recycles the holder, so a
        // reused holder does not keep the previous item's binding.
        binding.originMediaView.unbind()
        super.onRecycled()
    }

    fun setZoomEnabled(zoomEnabled: Boolean) {
        binding.photoView.setZoomable(zoomEnabled)
        // With zoom off, a no-op click listener on the root consumes clicks. The tap listeners
        // then route click and touch events to the listener instead of the photo view.
        if (!zoomEnabled) {
            binding.root.setOnClickListener { view -> onRootClick(view) }
            binding.root.setTapListeners({ event -> onPhotoClick(this, event) }, { event -> onPhotoTouch(this, event) })
        }
    }

    private fun bindOriginButton(itemData: ImageItem) {
        val shouldShowOrigin = itemData.shouldShowOrigin()
        binding.originMediaView.isVisible = shouldShowOrigin
        if (shouldShowOrigin) {
            // The label carries the formatted original size. The text the callback returns is
            // ignored, and a click only reloads the image.
            binding.originMediaView.bind(
                ViewOriginMediaView.ViewOriginMediaData(
                    itemData.url, "查看原图 ${SizeFormatter.formatSize(itemData.originSize)}"
                )
            ) { text -> onOriginClick(this, itemData, text) }
        }
    }

    /**
     * Picks a source in this order: the local URI, then the downloaded original file when the item
     * supports originals, then a thumbnail URL. Every branch caps the width at the screen width,
     * leaves the height unbounded, and shows the small default icon on error.
     */
    private fun loadImage(itemData: ImageItem) {
        if (itemData.localUri != null) {
            Core.image().with(itemView.context)
                .load(itemData.localUri)
                .error(DrawableIds.base_common_default_icon_small)
                .size(SystemUtils.getScreenWidth(), Int.MAX_VALUE)
                .display(binding.photoView)
        } else {
            if (itemData.supportOrigin) {
                if (ChatMediaUtils.isDownloaded(itemData.url)) {
                    Core.image().with(itemView.context)
                        .load(File(ChatMediaUtils.getFilesMediaPath(itemData.url)))
                        .error(DrawableIds.base_common_default_icon_small)
                        .size(SystemUtils.getScreenWidth(), Int.MAX_VALUE)
                        .display(binding.photoView)
                } else {
                    // buildThumbUrl may return an empty string, in which case ifEmpty loads the
                    // raw item URL instead.
                    val url = ImageUrlBuilder.buildThumbUrl(itemData.url, SystemUtils.getScreenWidth(), Int.MAX_VALUE)
                    Core.image().with(itemView.context)
                        .load(url.ifEmpty { itemData.url })
                        .error(DrawableIds.base_common_default_icon_small)
                        .size(SystemUtils.getScreenWidth(), Int.MAX_VALUE)
                        .display(binding.photoView)
                }
            } else {
                val url = ImageUrlBuilder.buildThumbUrl(itemData.url, SystemUtils.getScreenWidth(), Int.MAX_VALUE)
                Core.image().with(itemView.context)
                    .load(url.ifEmpty { itemData.url })
                    .error(DrawableIds.base_common_default_icon_small)
                    .size(SystemUtils.getScreenWidth(), Int.MAX_VALUE)
                    .display(binding.photoView)
            }
        }
    }

    companion object {

        private fun onRootClick(view: View) {
            //拦截根布局的点击
        }

        /**
         * Passes the photo view's scale property rather than the callback's scaleFactor, so the
         * listener receives the view's current scale.
         */
        private fun onScaleChange(holder: ImageItemViewHolder, scaleFactor: Float, focusX: Float, focusY: Float) {
            holder.listener.onImageScale(holder.absoluteAdapterPosition, holder.binding.photoView.scale)
        }

        private fun onViewTap(holder: ImageItemViewHolder, view: View, x: Float, y: Float) {
            holder.listener.onImageClick(holder.absoluteAdapterPosition)
        }

        /**
         * Runs only when zoom is off. Together with onViewTap, it means a tap reports onImageClick
         * whether or not zoom is enabled.
         */
        private fun onPhotoClick(holder: ImageItemViewHolder, event: MotionEvent) {
            holder.listener.onImageClick(holder.absoluteAdapterPosition)
        }

        private fun onPhotoTouch(holder: ImageItemViewHolder, event: MotionEvent) {
            holder.listener.onImageTouch(holder.absoluteAdapterPosition, event)
        }

        private fun onOriginClick(holder: ImageItemViewHolder, itemData: ImageItem, text: String) {
            // Reloading reruns the source selection. Once ChatMediaUtils reports the original as
            // downloaded, the local file branch is taken instead of the thumbnail.
            holder.loadImage(itemData)
        }
    }

}
