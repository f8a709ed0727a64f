/*
 * Calls tasks.saveAccountData on each AccountData and emits Unit only after that call returns.
 * Later stages therefore get no account data, and a throwing save emits nothing.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen5Collector(
    private val downstream: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<AccountData> {
    override suspend fun emit(value: AccountData) {
        tasks.saveAccountData(
            value
        )
        downstream.emit(Unit)
    }
}
