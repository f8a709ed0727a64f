/*
 * Shows a confirmation dialog for removing a fan and, when its positive button is pressed, sends a
 * remove request through VolleyManager. The dialog is kept in the helper's dialog field so that
 * RemoveFanCallback, which holds the helper, can dismiss it once the request finishes, whatever
 * the outcome. On a success code the callback notifies the cache provider under "key_remove_fans"
 * with the user info and shows a toast. Otherwise it shows the server's msg, falling back to a
 * generic network message when msg is empty.
 */
package com.netease.community.biz.pc

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.request2.RequestDefine
import app.net.volley.ResponseListener
import app.common.listener.ClickListener
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import request.helpers.ResponseCodeChecker
import volley.VolleyManager
import parser.Parser2
import request.BodyRequest
import app.res.ResourceIds
import app.util3.JsonUtils

class FanRemoveHelper(private val activity: FragmentActivity?) {
    /**
     * Set by showRemoveDialog and read by RemoveFanCallback; a second dialog shown before the
     * first request returns overwrites this reference.
     */
    private var dialog: BaseDialogFragment2? = null

    companion object

    /**
     * A null info does nothing, so no dialog or request happens.
     */
    fun onRemoveClick(info: BaseUserInfo?) {
        if (info != null) {
            showRemoveDialog(info)
        }
    }

    private fun removeFan(baseUserInfo: BaseUserInfo?) {
        // 在这执行请求
        val request = RequestDefine.getUserStatus(baseUserInfo?.userId)
        // The parser turns the reply into a BaseCodeMsgBean, which is handed to the callback along
        // with this helper for dismissal.
        val bodyRequest =
            BodyRequest(request, RemoveFanParser(), RemoveFanCallback(baseUserInfo, this))
        VolleyManager.addRequest(bodyRequest)

    }

    private fun showRemoveDialog(info: BaseUserInfo) {
        val fragment = StandardCornerDialog.newBuilder().apply {
            setTitle("将”${info.nick}”移除粉丝")
            setPositiveText("移除")
            setNegativeText(Core.context().getString(ResourceIds.app_cancel))
            setNeedLoading(true)
            setSubtitle("对方将不再关注你，且不会收到通知")
            setContentWrapContent(true)
            // The positive listener only starts the request; the dialog is dismissed later by the
            // callback, not here.
            setPositiveListener(object : ClickListener {
                override fun onClick(v: View?): Boolean {
                    removeFan(info)
                    return false
                }
            })
            setNegativeListener(DialogCancelListener())
            setShowCloseButton(false)
        }.create()
        dialog = fragment
        // create() may return null, in which case nothing is shown and dialog stays null.
        fragment?.showInActivity(activity)
    }

    class DialogCancelListener : ClickListener {
        override fun onClick(v: View?): Boolean {
            return false
        }
    }

    class RemoveFanCallback(
        private val userInfo: BaseUserInfo?,
        private val helper: FanRemoveHelper
    ) : ResponseListener<BaseCodeMsgBean> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                // Passes the removed user's info so that cache listeners can react to this
                // specific removal.
                Support.getInstance().cacheProvider.notifyChangeDetailed("key_remove_fans", 0, 0, userInfo)
                ToastUtils.showToast(Core.context(), "已移除该粉丝")

            } else {
                // Prefers the server's message; an empty or null msg falls back to the network
                // message.
                if (!TextUtils.isEmpty(response?.msg)) {
                    ToastUtils.showToast(Core.context(), response?.msg)
                } else {
                    ToastUtils.showToast(Core.context(), "网络不给力")
                }
            }
            // Runs after both branches, so the dialog closes on success and on a failure code
            // alike.
            helper.dialog?.dismiss()
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "网络不给力")
            helper.dialog?.dismiss()
        }

    }

    class RemoveFanParser : Parser2<BaseCodeMsgBean?> {
        override fun parse(jsonStr: String): BaseCodeMsgBean? {
            return JsonUtils.fromJsonClass(jsonStr, BaseCodeMsgBean::class.java)
        }

    }

}
