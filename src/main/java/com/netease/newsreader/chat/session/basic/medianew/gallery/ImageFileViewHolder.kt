/*
 * Shows an image file in the gallery in a zoomable photo view. It loads the local copy when there
 * is one, and otherwise a screen-width thumbnail of the remote url. Scale changes and taps go to
 * the image listener together with the holder's absoluteAdapterPosition. The expired caption is a
 * fixed string.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.ViewGroup
import android.widget.ImageView
import app.databinding.MediaGalleryItemBindingBase as LayoutMediaGalleryItemFileImageBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.sysinfo.SystemUtils2
import app.thumb.ImageUrlBuilder
import app.video2.FileItem
import app.video2.ImageItem
import app.video2.LivePhotoItemInfo
import com.netease.cm.core.Core

/**
 * 文件图片项视图
 */
internal class ImageFileViewHolder(parent: ViewGroup, private val imageItemListener: MediaGalleryView.ImageItemListener) :
    BaseFileViewHolder<LayoutMediaGalleryItemFileImageBinding>(parent, LayoutRes2.layout_media_gallery_item_file_image) {

    /**
     * Extension functions on the holder kept in the companion. Because they are declared inside
     * the class, they can read the private imageItemListener and binding.
     */
    companion object {
        private fun ImageFileViewHolder.onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float) {
            // Reports the photo view's current overall scale rather than the incremental
            // scaleFactor. The focus coordinates are not used.
            imageItemListener.onImageScale(absoluteAdapterPosition, binding.photoView.scale)
        }

        private fun ImageFileViewHolder.onPhotoTap(view: ImageView, x: Float, y: Float) {
            imageItemListener.onImageClick(absoluteAdapterPosition)
        }
    }

    init {
        binding.photoView.setOnScaleChangeListener { scaleFactor, focusX, focusY -> this.onScaleChange(scaleFactor, focusX, focusY) }
        binding.photoView.setOnPhotoTapListener { view, x, y -> this.onPhotoTap(view, x, y) }
    }

    /**
     * Only ImageItem sub-items are drawn, and any other kind leaves the photo view untouched. A
     * non-null localUri always takes precedence over the remote url.
     */
    override fun bindContent(item: FileItem, subItem: LivePhotoItemInfo) {
        if (subItem is ImageItem) {
            val localUri = subItem.localUri
            if (localUri != null) {
                // Width is bounded to the screen width and height to Int.MAX_VALUE, so tall images
                // are not shrunk by their height. A failed load shows the small default icon.
                Core.image().with(itemView.context)
                    .load(localUri)
                    .error(DrawableIds.base_common_default_icon_small)
                    .size(SystemUtils2.getScreenWidth(), Int.MAX_VALUE)
                    .display(binding.photoView)
            } else {
                // 宽度限制为屏幕宽度，高度不限，适配长图
                val imgUrl = ImageUrlBuilder.buildThumbUrl(subItem.url, SystemUtils2.getScreenWidth(), Int.MAX_VALUE)
                // When buildThumbUrl returns an empty string, the raw url is loaded instead.
                Core.image().with(itemView.context)
                    .load((if (imgUrl.isEmpty()) subItem.url else imgUrl))
                    .error(DrawableIds.base_common_default_icon_small)
                    .size(SystemUtils2.getScreenWidth(), Int.MAX_VALUE)
                    .display(binding.photoView)
            }
        }
    }

    override fun getExpiredText(): String {
        return "图片文件已过期"
    }
}
