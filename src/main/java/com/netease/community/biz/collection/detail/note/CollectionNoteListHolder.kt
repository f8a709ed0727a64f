/*
 * Binds one row of a collection's note list. Data binding fills the row from the item. The first
 * row may show a drag tip, which hides itself after 3 seconds and clears the config flag so later
 * binds skip it. The background shade marks the item that is currently showing. Callers toggle
 * edit mode and checkbox visibility through separate setters, and each setter flushes the binding
 * at once.
 */
package com.netease.community.biz.collection.detail.note

import android.view.View
import android.view.ViewGroup
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.databinding.NewsItemNoteBinding
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes
import app.touch.ViewUtils

class CollectionNoteListHolder(requestManager: ImageSession, parent: ViewGroup) :
    ManagedBindingViewHolder<NewsItemBean, NewsItemNoteBinding>(
        requestManager,
        parent,
        LayoutRes2.collection_note_list_holder_item
    ) {
    override fun bindItem(itemData: NewsItemBean) {
        binding.setNewsItem(itemData)
        binding.executePendingBindings()
        // The tip appears only at adapter position 0, and only while the stored flag is still
        // true, so at most the first row ever shows it.
        val shouldShowDrag = position == 0 && ConfigDefault.isShowPopDrag()
        ViewUtils.setVisible(binding.bottomLayout, shouldShowDrag)
        if (shouldShowDrag) {
            // Inside this lambda `this` is the holder itself. After 3000 ms it hides the tip and
            // turns the flag off.
            binding.bottomLayout.postDelayed({
                hideDragTipAfterDelay(this)
            }, 3000)
        }

        // The currently showing item gets the F5 background. Every other item gets FF, which also
        // resets a recycled row that was highlighted before.
        if (itemData.isCurrentShowing) {
            binding.root.applyThemeBackgroundRes(ColorRes2.bee_BG_F5)
        } else {
            binding.root.applyThemeBackgroundRes(ColorRes2.bee_BG_FF)
        }
    }

    /**
     * The long-press listener goes on the inner frame, not on the item root.
     */
    fun setOnItemLongClickListener(l: View.OnLongClickListener) {
        binding.frame.setOnLongClickListener(l)
    }

    fun setEditMode(isEditMode: Boolean) {
        binding.setShowFooter(isEditMode)
        binding.executePendingBindings()
    }

    fun setCheckboxVisible(show: Boolean) {
        binding.setShowNote(show)
        binding.executePendingBindings()
    }

    /**
     * Persisting false here means later binds of position 0 never show the tip again.
     */
    private fun hideDragTipAfterDelay(holder: CollectionNoteListHolder) {
        ViewUtils.setVisible(holder.binding.bottomLayout, false)
        ConfigDefault.setShowPopDrag(false)
    }
}
