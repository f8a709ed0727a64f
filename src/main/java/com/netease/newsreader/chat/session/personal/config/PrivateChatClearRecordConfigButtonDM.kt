/*
 * Provides a settings row that clears a private chat's record. Tapping it opens a bottom
 * confirmation dialog, and confirming asks the chat-config view model to clear the record, keeping
 * the button in a loading state until that call reports back.
 */
package com.netease.newsreader.chat.session.personal.config

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.res.ColorRes2 as ColorRes
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.config.lego.item.dm.base.BaseRedCenterTitleSettingItemDM
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ColorSettingItemConfig

class PrivateChatClearRecordConfigButtonDM constructor(fragment: Fragment?, operator: SettingItemUpdater?) : BaseRedCenterTitleSettingItemDM(fragment, operator) {
    /**
     * Resolved lazily on first use, so the fragment-scoped view model is looked up only once a
     * click happens; a null fragment leaves it null and confirming does nothing.
     */
    private val vm by lazy { fragment?.viewModels<PrivateChatConfigVM>()?.value }
    override fun getId(): String {
        // The class name doubles as the dialog's fragment tag in onItemClick.
        return PrivateChatClearRecordConfigButtonDM::class.java.name
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setTitle(Core.context().getString(ResourceIds.biz_im_group_chat_clear_history_confirm_title))
            .setPositiveDismissButton(mFragment?.getString(ResourceIds.biz_im_chat_clear_history)) { btn, dialog ->
                vm?.let {
                    // Loading starts before the clear runs and ends, with the dialog closing, only
                    // when clearChatRecord invokes its callback.
                    btn.showLoading()
                    it.clearChatRecord {
                        btn.hideLoading()
                        dialog.dismiss()
                    }
                }
            }
            .setNegativeButton(mFragment?.getString(ResourceIds.cancel), null)
            .show(mFragment?.childFragmentManager, getId())
    }

    override fun createData(): ColorSettingItemConfig {
        // The row shows only a summary text in a fixed color with no divider.
        return newItem().setSummaryRes(ResourceIds.biz_im_chat_config_clear_record)
            .withColor(Core.context().getColor(ColorRes.milk_black33))
            .setDividerStyle(DividerStyle.NONE)
            .build()
    }
}
