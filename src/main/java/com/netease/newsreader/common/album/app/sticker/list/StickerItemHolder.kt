/*
 * Shows one sticker icon and passes a tap on only once the icon is in the disk cache. A tap before
 * that shows a wait toast and sets loading. The image view's load-success callback then posts to
 * the root view and delivers the held tap if loading is still set. Each bind resets loading, so a
 * held tap never carries over to the next item that a recycled holder shows.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.ViewGroup
import app.databinding.StickerItemBinding
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import app.util.res.dpToPxRounded
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.image.utils.ImageCacheUtils
import glide.mediastore.ImageSession

class StickerItemHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    val listener: StickerListListener?,
) : ManagedBindingViewHolder<StickerInfo, StickerItemBinding>(
    requestManager,
    parent,
    LayoutRes2.select_paster_holder_item
) {
    override fun bindItem(itemData: StickerInfo) {
        binding.setSticker(itemData)
        loading = false

        // On a failed load nothing clears loading, so a held tap waits until the next tap or the
        // next bind.
        binding.imageView.setOnLoadListener(object : NTESImageView2.LoadCallback {
            override fun onStart() {

            }

            override fun onLoadSuccess2() {
                // Posting runs the check after the current callback returns, on the main thread.
                binding.root.post {
                    // Deliver a click that arrived while the image was still loading
                    if (loading) {
                        loading = false
                        listener?.onStickerClick(itemData)
                    }
                }
            }

            override fun onLoadFailed2() {

            }

        })
        binding.imageView.loadImageCustom(adapter, itemData.icon, false) {
            it.size(60.dpToPxRounded(), 60.dpToPxRounded())
            it.toPermanent(true)
        }
        binding.root.setOnClickListener {
            // The disk-cache lookup decides whether a tap goes through, not the load callback. A
            // cached icon therefore responds even before onLoadSuccess2 runs.
            val path = ImageCacheUtils.findDiskCache2(itemData.icon)
            if (path != null && path.exists()) {
                loading = false
                listener?.onStickerClick(itemData)
            } else {
                ToastUtils.showToast(context2, "资源加载中，请稍候")
                loading = true
            }
        }
        binding.executePendingBindings()
    }

    /**
     * Set by a tap before the icon is cached, and cleared on bind, when the held tap is delivered,
     * or by a tap after the icon is cached.
     */
    private var loading = false
}
