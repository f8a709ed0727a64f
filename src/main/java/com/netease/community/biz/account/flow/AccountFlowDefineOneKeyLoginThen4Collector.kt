/*
 * Maps each AccountData through tasks.getProfileDataInLoginFlow and emits the result. Because emit
 * suspends, the next upstream value waits until this call and the downstream emit finish.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen4Collector(
    private val downstream: FlowCollector<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<AccountData> {
    override suspend fun emit(value: AccountData) {
        downstream.emit(
            tasks.getProfileDataInLoginFlow(
                value
            )
        )
    }
}
