/*
 * Runs a two-step Alipay binding flow and publishes each step's result through LiveData.
 * requestBindParams sends the account, phone, name and ID number to the server and posts the
 * returned parameters, including an authInfo string, to paramData. bindAliPay takes an authInfo
 * string, gets an Alipay auth code off the main thread, and hands it with the same four fields to
 * submitAuthResult, whose outcome is posted to realData. Most failures post an empty bean rather
 * than null, so observers can tell a finished attempt from the initial null state.
 */
package com.netease.community.biz.pc.wallet.alipay

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import auth.AlipayAuth
import request.helpers.ResponseCodeChecker
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import app.util3.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.net.volley.ResponseListener
import parser.Parser2
import request.BodyRequest
import viewmodel.BaseViewModel
import volley.VolleyManager
import app.wallet.WithdrawRequests

class BindAliPayVM : BaseViewModel() {

    companion object {}

    /**
     * Holds the first step's result; starts as null and is written only through postValue from the
     * request callbacks.
     */
    private val mutableParamData = MutableLiveData<BindAliPayParamBean?>(null)
    val paramData: LiveData<BindAliPayParamBean?> = mutableParamData

    private val mutableRealData = MutableLiveData<BindAliPayRealBean?>(null)
    /**
     * Unlike paramData, this is exposed as MutableLiveData, so code outside the view model can
     * also set or reset it.
     */
    val realData: MutableLiveData<BindAliPayRealBean?> = mutableRealData


    fun bindAliPay(
        activity: Activity,
        authInfo: String,
        alipayAccount: String?,
        phoneNum: String?,
        fullName: String?,
        idNum: String?
    ) {
        // AlipayAuth.getAuthCode runs inside launchIo, and its result is then handled on the main
        // dispatcher, where the toast is shown.
        launchIo {
            val authCode = AlipayAuth.getAuthCode(activity, authInfo)
            withContext(Dispatchers.Main) {
                // A null or empty auth code means authorization was not completed. No verify
                // request is sent, and an empty bean ends the wait for realData.
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showToast(activity, "未完成支付宝授权")
                    mutableRealData.postValue(BindAliPayRealBean())
                } else {
                    submitAuthResult(authCode, alipayAccount, phoneNum, fullName, idNum)
                }
            }
        }
    }


    fun requestBindParams(
        alipayAccount: String?,
        phoneNum: String?,
        fullName: String?,
        idNum: String?
    ) {
        val createAlipayBindRequest =
            WithdrawRequests.createAlipayBindRequest(alipayAccount, phoneNum, fullName, idNum)
        VolleyManager.addRequest(
            BodyRequest(
                createAlipayBindRequest,
                BindAliPayParamParser(),
                object : ResponseListener<BindAliPayParamResponseBean> {
                    override fun onResponse(
                        requestId: Int,
                        response: BindAliPayParamResponseBean?
                    ) {
                        // Checks run in order: a success code first, then the two specific codes
                        // 1880004 and 1880005, and only then the generic failure path.
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            mutableParamData.postValue(response?.data)
                            NTLog.d("bind ali pay authInfo = ", response?.data?.authInfo)
                        } else if ("1880004" == response?.code) {
                            // Keeps the server's data and tags it with the code. If response or
                            // data is null, the assignment is skipped and null is posted.
                            response?.data?.errCode = "1880004"
                            mutableParamData.postValue(response?.data)
                        } else if ("1880005" == response?.code) {
                            // Posts a fresh bean that carries only the error code, not any server
                            // data.
                            mutableParamData.postValue(BindAliPayParamBean().apply {
                                this.errCode = "1880005"
                            })
                        } else {
                            // A null or empty msg becomes null through emptyToNull, so the generic
                            // bind-failed text is shown instead.
                            val code = response?.msg?.emptyToNull()
                                ?: "绑定失败"
                            ToastUtils.showToast(Core.context(), code)
                            mutableParamData.postValue(BindAliPayParamBean())
                        }
                    }

                    // Covers network and parse failures: the user sees the generic message and
                    // paramData gets an empty bean.
                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        ToastUtils.showToast(
                            Core.context(),
                            "绑定失败"
                        )
                        mutableParamData.postValue(BindAliPayParamBean())
                    }
                }
            )
        )
    }

    fun submitAuthResult(
        authCode: String?,
        alipayAccount: String?,
        phoneNum: String?,
        fullName: String?,
        idNum: String?
    ) {
        // The auth code goes last, after the same four fields that requestBindParams sent.
        val alipayVerifyRequest = WithdrawRequests.createAlipayVerifyRequest(
            alipayAccount,
            phoneNum,
            fullName,
            idNum,
            authCode
        )
        VolleyManager.addRequest(
            BodyRequest(
                alipayVerifyRequest,
                BindAliPayRealParser(),
                object : ResponseListener<BindAliPayRealResponseBean> {
                    override fun onResponse(
                        requestId: Int,
                        response: BindAliPayRealResponseBean?
                    ) {
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            // The success path posts response data, which may itself be null.
                            mutableRealData.postValue(response?.data)
                        } else {
                            mutableRealData.postValue(BindAliPayRealBean())
                            // Only a null msg falls back to the generic text here. An empty msg is
                            // passed to the toast as it is.
                            val code = response?.msg
                                ?: "绑定失败"
                            ToastUtils.showToast(Core.context(), code)
                        }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        mutableRealData.postValue(BindAliPayRealBean())
                        ToastUtils.showToast(
                            Core.context(),
                            "绑定失败"
                        )
                    }
                }
            )
        )
    }

    /**
     * Turns the raw JSON body into the response bean for BodyRequest; BindAliPayRealParser below
     * does the same for the verify step.
     */
    class BindAliPayParamParser : Parser2<BindAliPayParamResponseBean> {
        override fun parse(jsonStr: String): BindAliPayParamResponseBean {
            return JsonUtils.fromJsonClass(jsonStr, BindAliPayParamResponseBean::class.java)
        }
    }

    class BindAliPayRealParser : Parser2<BindAliPayRealResponseBean> {
        override fun parse(jsonStr: String): BindAliPayRealResponseBean {
            return JsonUtils.fromJsonClass(jsonStr, BindAliPayRealResponseBean::class.java)
        }
    }
}
