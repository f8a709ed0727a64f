/*
 * Collector that turns each upstream Unit into the AccountData returned by
 * AccountFlowAtomicTasks.updateUrsToken(data, true) and emits that downstream.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchAccountCollector(private val collector: FlowCollector<AccountData>,
                                      private val data: AccountData
) : FlowCollector<Unit> {

    /**
     * The incoming Unit carries nothing, so every emission reuses the same data given at
     * construction.
     */
    override suspend fun emit(value: Unit) {
        collector.emit(
                AccountFlowAtomicTasks.updateUrsToken(data, true)
        )
    }

}
