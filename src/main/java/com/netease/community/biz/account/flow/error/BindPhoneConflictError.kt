/*
 * Error raised when changing the bound phone number conflicts with an existing account, and it
 * carries a BindPhoneConflictData. Its Handler passes that data to the supplied callback and
 * returns true. For any other error it returns false, so the caller can try another handler.
 */
package com.netease.community.biz.account.flow.error

import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler

/**
 * 换绑手机号冲突
 */
class BindPhoneConflictError(val data: BindPhoneConflictData) : SimpleDataError<BindPhoneConflictData>(data) {

    override val errorMsg: String get() {
        return "BindPhoneConflictError"
    }

    class Handler(
        private val onError: (data: BindPhoneConflictData) -> Unit
    ) : AccountFlowErrorHandler<Boolean> {

        override fun handleError(error: AccountFlowError): Boolean {
            return if (error is BindPhoneConflictError) {
                onError(error.data)
                true
            } else {
                false
            }
        }
    }
}
