/*
 * Lists chat conversations by the total size of their stored files on the cleanup screen, under
 * one sort header and with no footer. Each row shows a name, a size, an avatar and a check mark.
 * The check comes from the shared selectedIds LiveData, keyed by conversationId. It is read on
 * bind and again on every change while the row is attached. Taps are passed to onItemClick and
 * onCheckClick for the owner to act on. updateData swaps in a new list and posts only the changes
 * a DiffUtil callback finds, shifted past the header.
 */
package com.netease.community.biz.setting.storage.imfile

import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.card.holder.BaseViewHolder
import app.databinding.ImConversationBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes
import com.netease.community.utils.VersionUtils
import glide.mediastore.ImageSession
import adapter.EmojiBaseAdapter

class ImFileConversationAdapter(
    requestManager: ImageSession?,
    private val selectedIds: LiveData<Set<String>>
) : EmojiBaseAdapter<IMFileConversationBean, Unit, Unit>(requestManager) {

    var onItemClick: ((IMFileConversationBean) -> Unit)? = null
    var onCheckClick: ((IMFileConversationBean) -> Unit)? = null

    init {
        setHeaderData(Unit)
    }

    override fun hasFooter(): Boolean = false

    /**
     * Replaces the items and tells the list only what the diff found changed. The diff counts
     * from the first item, so its positions are shifted past the sort header.
     */
    fun updateData(newItems: List<IMFileConversationBean>, diff: DiffUtil.Callback) {
        // The diff runs on the calling thread before the items are replaced, so the callback must
        // compare against lists it holds itself.
        val result = DiffUtil.calculateDiff(diff)
        // Items are stored before any notify, so rows rebound by the dispatched changes read the
        // new list.
        setItemsWithoutNotify(newItems, true)
        // Diff positions start at the first item. Example: with one header, an insert at 0 becomes
        // notifyItemRangeInserted(1, count).
        val offset = getHeaderCount()
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
        })
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> = ImFileConversationViewHolder(requestManager, parent, selectedIds)

    override fun onCreateFooterViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Unit>? = null

    override fun getItemType(basicPos: Int): Int = 0

    override fun createHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Unit> = ConversationSortHeaderViewHolder(requestManager, parent)

    class ConversationSortHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup
    ) : BaseViewHolder<Unit>(requestManager, parent, LayoutRes.item_im_file_sort_header) {
        override fun setData2(data: Unit?) {
            super.setData2(data)
        }
    }

    inner class ImFileConversationViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        private val selectedIds: LiveData<Set<String>>
    ) : BaseViewHolder<IMFileConversationBean>(requestManager, parent, LayoutRes.item_im_file_conversation) {

        private val binding = ImConversationBinding.bind(itemView)

        /**
         * The conversation is looked up when the set changes, not captured at bind, so recycled
         * holders check against what they show now.
         */
        private val selectionObserver = Observer<Set<String>> { ids ->
            val bean = getBoundConversation()
            val selected = ids.contains(bean?.conversationId)
            setChecked(selected)
        }

        /**
         * Maps the holder's position through the adapter before reading the item; gives null when
         * no conversation is there.
         */
        private fun getBoundConversation(): IMFileConversationBean? {
            return getItem(this@ImFileConversationAdapter.getAdapterPosition(bindingAdapterPosition))
        }

        /**
         * Observing only between attach and detach keeps off-screen holders from following the
         * selection, and removal matches each attach.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            selectedIds.observeForever(selectionObserver)
        }

        override fun onDetachedFromWindow() {
            selectedIds.removeObserver(selectionObserver)
            super.onDetachedFromWindow()
        }

        override fun setData2(data: IMFileConversationBean?) {
            super.setData2(data)
            data ?: return
            binding.titleText.text = data.conversationName
            binding.subtitleText.text = VersionUtils.formatFileSize(data.totalSize)

            // An empty avatarUrl falls back to the default drawable, so a recycled row never keeps
            // the previous avatar.
            if (data.avatarUrl.isNotEmpty()) {
                binding.avatar.loadImage(data.avatarUrl)
            } else {
                binding.avatar.setImageResource(DrawableIds.news_default_avatar)
            }

            // 根据当前已选集合设置勾选状态
            val selected = selectedIds.value?.contains(data.conversationId) == true
            setChecked(selected)

            // Both listeners look up the conversation at tap time, so a moved row reports its
            // current item and an unbound one reports nothing.
            binding.root.setOnClickListener {
                val bean = getBoundConversation() ?: return@setOnClickListener
                onItemClick?.invoke(bean)
            }
            binding.iconRight.setOnClickListener {
                val bean = getBoundConversation() ?: return@setOnClickListener
                onCheckClick?.invoke(bean)
            }
        }

        /**
         * Check taps come in on iconRight, while the selected state is drawn on iconLeft.
         */
        private fun setChecked(checked: Boolean) {
            binding.iconLeft.isSelected = checked
        }
    }
}
