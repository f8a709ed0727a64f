/*
 * Binds one sticker to its row, loading the icon at 60dp and turning taps into selections. A tap
 * is passed on only when the icon file is in the disk cache; otherwise a toast is shown and
 * isLoading is set. When the image later loads, the posted check sends that selection once and
 * clears the flag. bindData resets the flag for each item.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.View
import android.view.ViewGroup
import binding.SelectPasterHolderItemBinding
import app.R
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.image.utils.ImageCacheUtils
import display.DisplayUtils
import app.binding.DataBindingViewHolder as BaseBindingHolder
import imageloader.ImageRequestManager

class SelectStickerItemHolder(requestManager: ImageRequestManager, parent: ViewGroup, val eventlistener: OnStickerSelectListener?) :
    BaseBindingHolder<StickerInfo, SelectPasterHolderItemBinding>(requestManager, parent, R.layout.select_paster_holder_item) {

    // 点击时资源尚未加载完成
    private var isLoading = false
    /**
     * Selection requires the icon file to be in the image cache. Until then the tap is remembered
     * and deferred.
     */
    private fun onItemClick(itemData: StickerInfo, view: View) {
        val file = ImageCacheUtils.findDiskCache2(itemData.icon)
        // A cache entry whose file is gone from disk counts as not loaded.
        if (file == null || !file.exists()) {
            // 提示
            ToastUtils.showToast(this.getContext(), "资源加载中，请稍候")
            isLoading = true
        } else {
            isLoading = false
            eventlistener?.onStickerSelected(itemData)
        }
    }

    override fun bindData(itemData: StickerInfo) {
        // Resetting here keeps a tap left pending on a previous item from selecting the new one.
        isLoading = false
        getBinding().setItemData(itemData)
        val a1  = object :NTESImageView2.OnLoadListener{
            override fun onLoadSuccess() {
                // 加载完成，如果加载中点击过则回调
                getBinding().root.post {
                    if (isLoading) {
                        // Cleared before the callback so a later load success cannot select the
                        // same item twice.
                        isLoading = false
                        eventlistener?.onStickerSelected(itemData)
                    }
                }
            }

            override fun onLoadFailed() {

            }

            override fun onStart() {
            }
        }
        getBinding().stickerImage.apply {
            setOnLoadListener(a1)
            // The icon is loaded at 60dp x 60dp and marked permanent.
            loadImageCustom(getRequestManager(), itemData.icon, false) {
                it.size(DisplayUtils.dp2px(60), DisplayUtils.dp2px(60))
                it.toPermanent(true)
            }
        }
        getBinding().root.setOnClickListener {
            onItemClick(itemData, it)
        }
        // Applies setItemData now rather than on the next frame.
        getBinding().executePendingBindings()
    }

}
