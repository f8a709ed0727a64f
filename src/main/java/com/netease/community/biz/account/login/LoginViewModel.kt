/*
 * Holds the login screen's state as LiveData: the prefetched phone-number result and the chosen
 * login method, one-key or SMS code. Choosing one-key starts a phone-number prefetch whose result
 * is posted back into the account state. The flow factories wrap `AccountFlowDefine` calls, with
 * the number taken from that state or passed in.
 */
package com.netease.community.biz.account.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import timing.CostTimer
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.account.data.PrefetchPhoneNumberInfo as AccountState
import com.netease.community.biz.account.flow.AccountFlowDefine
import com.netease.community.biz.account.flow.api.LoginSdkSuspendApi
import com.netease.newsreader.common.base.log.NTTagCategory
import kotlinx.coroutines.flow.Flow
import log.LogTag
import viewmodel.BaseViewModel

class LoginViewModel : BaseViewModel() {

    /**
     * Starts as not loaded. A prefetch or `postPhoneNumber` marks it loaded.
     */
    private val loginState = MutableLiveData(AccountState(false))
    val loginStateLiveData: LiveData<AccountState> = loginState

    enum class PhoneLoginType {
        OneKey,
        SmsCode;
    }

    private val loginType = MutableLiveData(PhoneLoginType.OneKey)
    val loginTypeLiveData: LiveData<PhoneLoginType> = loginType

    fun setLoginType(target: PhoneLoginType) {
        // `postValue` applies later on the main thread, but the prefetch starts at once whenever
        // one-key is chosen.
        loginType.postValue(target)
        if (target == PhoneLoginType.OneKey) {
            oneKeyLogin()
        }
    }

    fun oneKeyLogin() {
        val costTimer = CostTimer()
        costTimer.start()
        // Read before prefetching. The first prefetch always posts, even a null number, while
        // later ones post only a non-empty number. For example, first null gives loaded with no
        // number, a second null posts nothing, and a later real number replaces it.
        val needCheckPreState = loginState.value?.loaded == true
        LoginSdkSuspendApi.OneKeyLogin.prefetchPhoneNumber { phone: String? ->
            NTLog.i(logger, "prefetch phone number result : $phone")
            if (!needCheckPreState || !phone.isNullOrEmpty()) {
                loginState.postValue(AccountState(true, phone))
                App.getInstance().log("onePass prefetchPhoneNumber, cost time = ${costTimer.cost()}")
            }
        }
    }

    fun getSendSmsFlow(): Flow<Unit> {
        // With no prefetched number, an empty string is passed to `oneKeyLogin`.
        val phoneNumber = loginState.value?.phoneNumber ?: ""
        return AccountFlowDefine.oneKeyLogin(phoneNumber)
    }

    fun verifySmsFlow(phoneNumber: String, smsCode: String): Flow<Unit> {
        return AccountFlowDefine.phoneLogin(phoneNumber, smsCode)
    }

    fun getBindFlow(phoneNumber: String): Flow<Unit> {
        return AccountFlowDefine.acquireSmsCode(phoneNumber)
    }

    fun reportLoginEvent(phoneNumber: String, description: String) {

    }

    /**
     * Marks the state loaded even when `number` is null.
     */
    fun postPhoneNumber(number: String?) {
        loginState.postValue(AccountState(true, number))
    }

    companion object {
        private val logger = LogTag.create(NTTagCategory.LOGIN, "LoginViewModel")
    }
}
