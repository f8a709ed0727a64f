/*
 * Reacts to the outcome of a NIM history-clearing request from the private chat settings sheet,
 * but only while NIM is enabled. On success it finds the enclosing NimPrivateChatMsgFragment and
 * sends ClearAll to its view model, and each outcome shows a toast.
 */
package com.netease.newsreader.chat.session.personal.config

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.session.personal.chat.NimPrivateChatMsgFragment
import com.netease.newsreader.chat.session.personal.chat.PrivateChatAction
import com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.nimlib.sdk.v2.V2NIMError
import nimsupport.HistoryCallback

class ClearRecordCallback(private val fragment: PrivateChatConfigSheetFragment) :
    HistoryCallback<Void> {
    override fun onSuccess(data: Void?) {
        if (NimController.isNIMEnabled()) {
            // Walk up to the enclosing chat fragment and clear its messages.
            fragment.hostFragment?.let {
                // The search starts at the host itself and stops at the first
                // NimPrivateChatMsgFragment; if no ancestor matches, it ends at null and the
                // dispatch is skipped.
                var parent: Fragment? = it
                while (parent != null) {
                    if (parent !is NimPrivateChatMsgFragment) {
                        parent = parent.parentFragment
                    } else {
                        break
                    }
                }
                parent
            }?.viewModels<PrivateChatViewModel>()?.value
                ?.dispatch(PrivateChatAction.ClearAll)
            // Shown even when no host or chat fragment was found and nothing was cleared.
            ToastUtils.show(Core.context(), "已清空")
        }
    }

    override fun onFailure(error: V2NIMError?) {
        if (NimController.isNIMEnabled()) {
            ToastUtils.show(Core.context(), "操作失败")
        }
    }

}
