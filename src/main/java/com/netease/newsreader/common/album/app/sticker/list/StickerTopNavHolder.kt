/*
 * Shows one sticker category tab and highlights it when its category id equals a shared selection
 * value. A forever-observer on that LiveData repaints the tab when the selection changes. The
 * observer is added at creation and on attach and removed on detach, while bindItem paints the
 * current value directly. Clicks pass the item and its layout position to the callback.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.cm.core.module.image.internal.ImageOption
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import app.databinding.StickerBinding
import app.util.res.dpToPxRounded
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import app.R

class StickerTopNavHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val topNavSelectedId: MutableLiveData<String?>,
    private val eventlistener: (StickerInfo, Int) -> Unit
) :
    ManagedBindingViewHolder<StickerInfo, StickerBinding>(
        requestManager,
        parent,
        R.layout.select_paster_nav_holder_item
    ) {

    /**
     * One stored instance, so the same observer that was added can be removed again on detach.
     */
    private val navSelectionObserver = Observer<String?> {
        onNavSelectionChanged(it)
    }

    init {
        topNavSelectedId.observeForever(navSelectionObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        topNavSelectedId.observeForever(navSelectionObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        topNavSelectedId.removeObserver(navSelectionObserver)
    }

    private fun onNavSelectionChanged(it: String?) {
        updateNavBackground(it)
    }

    override fun bindItem(itemData: StickerInfo) {
        binding.sticker = itemData
        binding.stickerImage.loadImageCustom(adapter, itemData.icon, false) {
            it.configureIconOptions()
        }
        binding.root.setOnClickListener { onItemClicked(itemData, it) }
        // Rebinding to a new item does not trigger the observer, so the new item's background is
        // set here from the current selection.
        updateNavBackground(topNavSelectedId.value)
        binding.executePendingBindings()
    }

    private fun updateNavBackground(it: String?) {
        // A missing category id becomes an empty string, so a null selection never matches any
        // tab.
        val selected = binding.sticker?.categoryInfo?.categoryId.orEmpty() == it
        binding.rootLayout.setBackgroundResource(
            if (selected) {
                R.drawable.select_paster_top_nav_item_checked_bg
            } else {
                R.drawable.select_paster_top_nav_item_bg
            }
        )
    }

    private fun ImageOption.Builder<*>.configureIconOptions() {
        size(60.dpToPxRounded(), 60.dpToPxRounded())
        toPermanent(true)
    }

    private fun onItemClicked(stickerInfo: StickerInfo, view: View) {
        // layoutPosition comes from the last layout pass and may lag behind pending adapter
        // changes.
        eventlistener.invoke(stickerInfo, layoutPosition)
    }
}
