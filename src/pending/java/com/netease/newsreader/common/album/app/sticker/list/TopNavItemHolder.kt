/*
 * Binds one sticker category entry in a top navigation strip by loading its icon, forwarding
 * clicks with its adapter position, and highlighting the entry whose category id matches a shared
 * LiveData holding the selected id. The holder observes that LiveData from construction and while
 * attached, and stops on detach, so attached holders restyle themselves whenever the selection
 * changes.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import binding.SelectPasterNavHolderItemBinding
import app.R
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import display.DisplayUtils
import app.binding.DataBindingViewHolder as BaseBindingHolder
import imageloader.ImageRequestManager

class TopNavItemHolder(
    requestManager: ImageRequestManager, parent: ViewGroup,
    private val topNavSelectedId: MutableLiveData<String>, private val eventlistener: (StickerInfo, Int) -> Unit
) :
    BaseBindingHolder<StickerInfo, SelectPasterNavHolderItemBinding>(requestManager, parent, R.layout.select_paster_nav_holder_item) {
    private fun onItemClick(itemData: StickerInfo, view: View) {
        eventlistener(itemData, layoutPosition)
    }

    private val navObserver = Observer<String> {
        updateBackground(it)
    }

    init {
        topNavSelectedId.observeForever(navObserver)
    }

    /**
     * A missing category id becomes an empty string, so a null selection never matches. With a
     * selected id of "12" and a categoryId of "12", the checked background is used.
     */
    private fun updateBackground(it: String?) {
        val isChecked =
            (getBinding().getItemData()?.categoryInfo?.categoryId ?: "") == it
        getBinding().navItemLayout.apply {
            setBackgroundResource(if (isChecked) R.drawable.select_paster_top_nav_item_checked_bg else R.drawable.select_paster_top_nav_item_bg)
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        topNavSelectedId.observeForever(navObserver)
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        topNavSelectedId.removeObserver(navObserver)
    }




    /**
     * The icon is requested at 60dp square.
     */
    override fun bindData(itemData: StickerInfo) {

        getBinding().setItemData(itemData)
        getBinding().navIcon.apply {
            loadImageCustom(getRequestManager(), itemData.icon, false) {
                it.size(DisplayUtils.dp2px(60), DisplayUtils.dp2px(60))
                it.toPermanent(true)
            }
        }
        getBinding().root.setOnClickListener {
            onItemClick(itemData, it)
        }
        // Must follow setItemData, because updateBackground reads the category from the binding's
        // item data.
        updateBackground(topNavSelectedId.value)
        getBinding().executePendingBindings()
    }

}
