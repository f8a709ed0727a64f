/*
 * Builds the clear-chat-history row of the group settings list and runs its confirm-and-clear
 * flow. A tap opens a bottom dialog. Its positive button shows loading and asks
 * NimMessageServiceController to clear the conversation history, using the conversation id from
 * the group view model's current state. On success, the local cache for that conversation is
 * cleared first. ClearRecordCallback then dispatches Dismiss to the view model, hides loading,
 * shows a toast and closes the dialog. On failure, the callback closes the dialog and shows a
 * toast.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.Fragment
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.res.ColorRes2
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.session.group.config.lego.item.dm.base.BaseRedCenterTitleSettingItemDM
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import com.netease.nimlib.sdk.v2.V2NIMError
import groupchat.config.ColorSettingItemConfig

class GroupChatClearRecordConfigButtonDM(fragment: Fragment?, operator: SettingItemUpdater?)
    : BaseRedCenterTitleSettingItemDM(fragment, operator) {

    override fun getId() = GroupChatClearRecordConfigButtonDM::class.java.name

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val groupId = mFragment.arguments?.getString("arg_group_id").orEmpty()
        // The group info is read once, at click time. If the view model has no group info yet, the
        // conversation id below becomes an empty string.
        val groupInfo = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome?.groupInfo
        val builder = BottomDialogSimple.BottomDialogSimpleBuilder()
            .setTitle(Core.context().getString(ResourceIds.biz_im_group_chat_clear_history_confirm_title))
            .setPositiveDismissButton(mFragment?.getString(ResourceIds.biz_im_chat_clear_history)) { button, dismisser ->
                button.showLoading()
                if (groupId != null) {
                    NTLog.i("ImGroupChat", "clear group chat $groupId message")
                    val conversationId = groupInfo?.conversationId.orEmpty()
                    // File deletion waits for this callback and runs only after the clear request
                    // succeeds.
                    val callback = ClearRecordCallback(groupId, this, button, dismisser)
                    NimMessageServiceController.clearHistoryMessages(conversationId, object : NimCallback<Void?> {
                        override fun onSuccess(t: Void?) {
                            // Clearing the local cache uses the same conversation id as the
                            // server-side clear and finishes before the callback closes the
                            // dialog.
                            FileUtils2.clearCache(conversationId, false)
                            callback.onSuccess(t)
                        }

                        override fun onFailure(error: V2NIMError?) {
                            callback.onFailure(error)
                        }
                    })
                    // The entrance event is reported right after the clear request is sent,
                    // whatever its outcome.
                    GalaxyReporter.reportEntranceWithId("群设置_清空聊天记录",groupId)
                } else {
                    dismisser.dismiss()
                }
            }
            .setNegativeButton(mFragment?.getString(ResourceIds.cancel), null)
        // The dialog is attached to the fragment's child fragment manager and tagged with this
        // item's id.
        builder.show(mFragment?.childFragmentManager, getId())
    }

    /**
     * The row shows the clear-record summary, an arrow, the milk_black33 text color and a normal
     * divider.
     */
    override fun createData(): ColorSettingItemConfig = newItem()
            .setSummaryRes(ResourceIds.biz_im_chat_config_clear_record)
            .setShowArrow(true)
            .withColor(Core.context().getColor(ColorRes2.milk_black33))
            .setDividerStyle(DividerStyle.NORMAL)
            .build()

    /**
     * Holds the open dialog's button and dismisser so that the asynchronous clear result can
     * finish the dialog. The stored group id is used only for logging.
     */
    private class ClearRecordCallback(
        private val groupId: String,
        private val dm: GroupChatClearRecordConfigButtonDM,
        private val button: LoadingButton,
        private val dismisser: BottomDialogSimple.DismissClickListener.Dismisser,
    ) : NimCallback<Void?> {

        override fun onSuccess(t: Void?) {
            NTLog.i("ImGroupChat", "clear group chat $groupId message result success")
            // The view model is looked up again from the item's fragment arguments when the result
            // arrives, not from the stored id.
            val groupId = dm.mFragment.arguments?.getString("arg_group_id").orEmpty()
            GroupChatViewModel.getInstance(groupId)?.dispatch(GroupChatAction.Dismiss)
            button.hideLoading()
            ToastUtils.showToast(Core.context(), "已清空")
            dismisser.dismiss()
        }

        override fun onFailure(error: V2NIMError?) {
            NTLog.i("ImGroupChat", "clear group chat $groupId message result fail ${error?.detail}")
            // On failure, the dialog closes and a generic failure toast appears. The error detail
            // reaches only the log.
            dismisser.dismiss()
            ToastUtils.showToast(Core.context(), "操作失败")
        }

    }
}
