/*
 * Replaces each upstream AccountData with the value tasks.updateUrsToken returns for it and emits
 * that downstream. If that call throws, nothing is emitted and the exception propagates to the
 * upstream collect.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen3Collector(
    private val downstream: FlowCollector<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<AccountData> {
    override suspend fun emit(value: AccountData) {
        downstream.emit(
            tasks.updateUrsToken(
                value
            )
        )
    }
}
