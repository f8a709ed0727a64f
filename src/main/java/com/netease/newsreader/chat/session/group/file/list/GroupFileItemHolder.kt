/*
 * Binds one group file record into a list row and keeps the row in sync with three shared LiveData
 * streams: editor mode, the checked list and the highlight keyword. The holder subscribes to them
 * with observeForever when attached to the window and removes the same observer instances when
 * detached, so the two callbacks must stay paired. Each update writes into the data binding and
 * calls executePendingBindings, so the views change right away instead of on the next frame.
 */
package com.netease.newsreader.chat.session.group.file.list

import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.databinding.GroupFileItemBinding
import app.recycler2.ManagedBindingViewHolder
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.toPx
import glide.mediastore.ImageSession

class GroupFileItemHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private var groupId: String?,
    private var isOwnerOrAdmin: Boolean,
    private var editorMode: LiveData<Boolean>?,
    private var checkedData: LiveData<List<GroupFileRecordInfo>>?,
    private var highlightKeyword: LiveData<String>?,
    private val highlightFileId: String?
) : ManagedBindingViewHolder<GroupFileRecordInfo, GroupFileItemBinding>(
    requestManager,
    parent,
    LayoutRes2.im_group_file_holder_item
), Observer<Any?> {

    /**
     * observeForever has no lifecycle owner, so a subscription stays alive until
     * onDetachedFromWindow removes it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        editorMode?.observeForever(this)
        checkedData?.observeForever(checkedObserver)
        highlightKeyword?.observeForever(keywordObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        editorMode?.removeObserver(this)

        checkedData?.removeObserver(checkedObserver)
        highlightKeyword?.removeObserver(keywordObserver)
    }

    /**
     * executePendingBindings runs before the icon is configured, so the bound layout is current
     * when the icon view is changed directly.
     */
    override fun bindItem(itemData: GroupFileRecordInfo) {
        binding.setFileRecord(itemData)
        binding.setFileName(groupId)
        binding.setFileSize(highlightFileId)
        binding.executePendingBindings()
        val iconView = binding.iconView
        val fileInfo = itemData.fileInfo

        // Images and videos get a thin border with the bee_BlackDD color; any other file,
        // including a null fileInfo, gets a type icon with a zero-width transparent border.
        if (fileInfo?.isImg() == true) {
            iconView.loadImage(fileInfo.url)
            iconView.borderWidth(0.5.toPx().toInt())
            iconView.borderColorResId(ColorRes2.bee_BlackDD)
        } else if (fileInfo?.isVideo() == true) {
            // Video cover falls back to the file url
            iconView.loadImage(fileInfo.videoInfo?.cover ?: fileInfo.url)
            iconView.borderWidth(0.5.toPx().toInt())
            iconView.borderColorResId(ColorRes2.bee_BlackDD)
        } else {
            // A null fileInfo or url is passed as an empty string, so icon lookup always receives
            // a non-null path.
            iconView.loadImageByResId(FileUtils2.getFileIconRes(itemData.fileInfo?.url ?: "", true))
            iconView.borderWidth(0)
            iconView.borderColorResId(ColorRes2.transparent)
        }
    }

    companion object {

        /**
         * If this row's fileId is in the new list, the row is rebound with the list's instance. If
         * the list is empty, checkedNum is cleared on the holder's own data and the row is
         * rebound. A non-empty list that lacks this row leaves the row unchanged.
         */
        private fun onCheckedListChanged(holder: GroupFileItemHolder, checkedList: List<GroupFileRecordInfo>) {
            val record = holder.binding.getFileRecord()
            if (record != null) {
                checkedList.firstOrNull { it.fileId == record.fileId }?.let {
                    holder.bindItem(it)
                }
                // 全部取消
                if (checkedList.isEmpty()) {
                    holder.getData2()?.apply {
                        checkedNum = null
                        holder.bindItem(this)
                    }
                }
            }
        }

        private fun applyKeyword(holder: GroupFileItemHolder, keyword: String) {
            holder.binding.setFileTime(keyword)
            holder.binding.executePendingBindings()
        }
    }

    /**
     * Kept as fields so that the exact instances passed to observeForever can be passed again to
     * removeObserver.
     */
    private val checkedObserver = Observer<List<GroupFileRecordInfo>> { onCheckedListChanged(this, it) }
    private val keywordObserver = Observer<String> { applyKeyword(this, it) }

    fun updateEditorMode(editorMode: Boolean) {
        binding.setEditing(editorMode)
        binding.executePendingBindings()
    }

    /**
     * This callback only receives editorMode values, because the holder registers itself only on
     * editorMode.
     */
    override fun onChanged(t: Any?) {
        val editorMode = t as Boolean
        updateEditorMode(editorMode)
    }


}
