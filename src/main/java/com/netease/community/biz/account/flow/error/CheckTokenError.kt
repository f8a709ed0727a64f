/*
 * Error for a failed account token check. Its singleton Handler handles a matching error by
 * logging the user out and then opening the logout dialog, both tagged with the source
 * "CheckTokenError", and returns true. Any other error yields false.
 */
package com.netease.community.biz.account.flow.error

import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler
import com.netease.community.biz.account.login.LogoutDialogActivity
import com.netease.community.biz.account.util.AccountBizUtils

/**
 * 检测账号 token 异常
 */
class CheckTokenError : AccountFlowError {

    override val errorMsg: String get() {
        return "CheckTokenError"
    }

    object Handler : AccountFlowErrorHandler<Boolean> {

        override fun handleError(error: AccountFlowError): Boolean {
            return if (error is CheckTokenError) {
                AccountBizUtils.logOut("CheckTokenError")
                LogoutDialogActivity.show(from = "CheckTokenError")
                true
            } else {
                false
            }
        }
    }
}
