/*
 * Backs the change-bound-phone screen: it requests an SMS code for a new number, checks the
 * current number's status, and runs an account flow whose outcome it turns into a
 * `CallbackResult`. Both network calls report to an `ICallback<Unit>`: server or transport
 * failures become a `Failure`, and only a success code counts as success. Both requests are tagged
 * with this view model so that `onCleared` cancels them. Flow errors go through an error handler
 * manager built on each access from the attached fragment, so `attachFragment` must run first;
 * page switches also need that fragment.
 */
package com.netease.community.biz.account.login

import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.flow.error.BindPhoneConflictData
import com.netease.community.biz.account.flow.error.BindPhoneConflictError
import com.netease.community.biz.account.flow.errorHandler.AccountErrorHandlerManager
import com.netease.community.biz.account.flow.runFlowWithCallbacks
import com.netease.community.biz.account.login.view.SmsLoginPageType
import com.netease.community.biz.account.login.view.SmsLoginView
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import kotlinx.coroutines.flow.Flow
import app.config2.ApiPaths
import app.net.volley.ResponseListener
import app.util3.JsonUtils
import request.BodyRequest
import request.ConfiguredRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel
import volley.VolleyManager

class ChangeBindVM : BaseViewModel() {

    /**
     * Built on each access from the currently attached `fragment`; `attachFragment` must run
     * before any flow result is handled.
     */
    private val errorHandlerManager: AccountErrorHandlerManager get() = createErrorHandlerManager(this)
    /**
     * Written only after a successful `sendSmsCode`, so it holds the last number that actually got
     * a code. It stays null until then.
     */
    var phone: String? = null
        private set
    /**
     * Null until `attachFragment`. `switchPage` does nothing while it is null, and the conflict
     * page gets a null context.
     */
    private var fragment: ChangeBindFragment? = null

    private fun parseBaseCodeMsg(json: String): BaseCodeMsgBean? {
        return JsonUtils.fromJsonToken(json, object : TypeToken<BaseCodeMsgBean>() {})
    }

    private fun parseNGBaseData(json: String): NGBaseDataBean<VerifyMobileStatusResponseData>? {
        return JsonUtils.fromJsonToken(
            json,
            object : TypeToken<NGBaseDataBean<VerifyMobileStatusResponseData>>() {})
    }


    /**
     * Only the bind-phone conflict handler is registered. The fragment is read at build time, and
     * a new manager is built on every use of `errorHandlerManager`.
     */
    private fun createErrorHandlerManager(vm: ChangeBindVM): AccountErrorHandlerManager {
        return AccountErrorHandlerManager(
            vm.fragment, listOf(
                BindPhoneConflictError.Handler {
                    showBindPhoneConflict(vm, it)
                },
            )
        )
    }

    /**
     * The context comes from the fragment attached when the error is handled. It is null if none
     * is attached.
     */
    private fun showBindPhoneConflict(vm: ChangeBindVM, it: BindPhoneConflictData) {
        BindNewPhoneConflictFragment.launch(vm.fragment?.context, it)
    }

    fun sendSmsCode(
        phone: String,
        callback: ICallback<Unit>
    ) {
        // The mobile number is put into a one-entry JSON map and encrypted, and the result is sent
        // as the POST body to the send-code path. The raw response is parsed into a
        // `BaseCodeMsgBean`.
        val request = BodyRequest(
            RequestFactory.buildPostBody(
                ApiPaths.SmsApi.sendCode,
                Encrypt.getEncryptedParams(
                    JsonUtils.toJsonWithAdapters(
                        mapOf(
                            "mobile" to phone,
                        )
                    )
                )
            ),
        ) { parseBaseCodeMsg(it) }
        request.setListener(object : ResponseListener<BaseCodeMsgBean?> {
            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                // Recording `phone` only here keeps a rejected or failed request from replacing
                // the number that last received a code.
                if (ResponseCodeChecker.isSuccessCode(response)) {
                    this@ChangeBindVM.phone = phone
                    callback.onSuccess(null)
                } else {
                    // A failed code with no message still reports a failure, using an empty
                    // message.
                    val msg = response?.msg ?: ""
                    callback.onFailure(Failure(msg))
                }
            }

            // Every transport error maps to the same `NetErrorFailure`, and the `VolleyError`
            // details are dropped.
            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                callback.onFailure(NetErrorFailure())
            }
        })
        // The tag lets `onCleared` cancel this request through `VolleyManager.cancelByTag(this)`.
        request.tag = this
        VolleyManager.addRequest(request)
    }

    override fun onCleared() {
        // Pending requests tagged with this view model are cancelled before clearing, so their
        // listeners are not called afterwards.
        VolleyManager.cancelByTag(this)
        super.onCleared()
    }

    fun verifyMobileStatus(callback: ICallback<Unit>) {
        // This is a GET to the mobile-status path with no parameters, and the response is parsed
        // into `NGBaseDataBean<VerifyMobileStatusResponseData>`.
        val request = ConfiguredRequest(
            RequestFactory.getWithParams(ApiPaths.SmsApi.verifyMobileStatus, null),
        ) { parseNGBaseData(it) }
        request.setListener(object : ResponseListener<NGBaseDataBean<VerifyMobileStatusResponseData>?> {
            override fun onResponse(
                requestId: Int,
                response: NGBaseDataBean<VerifyMobileStatusResponseData>?
            ) {
                if (ResponseCodeChecker.isSuccessNgCode(response)) {
                    // Only MOBILE_STATE_NOT_NORMAL counts as success. Any other value, or missing
                    // data, fails with the server's `errMsg`, which may be null.
                    if (response?.data?.mobileState == VerifyMobileStatusResponseData.MOBILE_STATE_NOT_NORMAL) {
                        callback.onSuccess(null)
                    } else {
                        val errMsg = response?.data?.errMsg
                        callback.onFailure(Failure(errMsg))
                    }
                } else {
                    // Unlike `sendSmsCode`, a failed NG code passes the top-level `msg` through
                    // even when it is null.
                    val msg = response?.msg
                    callback.onFailure(Failure(msg))
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                callback.onFailure(NetErrorFailure())
            }
        })
        request.tag = this
        VolleyManager.addRequest(request)
    }


    /**
     * The result starts as `false`. `onLoading` sets it to `true`, and `onFlowResult` replaces it
     * with `false` plus the handler's output, so the last callback to fire wins. For example,
     * loading followed by an error result returns `false` with the handled error, while loading
     * alone returns `true`.
     */
    suspend fun <T : Any> runFlowWithResult(flow: Flow<T>): SmsLoginView.LoginCallback.CallbackResult {
        var ret: SmsLoginView.LoginCallback.CallbackResult =
            SmsLoginView.LoginCallback.CallbackResult(false)
        runFlowWithCallbacks(flow, onLoading = {
            ret = SmsLoginView.LoginCallback.CallbackResult(true)
        }, onFlowResult = {
            ret = SmsLoginView.LoginCallback.CallbackResult(
                false,
                errorHandlerManager.handleError(it)
            )
        })
        // The value is read after `runFlowWithCallbacks` returns, so it reflects every callback
        // that fired during the suspended run.
        return ret
    }

    /**
     * Call this before the error handler is used, since the handler uses the fragment attached
     * at that time.
     */
    fun attachFragment(fragment: ChangeBindFragment) {
        this.fragment = fragment
    }

    /**
     * Logs the requested page type and forwards it to the attached fragment. If no fragment is
     * attached, the call is only logged.
     */
    fun switchPage(pageType: SmsLoginPageType) {
        NTLog.i("ChangeBindVM", "switchPage:$pageType")
        fragment?.switchToPageType(pageType)
    }

    companion object
}
