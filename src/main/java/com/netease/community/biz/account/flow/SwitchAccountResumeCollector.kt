/*
 * Collector that finishes an account switch. For each ProfileData it passes the current
 * AccountManager account, the new account data and the profile to
 * clearOldAndLoginNewWhenSwitchAccount, then emits Unit.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchAccountResumeCollector(
        private val collector: FlowCollector<Unit>,
        private val data: AccountData
) : FlowCollector<ProfileData> {

    override suspend fun emit(value: ProfileData) {
        /**
         * 清理旧账号的数据，登录新账号的数据
         */
        AccountFlowDefine.clearOldAndLoginNewWhenSwitchAccount(
                AccountManager.getData(), data, value
        )
        // Unit goes downstream only after the clear-and-login call returns, and nothing is emitted
        // if that call throws.
        collector.emit(Unit)
    }
}
