/*
 * Handles the reply to a check on whether a published game item can be re-edited. The success and
 * error paths both start by dismissing any NRProgressDialog shown on activity. On success,
 * gameInfo with status 0 only shows a toast, and any other status, including null, goes to
 * helper.onReeditStatus. A success without gameInfo goes to helper.startNewDraft instead. A
 * failure code or a network error shows a toast message.
 */
package com.netease.community.modules.publishnew

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import dialog.DialogHelper
import app.net.volley.ResponseListener
import request.helpers.ResponseCodeChecker
import app.res.ResourceIds

class ReeditStatusCallback(
    private val activity: FragmentActivity,
    private val context: Context,
    private val helper: PublishHelper,
    private val recommendId: String
) : ResponseListener<NGBaseDataBean<RelatedGameInfo>> {

    override fun onResponse(requestId: Int, response: NGBaseDataBean<RelatedGameInfo>?) {
        DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        if (ResponseCodeChecker.isSuccessNgCode(response)) {
            val gameInfo = response?.data?.gameInfo
            if (gameInfo != null) {
                val status = gameInfo.status
                // Status 0 blocks re-editing with a toast, while a null status falls through to
                // onReeditStatus as null.
                if (status != null && status == 0) {
                    ToastUtils.showToast(
                        context,
                        (context as FragmentActivity).getString(ResourceIds.biz_game_reedit_generating_toast)
                    )
                    return
                }
                helper.onReeditStatus(context, recommendId, gameInfo, gameInfo.status)
            } else {
                helper.startNewDraft(context, recommendId)
            }
        } else {
            // The server's message is preferred, with the fixed text used when the response or its
            // msg is null.
            val msg = response?.msg ?: "网络不给力"
            ToastUtils.showToast(context, msg)
        }
    }

    override fun onErrorResponse(requestId: Int, error: VolleyError) {
        NTLog.e("PublishFlow", "checkGameReeditStatus error: ${error.message}")
        DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        ToastUtils.showToast(context, "网络不给力")
    }
}
