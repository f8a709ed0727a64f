/*
 * Wraps the callback-based login SDK and Volley requests behind suspend functions, so login,
 * binding and profile steps can be chained as plain calls. Each bridged step suspends with
 * suspendCoroutine and resumes from its callback either with a result or with an
 * AccountFlowErrorException. That exception carries a typed error (toast, dialog, conflict, token)
 * that picks how the failure is shown. Steps that take or return AccountData pass the same
 * instance along: updateUrsToken writes passport and nimAccountId into it, and
 * getProfileDataInLoginFlow hands it back unchanged. Shared state lives in AccountManager,
 * ProfileRepository, ProfileManager and SwitchAccountModel, which are updated through their own
 * calls, several of them on the main dispatcher.
 */
package com.netease.community.biz.account.flow

import android.text.TextUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ConfigAccount
import com.netease.community.biz.account.data.PassportResponse
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.flow.api.LoginSdkSuspendApi
import com.netease.community.biz.account.flow.api.SimpleCodeMsgException
import com.netease.community.biz.account.flow.api.SmsCodeAcquireException
import com.netease.community.biz.account.flow.error.BindPhoneConflictData
import com.netease.community.biz.account.flow.error.BindPhoneConflictError
import com.netease.community.biz.account.flow.error.CheckTokenError
import com.netease.community.biz.account.flow.error.MessageDialogError
import com.netease.community.biz.account.flow.error.NetErrorToastError
import com.netease.community.biz.account.flow.error.OneKeyLoginError
import com.netease.community.biz.account.flow.error.PhoneInvalidError
import com.netease.community.biz.account.flow.error.SimpleMsgError
import com.netease.community.biz.account.flow.error.SmsCodeVerifyError
import com.netease.community.biz.account.flow.error.ToastError
import com.netease.community.biz.account.flow.error.UpdateTokenError
import com.netease.community.biz.account.flow.error.UserNotExistError
import com.netease.community.biz.account.login.BindAccountResponseData
import com.netease.community.biz.account.switchAccount.SwitchAccountModel
import com.netease.community.biz.pc.ProfileRepository
import com.netease.loginapi.expose.OnePassLoginTicket
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.loginapi.expose.vo.URSAccount
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.utils.PhoneMasker
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import com.netease.urs.android.sfl.OnePassSdkFactory
import com.netease.urs.android.sfl.callback.Callback
import app.config2.ApiPaths
import app.request2.RequestDefine
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import parser.Parser2
import request.BodyRequest
import request.ConfiguredRequest
import app.R
import volley.VolleyManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no fields of its own. Failures that the steps detect themselves are raised as
 * AccountFlowErrorException, so callers can catch that single type to get the error object.
 */
object AccountFlowAtomicTasks {

    /**
     * 一键登录步骤2
     */
    private suspend fun oneKeyDoTicketLogin(ticketBean: OnePassLoginTicket): URSAccount? {
        // The try wraps the whole suspension, so the OneKeyLoginError resumed from onError is
        // caught here as well and turned into null. oneKeyLoginUrs then throws a new
        // OneKeyLoginError, so the SDK's code and msg survive only in the log line.
        return try {
            suspendCoroutine { cont ->
                val ssoSdk = OnePassSdkFactory.getInstance("YOUR_URS_PRODUCT_ID")
                // Trades the ticket from getOnePassLoginTicket2 for a URSAccount. Each callback
                // resumes the continuation exactly once.
                ssoSdk.doTicketLogin(
                    ticketBean.ticket,
                    LoginOptions(),
                    object : Callback<URSAccount> {
                        override fun onSuccess(ursAccount: URSAccount) {
                            cont.resume(ursAccount)
                        }

                        override fun onError(code: Int, msg: String) {
                            NTLog.e(
                                ACCOUNT_FLOW_TAG,
                                "AccountFlowAtomicTasks - oneKeyDoTicketLogin: "
                                        + "code = $code, msg = $msg"
                            )
                            cont.resumeWithException(AccountFlowErrorException(OneKeyLoginError()))
                        }
                    })
            }
        } catch (e: Exception) {
            NTLog.e(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - oneKeyDoTicketLogin: error with exception : $e")
            null
        }
    }

    /**
     * 获取验证码
     */
    suspend fun acquireSmsCode(phoneNumber: String) {
        try {
            // Only SmsCodeAcquireException carries a code worth mapping. Any other failure falls
            // to the generic ToastError in the last catch.
            LoginSdkSuspendApi.UrsSuspendCalls.acquireSmsCode(phoneNumber)
        } catch (e: SmsCodeAcquireException) {
            // The SDK code picks the error type, and the type decides how the UI reacts. For
            // example, 401 or 601 gives PhoneInvalidError, 414 gives a ToastError with the
            // too-many-times string, and an unlisted code such as 500 gives ToastError(e.msg) with
            // the SDK's own text.
            throw AccountFlowErrorException(
                when (e.code) {
                    420 -> { UserNotExistError(Core.context().getString(R.string.biz_login_user_not_exist)) }
                    422 -> { SimpleMsgError(Core.context().getString(R.string.biz_login_phone_lock)) }
                    605 -> { SimpleMsgError(Core.context().getString(R.string.biz_login_cant_acquire_sms_code)) }
                    401, 601 -> { PhoneInvalidError(Core.context().getString(R.string.biz_login_invalid_phone_number)) }
                    602 -> { SimpleMsgError(Core.context().getString(R.string.biz_login_phone_frozen)) }
                    411, 412, 413 -> { SimpleMsgError(Core.context().getString(R.string.biz_login_verify_code_acquire_too_many_times)) }
                    414, 415 -> { ToastError(Core.context().getString(R.string.biz_login_acquire_code_too_many_time)) }
                    else -> { ToastError(e.msg) }
                }
            )
        } catch (e: Exception) {
            // Uses ToastError with its default message, since there is no code to map.
            throw AccountFlowErrorException(
                ToastError()
            )
        }
    }

    /**
     * 添加新登陆的帐号到切换帐号列表中
     * @param addRootAccount 要添加的帐号
     */
    suspend fun addSwitchAccountData(addRootAccount: AccountData) {
        // Runs the switch-list update on the main dispatcher; the caller stays suspended until it
        // finishes.
        withContext(Dispatchers.Main) {
            SwitchAccountModel.addSwitchAccountData(addRootAccount)
        }
    }

    /**
     * 绑定新手机号
     */
    suspend fun bindNewPhone(phoneNumber: String, ursId: String, ursToken: String, confirmBinding: Boolean): NGBaseDataBean<BindAccountResponseData>? {
        // The phone number is masked before logging. ursId and confirmBinding are logged as they
        // are.
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - bindNewPhone ${PhoneMasker.mask(phoneNumber)} $ursId $confirmBinding")
        NTLog.i(ACCOUNT_FLOW_TAG, "bindNewPhone before AccountData:${AccountManager.getData().toSimpleStr()}")
        return suspendCoroutine { cont ->
            val params = JsonUtils.toJsonWithAdapters(
                mapOf(
                    "ursId" to ursId,
                    "ursToken" to ursToken,
                    "confirmBinding" to confirmBinding
                )
            )
            val request = BodyRequest(
                RequestFactory.buildPostBody(
                    ApiPaths.Account.BIND_NEW_PHONE_URL,
                    Encrypt.getEncryptedParams(params)
                ),
                Parser2<NGBaseDataBean<BindAccountResponseData>> { s ->
                    JsonUtils.fromJsonToken(s, object : TypeToken<NGBaseDataBean<BindAccountResponseData>>() {})
                }
            ).apply {
                setListener(object : ResponseListener<NGBaseDataBean<BindAccountResponseData>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<BindAccountResponseData>?
                    ) {
                        // Passing the NG code check is not enough on its own. If data holds a
                        // boundAccount, the phone is already tied to another account, and the step
                        // fails with BindPhoneConflictError. That error carries the given phone,
                        // ursId and token together with the bound account.
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            val encPassport = response?.data?.encPassport
                            val nimAccId = response?.data?.accountId
                            NTLog.i(ACCOUNT_FLOW_TAG, "bindNewPhone after hasEncPassport:${encPassport != null} nimAccId:${nimAccId}")
                            // 下面是已经绑定其他帐号的情况
                            response?.data?.boundAccount?.let { account ->
                                val data = BindPhoneConflictData(
                                    phoneNumber, ursId, ursToken, account
                                )
                                cont.resumeWithException(
                                    AccountFlowErrorException(BindPhoneConflictError(data))
                                )
                                // This return keeps the function from reaching cont.resume below.
                                // Resuming a continuation a second time throws
                                // IllegalStateException.
                                return
                            }
                            // encPassport and accountId are only logged here. The caller gets the
                            // whole bean and must apply them itself.
                            cont.resume(response)
                        } else {
                            // 处理失败了
                            cont.resumeWithException(
                                AccountFlowErrorException(ToastError(msg = response?.msg ?: ""))
                            )
                        }
                    }

                    // A transport failure gives NetErrorToastError, kept apart from the ToastError
                    // used when the server reports a failure.
                    override fun onErrorResponse(requestId: Int, error: VolleyError) {
                        cont.resumeWithException(AccountFlowErrorException(NetErrorToastError()))
                    }

                })
            }
            // The request is queued only after its listener has been set.
            VolleyManager.addRequest(request)
        }
    }

    /**
     * 校验URS token，如果发现用户token失效，
     * 直接抛出 CheckTokenError异常。
     */
    suspend fun checkToken(params: Unit) {
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - checkToken: ")
        // Runs the token check on the IO dispatcher. If validate() returns false, the step throws
        // CheckTokenError. Exceptions thrown by checkToken itself propagate unchanged.
        return withContext(Dispatchers.IO) {
            val account = LoginSdkSuspendApi.UrsSuspendCalls.checkToken()
            if (!account.validate()) {
                throw AccountFlowErrorException(CheckTokenError())
            }
        }
    }

    /**
     * 在登录流程中获取用户基础信息
     */
    suspend fun getProfileDataInLoginFlow(accountData: AccountData): AccountData {
        // mainAccount is used only in the log line. The request is built from the whole
        // accountData.
        val userId = accountData.mainAccount
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - getProfileData in login flow $userId")
        return suspendCoroutine { cont ->
            VolleyManager.addRequest(
                ConfiguredRequest(
                    RequestDefine.getLoginDetail(accountData, true),
                    Parser2<NGBaseDataBean<ProfileData>> { s ->
                        JsonUtils.fromJsonToken(s, object : TypeToken<NGBaseDataBean<ProfileData>>() {})
                    },
                    object : ResponseListener<NGBaseDataBean<ProfileData>> {
                        override fun onResponse(requestId: Int, response: NGBaseDataBean<ProfileData>?) {
                            // On success the profile is stored, and the same accountData comes
                            // back unchanged, so this step can sit between other AccountData
                            // steps.
                            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                                response?.let { ProfileRepository.saveProfile(it.data) }
                                cont.resume(accountData)
                            } else {
                                // 处理失败的情况
                                cont.resumeWithException(
                                    AccountFlowErrorException(
                                        ToastError(msg = response?.msg)
                                    )
                                )
                            }
                        }

                        // A network failure gives ToastError with its default message, unlike
                        // updateUrsToken, which passes the net_error string.
                        override fun onErrorResponse(requestId: Int, error: VolleyError) {
                            cont.resumeWithException(
                                AccountFlowErrorException(ToastError())
                            )
                        }
                    }
                )
            )
        }
    }

    /**
     * 获取用户基础信息
     */
    suspend fun getProfileData(params: Unit) {
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - getProfileData")
        // Unlike getProfileDataInLoginFlow, the parser does the sorting. It returns ProfileData on
        // success, CheckTokenError for one specific code, or ToastError otherwise, and onResponse
        // dispatches on that runtime type.
        suspendCoroutine<Unit> { cont ->
            VolleyManager.addRequest(
                ConfiguredRequest(
                    RequestDefine.getLoginDetail(null, true),
                    Parser2<Any> { s ->
                        val bean = JsonUtils.fromJsonToken<NGBaseDataBean<ProfileData>>(
                            s, object : TypeToken<NGBaseDataBean<ProfileData>>() {})
                        // This code is compared before the success check, so it always becomes
                        // CheckTokenError, whatever isSuccessNgCode would say about it.
                        if (bean.code == "1440000") {
                            return@Parser2 CheckTokenError()
                        }
                        if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                            // If the code passes the check but data is null, the listener receives
                            // null. null matches no type branch and ends in the generic ToastError
                            // branch.
                            bean.data
                        } else {
                            ToastError(msg = bean.msg)
                        }
                    },
                    object : ResponseListener<Any> {
                        override fun onErrorResponse(requestId: Int, error: VolleyError) {
                            cont.resumeWithException(AccountFlowErrorException(ToastError()))
                        }

                        override fun onResponse(requestId: Int, response: Any?) {
                            when (response) {
                                is ProfileData -> {
                                    // The old value is read before saveProfile runs, so the change
                                    // can be detected. The broadcast fires only on a transition:
                                    // if the old switch is anything but SWITCH_ON and the new one
                                    // is SWITCH_ON, ON is sent; if both are SWITCH_ON, nothing is
                                    // sent.
                                    val oldInfo = ProfileManager.getData()
                                    // 对未成年人模式特殊处理
                                    if (oldInfo.nonageSwitch != ProfileData.SWITCH_ON
                                        && response.nonageSwitch == ProfileData.SWITCH_ON
                                    ) {
                                        Support.getInstance().cacheProvider.notifyChange("key_nonage_mode_change", ProfileData.SWITCH_ON)
                                    } else if (oldInfo.nonageSwitch != ProfileData.SWITCH_OFF
                                        && response.nonageSwitch == ProfileData.SWITCH_OFF
                                    ) {
                                        Support.getInstance().cacheProvider.notifyChange("key_nonage_mode_change", ProfileData.SWITCH_OFF)
                                    }
                                    ProfileRepository.saveProfile(response)
                                    cont.resume(Unit)
                                }

                                is CheckTokenError -> {
                                    // Both error objects built in the parser are rethrown as they
                                    // are, wrapped in AccountFlowErrorException.
                                    cont.resumeWithException(AccountFlowErrorException(response))
                                }

                                is ToastError -> {
                                    cont.resumeWithException(AccountFlowErrorException(response))
                                }

                                else -> {
                                    // This branch catches null and any unexpected type.
                                    cont.resumeWithException(AccountFlowErrorException(ToastError()))
                                }
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * 整个登录结束, 标记登录状态
     */
    suspend fun loginDone(params: Unit) {
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - loginDone")
        // Marks the account as logged in on the main dispatcher; this changes only the state flag.
        withContext(Dispatchers.Main) {
            AccountManager.updateLoginState(true)
        }
    }

    /**
     * 一键登录的组装方法
     */
    suspend fun oneKeyLoginUrs(phoneNumber: String): URSAccount {
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - oneKeyLoginUrs")
        // Step 1 gets a one-pass ticket for the phone number. A null ticket ends the flow with
        // OneKeyLoginError.
        val onePassLoginTicket = LoginSdkSuspendApi.OneKeyLogin.getOnePassLoginTicket2(phoneNumber)
            ?: throw AccountFlowErrorException(OneKeyLoginError())
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - oneKeyLoginUrs: one pass result $onePassLoginTicket")
        // Step 2 runs on the Default dispatcher. oneKeyDoTicketLogin folds every SDK error and
        // exception into null, which becomes OneKeyLoginError here.
        return withContext(Dispatchers.Default) {
            oneKeyDoTicketLogin(onePassLoginTicket) ?: throw AccountFlowErrorException(OneKeyLoginError())
        }
    }

    /**
     * 保存用户登录信息
     */
    suspend fun saveAccountData(params: AccountData) {
        // Stores the account through AccountManager on the main dispatcher.
        return withContext(Dispatchers.Main) {
            AccountManager.update(params)
        }
    }

    /**
     * 获取token
     * @param checkAccountStatus 请求参数，失败时返回 UpdateTokenError
     * @param showToastWhenSuccess 是否吐出接口返回的成功msg提示Toast
     */
    suspend fun updateUrsToken(
        params: AccountData, checkAccountStatus: Boolean = false, showToastWhenSuccess: Boolean = true): AccountData {
        NTLog.i(ACCOUNT_FLOW_TAG, "AccountFlowAtomicTasks - updateUrsToken "
                + "${params.mainAccount} $checkAccountStatus $showToastWhenSuccess")
        return suspendCoroutine { cont ->
            VolleyManager.addRequest(
                BodyRequest(
                    RequestDefine.getAccountSecurity(params, checkAccountStatus),
                    Parser2<NGBaseDataBean<PassportResponse>> { s ->
                        JsonUtils.fromJsonToken(s, object : TypeToken<NGBaseDataBean<PassportResponse>>() {})
                    },
                    object : ResponseListener<NGBaseDataBean<PassportResponse>> {
                        override fun onResponse(
                            requestId: Int,
                            response: NGBaseDataBean<PassportResponse>?
                        ) {
                            // The failure type depends on checkAccountStatus. When it is true, the
                            // step throws UpdateTokenError with the server code, or an empty
                            // string if there is no response. When it is false, it throws
                            // MessageDialogError with the server msg, where an empty msg is turned
                            // into null by emptyToNull.
                            if (!ResponseCodeChecker.isSuccessNgCode(response)) {
                                cont.resumeWithException(
                                    AccountFlowErrorException(
                                        if (checkAccountStatus) {
                                            UpdateTokenError(response?.code ?: "")
                                        } else {
                                            MessageDialogError(response?.msg?.emptyToNull())
                                        }
                                    )
                                )
                            } else {
                                val msg = response?.msg ?: ""
                                // A success msg is toasted only when it is non-empty and
                                // showToastWhenSuccess is true. With the default arguments, any
                                // non-empty msg is shown.
                                if (!TextUtils.isEmpty(msg) && showToastWhenSuccess) {
                                    ToastUtils.showToast(Core.context(), msg)
                                }
                                // Updates params in place. passport is replaced only when
                                // encPassport is present, and it is decrypted first. nimAccountId
                                // is replaced only when accountId is non-empty, so an empty or
                                // missing id keeps the old value.
                                response?.data?.encPassport?.let {
                                    params.passport = MessageUtils.decryptPassport(it)
                                }
                                response?.data?.accountId?.emptyToNull()?.let {
                                    params.nimAccountId = it
                                }

                                // Resumes with the same instance it was given, now carrying the
                                // updated fields.
                                cont.resume(params)
                            }
                        }

                        override fun onErrorResponse(requestId: Int, error: VolleyError) {
                            // A network failure uses the net_error string instead of the default
                            // ToastError message.
                            cont.resumeWithException(
                                AccountFlowErrorException(
                                    ToastError(msg = Core.context().getString(R.string.net_error))
                                )
                            )
                        }
                    }
                )
            )
        }
    }

    /**
     * 校验验证码
     * @param params phone to code
     * @return 校验成功后的 URSAccount
     */
    suspend fun verifySmsCode(params: Pair<String, String>): URSAccount {
        NTLog.i(ACCOUNT_FLOW_TAG, "verifySmsCode")
        try {
            // params.first is the phone number and params.second is the SMS code.
            val ursAccount = LoginSdkSuspendApi.UrsSuspendCalls
                .verifySmsCode(
                    phone = params.first,
                    smsCode = params.second
                )
            // phoneLoginType is set only after verification succeeds. A thrown exception skips it.
            ConfigAccount.phoneLoginType = "phoneSms"
            return ursAccount
        } catch (e: SimpleCodeMsgException) {
            // The same number can map differently here than in acquireSmsCode. For example, 412
            // gives SmsCodeVerifyError with the invalid-code string here, but SimpleMsgError with
            // the too-many-times string there. Unlisted codes show the SDK message, and an empty
            // message becomes null.
            throw AccountFlowErrorException(
                when (e.code) {
                    422 -> { SimpleMsgError(Core.context().getString(R.string.biz_login_phone_lock)) }
                    602 -> { SimpleMsgError(Core.context().getString(R.string.biz_login_phone_frozen)) }
                    401, 412, 413 -> { SmsCodeVerifyError(Core.context().getString(R.string.biz_login_invalid_code)) }
                    else -> { ToastError(e.msg?.emptyToNull()) }
                }
            )
        } catch (e: Exception) {
            // Other failures give ToastError with its default message.
            throw AccountFlowErrorException(ToastError())
        }
    }
}
