package com.netease.community.biz.account.flow.api

import android.content.Context
import com.netease.community.biz.account.AccountManager
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.OnePassLoginTicket
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.URSAPIs
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.loginapi.expose.vo.URSAccount
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration
import com.netease.urs.android.sfl.OnePassSdkFactory
import com.netease.urs.android.sfl.callback.Callback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The login SDK's callback calls as suspend functions: URS (SMS code, token check, logout) and
 * one-pass (carrier one-key) login. A URS failure is thrown as [SimpleCodeMsgException] (or
 * [SmsCodeAcquireException] for an SMS code request) carrying the SDK's code and message.
 */
object LoginSdkSuspendApi {

    private const val URS_PRODUCT = "beta_land"
    private const val ONE_PASS_PRODUCT = "YOUR_URS_PRODUCT_ID"

    private val onePassSdk: OnePassSdkFactory = OnePassSdkFactory.getInstance(ONE_PASS_PRODUCT)

    private val initFinished = MutableStateFlow(false)

    /**
     * Becomes true once the one-pass SDK is set up, so a login page can start prefetching the
     * phone number.
     */
    val finishedFlow: StateFlow<Boolean> = initFinished

    init {
        initFinished.value = true
    }

    object UrsSuspendCalls {

        /**
         * Runs one URS call; resumes with the SDK's result or throws what [onError] builds from
         * the SDK's code and message.
         */
        private suspend fun call(
            onError: (code: Int, msg: String?) -> Exception,
            block: (URSAPIs) -> Unit
        ): Any? = suspendCoroutine { cont ->
            val apis = URSdk.attach(URS_PRODUCT, object : URSAPICallback {
                override fun onSuccess(api: URSAPI, result: Any?, tag: Any?) {
                    cont.resume(result)
                }

                override fun onError(
                    api: URSAPI, errorType: Int, code: Int, aidecode: Int,
                    msg: String?, error: Any?, tag: Any?
                ) {
                    cont.resumeWithException(onError(code, msg))
                }
            })
            block(apis)
        }

        suspend fun acquireSmsCode(phoneNumber: String) {
            call({ code, msg -> SmsCodeAcquireException(code, msg) }) {
                it.aquireSmsCode(phoneNumber, URSCaptchaConfiguration())
            }
        }

        suspend fun verifySmsCode(phone: String, smsCode: String): URSAccount {
            return call({ code, msg -> SimpleCodeMsgException(code, msg) }) {
                it.vertifySmsCode(phone, smsCode, LoginOptions())
            } as? URSAccount ?: throw UrsResponseEmptyException()
        }

        /**
         * Checks the signed-in account's token with URS.
         */
        suspend fun checkToken(): URSAccount {
            val token = AccountManager.getData().token
            return call({ code, msg -> SimpleCodeMsgException(code, msg) }) {
                it.requestCheckToken(LoginOptions.AccountType.MOBILE, token)
            } as? URSAccount ?: throw UrsResponseEmptyException()
        }

        suspend fun logOut() {
            val token = URSdk.getConfig(URS_PRODUCT)?.token ?: ""
            call({ code, msg -> SimpleCodeMsgException(code, msg) }) {
                it.requestLogout(token)
            }
        }
    }

    object OneKeyLogin {

        /**
         * 1 telecom, 2 mobile, 3 unicom; any other value when the carrier is unknown.
         */
        fun getOperatorType2(context: Context): Int = onePassSdk.getOperatorType(context)

        /**
         * Gets the carrier's number for this SIM; [callback] gets null when there is none.
         */
        fun prefetchPhoneNumber(callback: (String?) -> Unit) {
            onePassSdk.prefetchMobileNumber(object : Callback<String> {
                override fun onSuccess(result: String) {
                    callback(result)
                }

                override fun onError(code: Int, msg: String) {
                    callback(null)
                }
            })
        }

        /**
         * The carrier's login ticket for [phoneNumber], null when the carrier gives none.
         */
        suspend fun getOnePassLoginTicket2(phoneNumber: String): OnePassLoginTicket? =
            suspendCoroutine { cont ->
                onePassSdk.getOnePassLoginTicket(phoneNumber, object : Callback<OnePassLoginTicket> {
                    override fun onSuccess(result: OnePassLoginTicket) {
                        cont.resume(result)
                    }

                    override fun onError(code: Int, msg: String) {
                        cont.resume(null)
                    }
                })
            }
    }
}
