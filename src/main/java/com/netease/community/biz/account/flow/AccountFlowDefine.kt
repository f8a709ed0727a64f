/*
 * Builds each account operation (adding or switching accounts, checking the token, login by one
 * key or phone, re-login after an environment change, SMS verification) as a Flow chain. Each
 * chain starts from emptyAccountFlow or a seed value given to accountFlowOf. It then applies its
 * numbered step extensions in a fixed order, and most chains end with accountFlowContract. The
 * steps receive AccountFlowAtomicTasks or AccountFlowConvertTask, and several chains also pass
 * along account data read from AccountManager when the function is called.
 */
package com.netease.community.biz.account.flow

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * Stateless holder of flow factories; each call builds a new chain.
 */
object AccountFlowDefine {

    /**
     * 添加小号.
     */
    fun addSwitchAccount(beforeAccountData: AccountData, accountData: AccountData): Flow<Unit> {
        return emptyAccountFlow()
            .addSwitchAccountStep(beforeAccountData, accountData)
            .accountFlowContract()
    }

    /**
     * 校验现有的token并获取profile
     */
    fun checkTokenAndGetProfile(): Flow<Unit> {
        return emptyAccountFlow()
            .checkTokenAndGetProfileStep1(AccountFlowAtomicTasks)
            .checkTokenAndGetProfileStep2(AccountFlowAtomicTasks)
            .accountFlowContract()
    }

    /**
     * 获取NIM账号ID
     */
    fun getNimAccountId(): Flow<Unit> {
        val oldAccountData = AccountManager.getData()
        return accountFlowOf(AccountManager.getData())
            .getNimAccountIdStep1(AccountFlowAtomicTasks)
            .getNimAccountIdStep2(AccountFlowAtomicTasks)
            .getNimAccountIdStep3(oldAccountData)
            .accountFlowContract()
    }

    /**
     * Single-step chain with no seed value.
     */
    fun getProfile(): Flow<Unit> {
        return emptyAccountFlow()
            .getProfileStep(AccountFlowAtomicTasks)
            .accountFlowContract()
    }

    /**
     * 一键登录
     */
    fun oneKeyLogin(phoneNumber: String): Flow<Unit> {
        NTLog.i(accountFlowLogTag(), "oneKeyLogin start")
        // Captured at call time and handed to step 6, so that step can compare against or restore
        // the pre-login account.
        val oldAccountData = AccountManager.getData()
        return accountFlowOf(phoneNumber)
            .oneKeyLoginStep1(AccountFlowAtomicTasks)
            .oneKeyLoginStep2(AccountFlowConvertTask)
            .oneKeyLoginStep3(AccountFlowAtomicTasks)
            .oneKeyLoginStep4(AccountFlowAtomicTasks)
            .oneKeyLoginStep5(AccountFlowAtomicTasks)
            .oneKeyLoginStep6(oldAccountData)
            .catch { cause -> oneKeyLoginIfError(AccountFlowConvertTask, cause) }
            .oneKeyLoginStep7(AccountFlowAtomicTasks)
            .accountFlowContract()
    }

    /**
     * 手机号登录
     */
    fun phoneLogin(
        phoneNumber: String,
        smsCode: String,
        needAddRootAccount: Boolean = true
    ): Flow<Unit> {
        NTLog.i(accountFlowLogTag(), "phoneLogin start")
        val oldAccountData = AccountManager.getData()
        // The seed pairs the phone number with the SMS code; needAddRootAccount defaults to true
        // and reaches only step 6, together with the call-time snapshot.
        return accountFlowOf(Pair(phoneNumber, smsCode))
            .phoneLoginStep1(AccountFlowAtomicTasks)
            .phoneLoginStep2(AccountFlowConvertTask)
            .phoneLoginStep3(AccountFlowAtomicTasks)
            .phoneLoginStep4(AccountFlowAtomicTasks)
            .phoneLoginStep5(AccountFlowAtomicTasks)
            .phoneLoginStep6(needAddRootAccount, oldAccountData)
            .phoneLoginStep7(AccountFlowAtomicTasks)
            .accountFlowContract()

    }

    /**
     * 环境变更后重新登录
     */
    fun reLoginForEnvChange(): Flow<Unit> {
        return accountFlowOf(AccountManager.getData())
            .reLoginForEnvChangeStep1(AccountFlowAtomicTasks)
            .reLoginForEnvChangeStep2(AccountFlowAtomicTasks)
            .reLoginForEnvChangeStep3()
            .reLoginForEnvChangeStep4(AccountFlowAtomicTasks)
            .accountFlowContract()
    }

    /**
     * 切换账号
     */
    fun switchAccount(accountData: AccountData): Flow<Unit> {
        return emptyAccountFlow()
            .switchAccountStep1(accountData)
            .switchAccountStep2()
            .switchAccountStep3(accountData)
            .accountFlowContract()
    }

    /**
     * 验证并绑定新的手机号
     */
    fun verifySmsCodeAndBindNewPhone(phoneNumber: String, smsCode: String): Flow<Unit> {
        NTLog.i(accountFlowLogTag(), "verifySmsCodeAndCheckBindState")
        // Seeded with the phone and code pair; step 3 receives the phone number again directly,
        // and the chain returns after step 4.
        return accountFlowOf(Pair(phoneNumber, smsCode))
            .verifyBindStep1(AccountFlowAtomicTasks)
            .verifyBindStep2(AccountFlowConvertTask)
            .verifyBindStep3(phoneNumber)
            .verifyBindStep4()
    }

    /**
     * 验证并修改账户信息
     */
    fun verifySmsCodeAndUpdateAccountInfo(phoneNumber: String, smsCode: String): Flow<Unit> {
        NTLog.i(accountFlowLogTag(), "verifySmsCode")
        return accountFlowOf(Pair(phoneNumber, smsCode))
            .verifyUpdateStep1(AccountFlowAtomicTasks)
            .verifyUpdateStep2(AccountFlowConvertTask)
            .verifyUpdateStep3()
            .verifyUpdateStep4(AccountFlowAtomicTasks)
            .accountFlowContract()
    }

    /**
     * 获取验证码
     */
    fun acquireSmsCode(phoneNumber: String): Flow<Unit> {
        NTLog.i(accountFlowLogTag(), "acquireSmsCode start")
        // The lambda's phone is the seeded phoneNumber, so this chain has one step before the
        // contract.
        return accountFlowOf(phoneNumber)
            .then { phone -> AccountFlowAtomicTasks.acquireSmsCode(phone) }
            .accountFlowContract()
    }

    /**
     * 切换账号时: 清除老的账号信息、登录新的账号
     */
    internal suspend fun clearOldAndLoginNewWhenSwitchAccount(
        oldAccountData: AccountData,
        newAccountData: AccountData,
        newProfileData: ProfileData,
    ) {
        // Logs both main accounts and the new nick before any switching work starts.
        NTLog.i(
            accountFlowLogTag(),
            "clearOldAndLoginNewWhenSwitchAccount old:${oldAccountData.mainAccount} new:${newAccountData.mainAccount} newProfile:${newProfileData.nick}"
        )
        // withContext suspends until its block finishes, so clearing the old account completes on
        // the main dispatcher before the second block starts.
        withContext(Dispatchers.Main) {
            // 清除老的账户信息
            clearOldAccountAndLogin(
                oldAccountData,
                newAccountData,
                newProfileData
            )
        }

        // Runs only after the first block returns; if clearing throws, this block is never
        // reached.
        withContext(Dispatchers.Main) {
            // 重新登录新的账号
            loginNewAccount()
        }
    }

    /**
     * Builds ClearOldAndLoginNewWhenSwitchAccount2 from the three values and invokes it with the
     * current main-dispatcher scope as the receiver.
     */
    private suspend fun CoroutineScope.clearOldAccountAndLogin(
        oldAccountData: AccountData,
        newAccountData: AccountData,
        newProfileData: ProfileData,
    ) = ClearOldAndLoginNewWhenSwitchAccount2(oldAccountData, newAccountData, newProfileData)(this)

    /**
     * Invokes a new ClearOldAndLoginNewWhenSwitchAccount3 with the current scope; it takes no
     * account data of its own.
     */
    private suspend fun CoroutineScope.loginNewAccount() = ClearOldAndLoginNewWhenSwitchAccount3()(this)
}
