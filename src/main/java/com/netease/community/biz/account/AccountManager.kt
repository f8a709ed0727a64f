/*
 * Keeps the current account (yd account, token, ssn, init id, passport and NIM account id) as a
 * ProfileHolder singleton. Its live data is filled from ConfigAccount when the object is first
 * touched, and saveData writes every field back to ConfigAccount. Login and logout travel
 * separately through loginStateLiveData, which only updateLoginState feeds, so the account data
 * and the login flag change through different calls.
 */
package com.netease.community.biz.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ConfigAccount
import com.netease.newsreader.common.base.log.NTTagCategory
import profile.ProfileHolder
import log.LogTag

object AccountManager : ProfileHolder<AccountData>() {
    private val logTag = LogTag.create(NTTagCategory.LOGIN, "AccountManager")
    /**
     * LiveData<Boolean>，login & logout的eventBus
     */
    private val loginState = MutableLiveData<Boolean>()
    val loginStateLiveData:LiveData<Boolean> = loginState

    init {
        // Runs on first access to the object, so the stored account replaces the value the live
        // data held before.
        initInternal()
    }

    override fun createDefaultData() = AccountData()

    private fun initInternal() {
        val profileData = getLiveData()
        val accountData = AccountData(
            ConfigAccount.accountDataYdAccount,
            ConfigAccount.accountDataToken,
            ConfigAccount.accountDataSsn,
            ConfigAccount.accountDataInitId,
            nimAccountId = ConfigAccount.nimAccountId
        )
        accountData.passport = ConfigAccount.accountDataPassport
        NTLog.d(logTag,"AccountManager - initInternal: $accountData")
        // setValue, unlike postValue, must run on the main thread; the new account is visible as
        // soon as this line returns.
        profileData.value = accountData
    }

    fun isLogin2() = getData().isLogin()

    override fun saveData(newData: AccountData) {
        NTLog.d(logTag,"AccountManager - saveData: $newData, ${newData.passport}")
        ConfigAccount.accountDataInitId = newData.initId
        ConfigAccount.accountDataSsn = newData.ssn
        // A null passport is written as an empty string.
        ConfigAccount.accountDataPassport = newData.passport ?: ""
        ConfigAccount.accountDataToken = newData.token
        ConfigAccount.accountDataYdAccount = newData.ydAccount
        ConfigAccount.nimAccountId = newData.nimAccountId
    }

    fun updateLoginState(isLogin:Boolean){
        NTLog.i(logTag,"AccountManager - updateLoginState: $isLogin")
        // postValue may be called from any thread; if several posts land before the main thread
        // runs, observers receive only the last one.
        loginState.postValue(isLogin)
    }
}
