/*
 * Shows a more-options control for one upload record and runs deletion through two dialogs.
 * setData binds the record and installs a click handler that checks the group id held in the
 * binding. If that group is banned, the handler shows a toast and stops. Otherwise a bottom sheet
 * offers deletion, and that choice opens a confirmation dialog whose positive button passes the
 * bound record to the delete listener. The component only reports the choice; removing the record
 * is left to the listener.
 */
package com.netease.newsreader.chat.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.cm.core.Core
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import app.databinding.RecordMoreOptBinding
import app.res.ResourceIds

class RecordMoreOptComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = RecordMoreOptBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Called with the record once deletion is confirmed; while null, confirming does nothing more.
     */
    private var deleteListener: ((GroupUploadRecordInfo) -> Unit)? = null

    fun setData(record: GroupUploadRecordInfo?) {
        binding.groupRecordInfo = record

        binding.root.setOnClickListener {
            // groupId is read when the view is tapped, not when setData runs, so it may be set
            // later.
            if (MessageUtils.isGroupInfoBanned(binding.groupId)) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_im_group_chat_ban_tip)
                return@setOnClickListener
            }

            // With any other context the tap does nothing, since the sheet needs a fragment
            // manager.
            if(context is FragmentActivity) {
                BottomDialogSimple.BottomDialogSimpleBuilder()
                    .apply { setShowCancel(true) }
                    .setPositiveButton("删除该条上传") {
                        showDeleteDialog()
                    }
                    .show((context as FragmentActivity).supportFragmentManager, "RecordMoreOptComp")

            }
        }

        binding.executePendingBindings()
    }

    fun setGroupId(groupId : String?) {
        binding.groupId = groupId
    }

    fun setOnDeleteCickedListener(listener : ((GroupUploadRecordInfo) -> Unit)?) {
        deleteListener = listener
    }

    private fun showDeleteDialog() {
        StandardCornerDialog.newBuilder()
            .setTitle(String.format(Core.context().getString(ResourceIds.group_record_delete_title)))
            .setSubtitle("确认后将从群相册永久移除")
            .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
            .setPositiveText(Core.context().getString(ResourceIds.app_delete))
            .setContentWrapContent(true)
            .setPositiveListener {
                // Reads the record bound at confirm time, so a later setData changes which record
                // is reported.
                binding.groupRecordInfo?.let { deleteListener?.invoke(it) }
                false
            }
            .setNegativeListener {
                false
            }
            .setShowCloseButton(false)
            .show(context as androidx.fragment.app.FragmentActivity)
    }

    companion object {
        @BindingAdapter(value = ["recordInfo", "groupId"], requireAll = false)
        @JvmStatic
        fun bind(comp : RecordMoreOptComp?, record : GroupUploadRecordInfo?, groupId : String?) {
            // setData runs before setGroupId, which works because the group id is only read on
            // tap.
            comp?.setData(record)
            comp?.setGroupId(groupId)
        }
    }
}
