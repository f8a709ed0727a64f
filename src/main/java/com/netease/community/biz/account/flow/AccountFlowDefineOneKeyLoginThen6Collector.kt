/*
 * On every upstream Unit, passes the constructor's data, not anything from upstream, to
 * AccountFlowAtomicTasks.addSwitchAccountData, then emits Unit. Repeated signals pass the same
 * data again.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen6Collector(
    private val downstream: FlowCollector<Unit>,
    private val data: AccountData
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        AccountFlowAtomicTasks.addSwitchAccountData(
            data
        )
        downstream.emit(Unit)
    }
}
