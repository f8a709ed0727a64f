/*
 * Listener for a pin or unpin request on a group chat, where isTop picks the wording of each
 * toast. On success it confirms with a toast and sends a TopStatus action for the group to the
 * view model; otherwise it shows a failure toast.
 */
package com.netease.newsreader.chat.session.group.chat

import bq.ResponseUtils
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.net.volley.ResponseListener

class TopStatusCallback(
        private val isTop: Boolean,
        private val vm: GroupChatMsgVM,
        private val groupId: String
): ResponseListener<NGBaseDataBean<Unit>> {

    override fun onResponse(i: Int, ngBaseDataBean: NGBaseDataBean<Unit>?) {
        // A null body ends here without any toast or action.
        ngBaseDataBean ?: return

        if (ResponseUtils.isSuccess(ngBaseDataBean)) {
            ToastUtils.show(Core.context(), if (isTop) "置顶成功" else "取消置顶成功")
            vm.sendAction(GroupChatAction.TopStatus(groupId))
        } else {
            // A non-empty server message is shown as is, and an empty one falls back to the local
            // failure text.
            ToastUtils.show(Core.context(), ngBaseDataBean.msg?.ifEmpty { if (isTop) "置顶失败" else "取消置顶失败" })
        }
    }

    override fun onErrorResponse(i: Int, e: VolleyError?) {
        ToastUtils.show(Core.context(), if (isTop) "置顶失败" else "取消置顶失败")
    }
}
