/*
 * Wraps a downstream collector so each Unit from upstream first runs the account-switch step for
 * the stored old and new accounts, then passes it on.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class AddSwitchAccountCollector(private val downstream: FlowCollector<Unit>, private val oldAccountData: AccountData, private val newAccountData: AccountData) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The profile is read on every emit, not captured when the collector is built.
        AccountFlowDefine.clearOldAndLoginNewWhenSwitchAccount(
            oldAccountData, newAccountData, ProfileManager.getProfile())
        downstream.emit(value)
    }
}
