/*
 * Adds a step to a Unit flow that hands on the AccountData fixed at construction. Each collection
 * collects the upstream through a new AccountFlowDefineOneKeyLoginThen6Collector holding that same
 * data.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen6(
    private val upstream: Flow<Unit>,
    private val data: AccountData
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            AccountFlowDefineOneKeyLoginThen6Collector(
                downstream = collector,
                data = data
            )
        )
    }
}
