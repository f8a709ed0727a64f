/*
 * Account helpers that start fire-and-forget coroutines on GlobalScope to run AccountFlowDefine
 * flows, clear local account and profile state, and send the server logout request through Volley.
 * logOut resets state synchronously, then sends the logout request for the captured old account
 * and logs out of URSdk in the background. changeEnv reuses syncAccountInfo before logging in
 * again.
 */
package com.netease.community.biz.account.util

import app.request2.RequestDefine
import app.net.volley.ResponseListener
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.flow.AccountFlowDefine
import com.netease.community.biz.account.flow.accountLogTag
import com.netease.community.biz.account.flow.collectAccountFlow
import com.netease.community.biz.account.flow.api.LoginSdkSuspendApi
import com.netease.community.biz.account.flow.errorHandler.AccountErrorHandlerManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.loginapi.URSdk
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import request.ConfiguredRequest
import app.util3.JsonUtils
import volley.VolleyManager

object AccountBizUtils {

    /**
     * Logs only whether the stored token and the URSdk beta_land token are present, never their
     * values. It then runs the check on the main thread and hands any failure to a new
     * AccountErrorHandlerManager.
     */
    @JvmStatic
    fun checkTokenAndGetProfile() {
        accountLogTag().also { tag ->
            AccountManager.getData().token.also { configToken ->
                URSdk.getConfig("beta_land").let { config ->
                    NTLog.i(
                        tag,
                        "AccountBizUtils - checkTokenAndGetProfile configToken:${!configToken.isNullOrEmpty()} ursToken:${!config?.token.isNullOrEmpty()}"
                    )
                }
            }
        }

        GlobalScope.launch(Dispatchers.Main) {
            AccountFlowDefine.checkTokenAndGetProfile()
                .collectAccountFlow({
                    NTLog.i(accountLogTag(), "AccountBizUtils - checkTokenAndGetProfile: pass")
                }, { error ->
                    NTLog.i(
                        accountLogTag(),
                        "AccountBizUtils - checkTokenAndGetProfile: fail , error is $error"
                    )
                    AccountErrorHandlerManager().handleError(error)
                })
        }

    }

    /**
     * Both callbacks are empty, so the caller learns nothing of success or failure.
     */
    @JvmStatic
    fun getProfile() {
        NTLog.i(accountLogTag(), "AccountBizUtils - getProfile")
        GlobalScope.launch(Dispatchers.Main) {
            AccountFlowDefine.getProfile()
                .collectAccountFlow({
                }, {
                })
        }
    }

    /**
     * Uses the defaults of logOut: the account from AccountManager and no finish callback.
     */
    @JvmStatic
    fun logOutFrom(from: String) {
        logOut(from)
    }

    /**
     * logOut，非切换账号时会进行网络请求
     */
    @JvmStatic
    fun logOut(
        from: String,
        currentAccountData: AccountData? = null,
        onFinish: (() -> Unit)? = null
    ) {
        // Captured before the account is cleared so the logout request still carries the old account.
        val currentData = currentAccountData ?: AccountManager.getData()
        // mainAccount is read from the argument only, so it logs null when the caller relied on
        // the default.
        NTLog.i(accountLogTag(), "AccountBizUtils - logOut from $from ${currentAccountData?.mainAccount}")
        ProfileManager.update(ProfileData())
        AccountManager.update(AccountData())
        AccountManager.updateLoginState(false)
        ConfigDefault.setJoinedHives("")
        ConfigDefault.setHomeTabLastVisited("")
        ConfigDefault.setHiveTabLastVisited("")
        // For FROM_SWITCH_ACCOUNT nothing is sent and onFinish is not called, although the state
        // above is still cleared.
        if (from != "FROM_SWITCH_ACCOUNT") {
            GlobalScope.launch(Dispatchers.IO) {
                // Runs as a child coroutine, so the logout request is enqueued alongside the URS
                // logout rather than after it.
                launch {
                    syncAccountInfo(currentData)
                }
                // Any URS logout exception is dropped, so the local logout stands even if the SDK
                // call fails.
                try {
                    LoginSdkSuspendApi.UrsSuspendCalls.logOut()
                } catch (none: Exception) {
                }
            }
            // Runs right after the coroutine is launched, before either network call has finished.
            onFinish?.invoke()
        }
    }

    /**
     * Launched without a dispatcher, so it starts on Dispatchers.Default. onFinish gets true on
     * success and false on failure.
     */
    fun requestNimAccountId(onFinish: ((success: Boolean) -> Unit)?) {
        GlobalScope.launch {
            AccountFlowDefine.getNimAccountId()
                .collectAccountFlow(success = {
                    onFinish?.invoke(true)
                }, fail = {
                    onFinish?.invoke(false)
                })
        }
    }

    /**
     * Enqueues the logout request built from the given account. The response is parsed into
     * BaseCodeMsgBean, and both listener methods ignore the outcome, so callers never wait on it.
     */
    fun syncAccountInfo(currentData: AccountData) {
        VolleyManager.addRequest(
            ConfiguredRequest(
                RequestDefine.getLogoutRequest(currentData),
                { response: String ->
                    JsonUtils.fromJsonToken(response, object : TypeToken<BaseCodeMsgBean>() {})
                },
                object : ResponseListener<BaseCodeMsgBean> {
                    override fun onResponse(requestId: Int, response: BaseCodeMsgBean) {
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError) {
                    }

                }
            )
        )
    }

    /**
     * Unlike logOut, this only marks the user as logged out and keeps AccountData and ProfileData.
     * It then logs in again for the new environment and reports the result through onFinish.
     */
    fun changeEnv(onFinish: (Boolean) -> Unit) {
        GlobalScope.launch {
            syncAccountInfo(AccountManager.getData())
            AccountManager.updateLoginState(false)
            AccountFlowDefine.reLoginForEnvChange()
                .collectAccountFlow({
                    onFinish.invoke(true)
                }, {
                    onFinish.invoke(false)
                })
        }
    }
}
