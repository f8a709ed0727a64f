/*
 * For each upstream Unit, adds the held account data through a call on AccountFlowAtomicTasks
 * itself, not an instance, then forwards Unit.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

internal class GetNimAccountIdThen3Collector(
    private val collector: FlowCollector<Unit>,
    private val data: AccountData
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The same data is added again on every emission.
        AccountFlowAtomicTasks.addSwitchAccountData(data)
        collector.emit(Unit)
    }
}
