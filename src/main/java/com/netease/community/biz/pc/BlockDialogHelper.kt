/*
 * Shows a confirmation dialog for blocking or unblocking a user and, once the positive button is
 * pressed, sends a request whose action code is 1 for block or 2 for unblock. The dialog that was
 * built is kept in currentDialog so the response callback can dismiss it when the request
 * finishes, whether it succeeded or failed. On success the callback broadcasts the change through
 * the cache provider under a fixed key and shows a toast. On failure it shows the server message
 * or a fallback text. The public entry points do nothing when given null user info.
 */
package com.netease.community.biz.pc

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.res.ResourceIds
import app.util3.JsonUtils
import app.common.listener.ClickListener
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

/**
 * 用于拉黑或者解除拉黑
 */
class BlockDialogHelper(private val activity: FragmentActivity?) {

    /**
     * Holds the dialog shown most recently. Each show call replaces it, so a late response
     * dismisses whichever dialog is current at that moment.
     */
    private var currentDialog: BaseDialogFragment2? = null

    /**
     * 拉黑或者解除接口
     */
    private fun sendBlockRequest(info: BaseUserInfo?, action: Int) {
        // The callback keeps the same action and info, so the outcome is reported with the values
        // that were sent. The only callers are the dialog listeners, and they always pass non-null
        // info.
        VolleyManager.addRequest(
            BodyRequest(
                RequestDefine.reportUserAction(info?.userId, action),
                BlockResponseParser(),
                BlockRequestCallback(action, info, this)
            )
        )
    }

    private fun showBlockDialog(info: BaseUserInfo) {
        val builder = StandardCornerDialog.newBuilder()
        builder.setTitle("将”${info.nick}”拉黑")
        currentDialog = builder
            .setPositiveText("拉黑")
            .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
            .setNeedLoading(true)
            .setSubtitle("拉黑后，你们的笔记将互相隐藏，也无法互动。对方不会收到被拉黑的通知")
            .setContentWrapContent(true)
            .setPositiveListener(object : ClickListener {
                override fun onClick(v: View?): Boolean {
                    // Action 1 means block. The callback reuses this value to choose the success
                    // toast and to pass it on in the change notification.
                    sendBlockRequest(info, 1)
                    return false
                }
            })
            .setNegativeListener(object : ClickListener {
                override fun onClick(v: View?): Boolean {
                    return false
                }
            })
            .setShowCloseButton(false)
            .create()

        // The dialog stays open while the request runs. BlockRequestCallback closes it through
        // currentDialog.
        currentDialog?.showInActivity(this@BlockDialogHelper.activity)
    }

    private fun showUnblockDialog(info: BaseUserInfo) {
        val builder = StandardCornerDialog.newBuilder()
        builder.setTitle("将”${info.nick}”解除拉黑")
        currentDialog = builder
            .setPositiveText("解除拉黑")
            .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
            .setNeedLoading(true)
            .setContentWrapContent(true)
            .setSubtitle("解除后你们的笔记将互相可见，可互动。对方不会收到解除拉黑的通知")
            .setPositiveListener(object : ClickListener {
                override fun onClick(v: View?): Boolean {
                    // Action 2 means unblock. Any action other than 1 produces the unblock success
                    // toast in the callback.
                    sendBlockRequest(info, 2)
                    return false
                }
            })
            .setNegativeListener(object : ClickListener {
                override fun onClick(v: View?): Boolean {
                    return false
                }
            })
            .setShowCloseButton(false)
            .create()

        currentDialog?.showInActivity(this@BlockDialogHelper.activity)
    }

    /**
     * 拉黑用户
     */
    fun blockUser(info: BaseUserInfo?) {
        // With null info no dialog is shown and no request is sent.
        info?.let {
            showBlockDialog(info)
        }
    }

    /**
     * 解除拉黑用户
     */
    fun unblockUser(info: BaseUserInfo?) {
        info?.let {
            showUnblockDialog(info)
        }
    }

    private class BlockResponseParser : Parser2<BaseCodeMsgBean> {
        override fun parse(jsonStr: String): BaseCodeMsgBean? {
            return JsonUtils.fromJsonClass(jsonStr, BaseCodeMsgBean::class.java)
        }
    }

    /**
     * Keeps a reference to the helper only so it can reach currentDialog after the response
     * arrives.
     */
    private class BlockRequestCallback(val action: Int, val info: BaseUserInfo?, val helper: BlockDialogHelper) : ResponseListener<BaseCodeMsgBean> {

        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            // Listeners on this key receive the action as the first value, followed by 0 and the
            // user info. This lets them tell a block from an unblock.
            if (ResponseCodeChecker.isSuccessCode(response)) {
                Support.getInstance().getCacheProvider().notifyChangeDetailed("key_black_user_state_change", action, 0, info)
                ToastUtils.showToast(
                    Core.context(),
                    if (action == 1) "已拉黑\n可在「设置-隐私设置」查看" else "已解除拉黑"
                )
            } else {
                // A null response also lands here, because its msg is null, and it gets the
                // generic network toast.
                if (TextUtils.isEmpty(response?.msg)) {
                    ToastUtils.showToast(Core.context(), "网络不给力")
                } else {
                    ToastUtils.showToast(Core.context(), response?.msg)
                }
            }
            // Dismissal runs after both the success and the failure branch, so the dialog never
            // stays open once a response has been parsed.
            helper.currentDialog?.dismiss()
        }

        /**
         * A transport-level failure gets the same generic toast, and the dialog is dismissed.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "网络不给力")
            helper.currentDialog?.dismiss()
        }
    }

    companion object
}
