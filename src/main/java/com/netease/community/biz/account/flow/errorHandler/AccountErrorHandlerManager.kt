/*
 * Dispatches account-flow errors through an ordered chain of Boolean handlers, stopping at the
 * first one that claims the error. The chain starts with caller-supplied handlers, then a dialog
 * handler when a fragment is given, then the built-in handlers, ending with the toast handler. The
 * result is the String data held by a SimpleDataError handler that claimed the error, and null
 * otherwise.
 */
package com.netease.community.biz.account.flow.errorHandler

import androidx.fragment.app.Fragment
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler
import com.netease.community.biz.account.flow.error.CheckTokenError
import com.netease.community.biz.account.flow.error.DialogError
import com.netease.community.biz.account.flow.error.MessageDialogError
import com.netease.community.biz.account.flow.error.PhoneInvalidError
import com.netease.community.biz.account.flow.error.SimpleDataError
import com.netease.community.biz.account.flow.error.SimpleMsgError
import com.netease.community.biz.account.flow.error.SmsCodeVerifyError
import com.netease.community.biz.account.flow.error.ToastError
import com.netease.community.biz.account.flow.error.UserNotExistError
import com.netease.community.biz.account.flow.logTag

class AccountErrorHandlerManager(
    private val fragment: Fragment? = null,
    extraHandle: List<AccountFlowErrorHandler<Boolean>> = emptyList(),
    private val onError: ((error: AccountFlowError) -> Unit)? = null
) : AccountFlowErrorHandler<String?> {

    /**
     * Order matters: ToastError.Handler accepts every error, so any handler placed after it would
     * never run.
     */
    private val handlers = mutableListOf<AccountFlowErrorHandler<Boolean>>(
        PhoneInvalidError.Handler(), SmsCodeVerifyError.Handler(), UserNotExistError.Handler(),
        SimpleMsgError.Handler(), CheckTokenError.Handler, MessageDialogError.Handler,
        ToastError.Handler
    )

    init {
        if (fragment != null) handlers.add(0, DialogError.Handler(fragment.parentFragmentManager))
        // This is inserted after the dialog handler, so caller handlers run before it; for
        // example, extras [A, B] with a fragment give [A, B, Dialog, PhoneInvalid, ...].
        handlers.addAll(0, extraHandle)
    }

    override fun handleError(error: AccountFlowError): String? {
        // The callback fires for every error before any handler runs, whether or not a handler
        // claims it.
        onError?.invoke(error)
        NTLog.e(logTag(), "handle account flow error $error - ${error.errorMsg}")
        handlers.forEach {
            if (it.handleError(error)) {
                NTLog.i(logTag(), "$it handled error $error")
                // Only a SimpleDataError handler yields a value, namely its data if that data is a
                // String; any other handler that claims the error gives null.
                return (it as? SimpleDataError.Handler<*>)?.run {
                    (data as? String)
                }
            }
        }
        return null
    }
}
