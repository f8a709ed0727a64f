/*
 * Converts login SDK results and failures into this app's account types for the account flow. Each
 * converter runs its body on the IO dispatcher and either returns an AccountData or throws an
 * AccountFlowErrorException. Callers must be in a coroutine because every function suspends.
 */
package com.netease.community.biz.account.flow

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.flow.error.OneKeyLoginError
import com.netease.community.biz.account.flow.error.ToastError
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AccountFlowConvertTask {

    /**
     * AccountFlowErrorException -> OneKeyError, any other throwable is rethrown as is
     */
    suspend fun convertAllErrorToOneKeyError(throwable: Throwable) {
        // Only account flow errors are converted, so other failures reach the caller unchanged.
        if (throwable is AccountFlowErrorException) {
            NTLog.i(accountFlowLogTag(), "AccountFlowConvertTask - convertAllErrorToOneKeyError: ${throwable.error}")
            // The original error is only logged, then replaced by a fresh OneKeyLoginError. This
            // function never returns normally.
            throw AccountFlowErrorException(OneKeyLoginError())
        } else {
            throw throwable
        }
    }

    /**
     * URSAccount to AccountData
     */
    suspend fun convertOneKeyUrsResultToAccountData(result: URSAccount): AccountData {
        return withContext(Dispatchers.IO) {
            // A new AccountData is built from the URS result alone. initId falls back to an empty
            // string when URSdk returns no config for that key.
            AccountData(
                    ydAccount = result.mobileAccount,
                    token = result.token,
                    ssn = result.ssn,
                    initId = URSdk.getConfig("beta_land")?.id ?: ""
            )
        }
    }

    /**
     * No third-party platform is supported: always fails with a toast error
     */
    suspend fun convertThirdPlatformType(type: String): Int {
        return withContext(Dispatchers.IO) {
            // The exception thrown here propagates out of withContext to the caller, so no Int is
            // ever returned.
            throw AccountFlowErrorException(ToastError("不支持的平台"))
        }
    }

    /**
     * This builds the same AccountData as convertOneKeyUrsResultToAccountData, from the same four
     * values.
     */
    suspend fun convertUrsAccountToAccountData(ursAccount: URSAccount): AccountData {
        return withContext(Dispatchers.IO) {
            AccountData(
                ydAccount = ursAccount.mobileAccount,
                token = ursAccount.token,
                ssn = ursAccount.ssn,
                initId = URSdk.getConfig("beta_land")?.id ?: ""
            )
        }
    }

    /**
     * Copies the current account data with the URS login info replaced
     */
    suspend fun updateUrsInfoToAccountData(ursAccount: URSAccount): AccountData {
        return withContext(Dispatchers.IO) {
            // copy keeps every other field of the current account data and overwrites only these
            // four.
            AccountManager.getData().copy(
                    ydAccount = ursAccount.mobileAccount,
                    token = ursAccount.token,
                    ssn = ursAccount.ssn,
                    initId = URSdk.getConfig("beta_land")?.id ?: ""
            )
        }
    }
}
