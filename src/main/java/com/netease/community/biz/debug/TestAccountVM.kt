/*
 * Supplies a fixed list of test accounts and switches the app to one of them, reporting progress
 * through a LiveData state. A switch logs out the current user first. It then runs a phone login
 * flow in a background block and posts Success or ERROR when the flow finishes.
 */
package com.netease.community.biz.debug

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.flow.AccountFlowDefine
import com.netease.community.biz.account.flow.collectResult
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.nr.biz.pc.sync.Encrypt

class TestAccountVM : BaseViewModel() {

    sealed class UiState {
        object Idle : UiState()
        object Switching : UiState()
        object Success : UiState()
        data class ERROR(val message: String) : UiState()
    }

    /**
     * The range is inclusive, so it yields 201 accounts from 14010000300 to 14010000500, each with
     * the default description.
     */
    private val accounts: List<TestAccountBean> = (14010000300L..14010000500L).map { account ->
        TestAccountBean(account = account.toString())
    }

    private val uiState = MutableLiveData<UiState>(UiState.Idle)

    fun getAccounts(): List<TestAccountBean> = accounts

    fun getUiState(): MutableLiveData<UiState> = uiState

    fun switchToAccount(account: String) {
        NTLog.i("TestAccountVM", "switchToAccount: $account")
        // This is set synchronously through value, so the method must be called on the main
        // thread; the later results use postValue from inside the background block.
        uiState.value = UiState.Switching

        AccountBizUtils.logOut("testAccount")

        launchIo {
            val encryptedParams = "pAlW2PizMDtn3VhqTev0Uw=="
            // The fixed parameter string goes through Encrypt.getDecryptedParams, and the result
            // is the second argument to phoneLogin.
            val decryptedParams = Encrypt.getDecryptedParams(encryptedParams)
            val loginFlow = AccountFlowDefine.phoneLogin(
                account,
                decryptedParams,
                false
            )

            loginFlow.collectResult(
                {
                    uiState.postValue(UiState.Success)
                },
                { error ->
                    uiState.postValue(UiState.ERROR("登录失败，请重试"))
                }
            )
        }
    }

    companion object
}
