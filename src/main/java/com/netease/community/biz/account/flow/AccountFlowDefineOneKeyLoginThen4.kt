/*
 * Adds the getProfileDataInLoginFlow step to an AccountData flow. Each collection wraps the
 * downstream collector in a new AccountFlowDefineOneKeyLoginThen4Collector and collects the
 * upstream with it, so nothing runs until collected.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen4(
    private val upstream: Flow<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<AccountData> {
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        upstream.collect(
            AccountFlowDefineOneKeyLoginThen4Collector(
                downstream = collector,
                tasks = tasks
            )
        )
    }
}
