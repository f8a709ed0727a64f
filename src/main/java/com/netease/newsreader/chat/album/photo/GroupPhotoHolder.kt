/*
 * Shows one album photo and keeps its selection look in step with two shared LiveData streams. The
 * holder itself observes the editor-mode flag through onChanged, and checkedObserver observes the
 * list of checked items. Both observers are added with observeForever on attach and removed on
 * detach, so the two calls must stay paired or the holder stays referenced. bindItem and
 * checkedObserver both set the divider. It shows only on unpicked items, and only once the picked
 * count reaches the adapter's limit.
 */
package com.netease.newsreader.chat.album.photo

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.databinding.ContentInfoBinding
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.album.bean.ContentInfo

internal class GroupPhotoHolder(rm: ImageSession, parent: ViewGroup, private var groupId: String?,
                                private var isOwnerOrAdmin: Boolean, private var editorModeData: LiveData<Boolean>?,
                                private var checkedData: LiveData<List<ContentInfo>>?):
    ManagedBindingViewHolder<ContentInfo, ContentInfoBinding>(rm, parent, LayoutRes2.im_group_photo_holder_item),
    Observer<Boolean> {


    private val checkedObserver = Observer<List<ContentInfo>> {
        when {
            binding.contentInfo != null -> {
                // If the current item is in the checked list, the listed instance is rebound,
                // bringing in its checkedNum.
                when (val contentInfo = it.find { checked -> checked.contentId == binding.contentInfo?.contentId }) {
                    null -> {
                    }
                    else -> this.bindItem(contentInfo)
                }

                when {
                    // An empty list means every selection was cleared, so the holder's own item
                    // drops its number and is rebound.
                    it.isEmpty() -> {
                        val contentInfo = this@GroupPhotoHolder.data2
                        contentInfo?.checkedNum = null
                        contentInfo?.let { this.bindItem(it) }
                    }
                }
                binding.divider.visibility = when {
                    (it.size >= GroupPhotoAdapter.maxCheckedCount) && (this@GroupPhotoHolder.data2 as ContentInfo).checkedNum == null -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever ignores lifecycle, so removal in onDetachedFromWindow is the only thing
        // that ends these subscriptions.
        editorModeData?.observeForever(this)
        checkedData?.observeForever(checkedObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        editorModeData?.removeObserver(this)
        checkedData?.removeObserver(checkedObserver)
    }

    override fun bindItem(itemData: ContentInfo) {
        binding.setContentInfo(itemData)
        binding.setText(groupId)
        val checkedSize = checkedData?.value?.size ?: 0
        binding.divider.visibility = when {
            // With 30 picked, an unpicked item shows the divider and a picked one does not; below
            // 30 the divider is hidden on every item.
            checkedSize >= (GroupPhotoAdapter.maxCheckedCount)  && (this.data2 as ContentInfo).checkedNum == null -> View.VISIBLE
            else -> View.GONE
        }
        binding.executePendingBindings()
    }

    fun setEditorMode(editorMode: Boolean) {
        binding.setSelected(editorMode)
        binding.executePendingBindings()
    }

    override fun onChanged(editorMode: Boolean) {
        setEditorMode(editorMode)
    }

}
