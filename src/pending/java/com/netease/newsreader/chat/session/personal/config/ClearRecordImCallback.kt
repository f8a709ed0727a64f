/*
 * Handles the boolean result of a record-clearing request made through the IM chat listener, and
 * acts only while NIM is disabled, which is the case ClearRecordCallback ignores. After the
 * inherited onResult runs, it finds the enclosing PrivateChatMsgFragment, sends ClearAll when the
 * result is true, then shows a toast.
 */
package com.netease.newsreader.chat.session.personal.config

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.session.personal.chat.PrivateChatAction
import com.netease.newsreader.chat.session.personal.chat.PrivateChatMsgFragment
import com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.view.ToastUtils

class ClearRecordImCallback(private val fragment: PrivateChatConfigSheetFragment) : IM.ChatMessageListener<InstantMessageBean> {
    override fun onResult(data: Boolean) {
        // Runs before the NIM check, so the inherited handling happens on both paths.
        super.onResult(data)
        if (!NimController.isNIMEnabled()) {
            // Walk up to the enclosing chat fragment and clear its messages.
            fragment.hostFragment?.let {
                // The search starts at the host itself; if no PrivateChatMsgFragment is in the
                // chain, it yields null and nothing is dispatched.
                var parent: Fragment? = it
                while (parent != null) {
                    if (parent !is PrivateChatMsgFragment) {
                        parent = parent.parentFragment
                    } else {
                        break
                    }
                }
                parent
            }?.viewModels<PrivateChatViewModel>()?.value
                ?.takeIf { data }
                ?.dispatch(PrivateChatAction.ClearAll)
            // ClearAll is dispatched only when data is true. The toast text also depends on it.
            ToastUtils.show(Core.context(), if (data) "已清空" else "操作失败")
        }
    }
}
