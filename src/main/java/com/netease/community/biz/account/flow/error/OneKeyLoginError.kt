/*
 * Marker error for a failed one-key login, carrying no data. Its Handler runs the given callback
 * on a match and returns true, and otherwise returns false.
 */
package com.netease.community.biz.account.flow.error

import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler

/**
 * 一键登录错误
 */
class OneKeyLoginError : AccountFlowError {

    class Handler(private val onError: ()->Unit): AccountFlowErrorHandler<Boolean> {
        override fun handleError(error: AccountFlowError): Boolean {
            return if (error is OneKeyLoginError) {
                onError()
                true
            } else {
                false
            }
        }
    }


    override val errorMsg: String get() {
        return "OneKeyLoginError"
    }

}
