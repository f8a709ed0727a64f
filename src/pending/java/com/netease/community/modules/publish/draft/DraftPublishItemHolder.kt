/*
 * Binds the header row for a draft that is being saved. It loads the cover from the draft's
 * publishId and switches the status text, retry icon, progress and delete button by save state.
 * Delete asks for confirmation, deletes the draft through DraftPublishManager and then runs
 * deleteFunc so the owner can update its list. When the save failed, tapping the retry area asks
 * DraftPublishManager to save again.
 */
package com.netease.community.modules.publish.draft

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.R
import com.netease.community.biz.pc.DraftPublishManager
import com.netease.newsreader.chat.util.visible
import databinding.DraftPublishItemBinding
import draftimage.DraftImageUtils
import app.binding.DataBindingViewHolder as BindingHolder
import imageloader.ImageRequestManager

class DraftPublishItemHolder(parent: ViewGroup, val deleteFunc: () -> Unit) :
    BindingHolder<DraftSaveState, DraftPublishItemBinding>(
        parent,
        R.layout.layout_draft_publishing
    ) {

    override fun bindView(data: DraftSaveState?) {
        super.bindView(data)
        // When data is null, the publishId handed to the URI conversion is null too.
        dataBinding.cover.loadImageFromUri(ImageRequestManager(itemView.context), DraftImageUtils.toImageUri(data?.publishId))
        dataBinding.delete.setOnClickListener { v -> onDiscardClick(data, v) }
        // States other than Saving and Fail leave every view as the previous bind set it.
        if (data is DraftSaveState.Saving) {
            dataBinding.statusText.text = "保存中..."
            dataBinding.icRetry.visible = false
            dataBinding.progress.visible = true
            dataBinding.delete.visible = false
        } else if (data is DraftSaveState.Fail) {
            dataBinding.statusText.text = "保存失败，点击重试"
            dataBinding.icRetry.visible = true
            dataBinding.progress.visible = false
            dataBinding.delete.visible = true
            // This listener is set only in the Fail state, so it always receives a Fail instance.
            dataBinding.retryArea.setOnClickListener { v -> onDeleteClick(data, v) }
        }
    }

    private fun onDiscardClick(data: DraftSaveState?, v: View) {
        // Confirmation needs a FragmentActivity; from any other context the tap does nothing.
        if (itemView.context is FragmentActivity) {
            DraftPublishManager.confirmDelete(itemView.context as FragmentActivity) {
                DraftPublishManager.deleteDraft(data?.publishId)
                // deleteFunc runs only after the confirmed deletion, never on cancel.
                deleteFunc.invoke()
            }
        }
    }

    /**
     * Starts the save again for the failed draft's publishId.
     */
    private fun onDeleteClick(data: DraftSaveState.Fail, v: View) {
        DraftPublishManager.retrySave(data.publishId)
    }

}
