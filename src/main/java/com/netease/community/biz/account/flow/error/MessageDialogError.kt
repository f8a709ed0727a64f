/*
 * Error reported as a corner dialog with a login-failure title and a message. The msg defaults to
 * the generic login error string. Its Handler shows the dialog on whatever activity
 * ActivityTracker reports as current. It returns true for any MessageDialogError, even when no
 * dialog could be shown.
 */
package com.netease.community.biz.account.flow.error

import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import app.lifecycle.ActivityTracker
import app.res.ResourceIds

class MessageDialogError(
        val msg: String? = Core.context().getString(ResourceIds.biz_login_error)
): AccountFlowError {

    override val errorMsg: String get() {
        return "messageDialog : $msg"
    }

    object Handler : AccountFlowErrorHandler<Boolean> {
        override fun handleError(error: AccountFlowError): Boolean {
            return if (error is MessageDialogError) {
                val activity = ActivityTracker.getCurrentActivity()
                // The dialog is shown only on a FragmentActivity. If the current activity is null
                // or of another type, nothing is shown, but the error still counts as handled.
                if (activity is FragmentActivity) {
                    StandardCornerDialog.newBuilder()
                            .setTitle("登录失败")
                            .setSubtitle(error.msg ?: Core.context().getString(ResourceIds.biz_login_error))
                            .setContentWrapContent(true)
                            .setPositiveText(Core.context().getString(ResourceIds.app_sure))
                            .setPositiveListener {
                                false
                            }.show(activity)
                }
                true
            } else {
                false
            }
        }
    }
}
