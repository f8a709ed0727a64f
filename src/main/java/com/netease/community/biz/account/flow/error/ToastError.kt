/*
 * Defines an account-flow error that carries a toast message, defaulting to the login-error string
 * resource, and a handler that shows any error as a toast and always reports it handled.
 */
package com.netease.community.biz.account.flow.error

import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler
import com.netease.newsreader.common.base.view.ToastUtils

/**
 * The default message is read from resources through Core.context() each time a ToastError is
 * built without an argument.
 */
open class ToastError(private val msg: String? = Core.context().getString(ResourceIds.biz_login_error)) :
    AccountFlowError {

    override val errorMsg: String get() = msg ?: ""

    /**
     * 直接以toast的形式进行展示
     */
    object Handler : AccountFlowErrorHandler<Boolean> {
        override fun handleError(error: AccountFlowError): Boolean {
            if (error is ToastError) {
                ToastUtils.showToast(Core.context(), error.msg ?: Core.context().getString(ResourceIds.biz_login_error))
            } else {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_login_error)
            }
            // Returning true for every error type makes this handler a catch-all, so it must come
            // last in a handler chain.
            return true
        }
    }

}
