/*
 * Adds the profile-fetch step after source. Each collect call builds a fresh
 * ReLoginForEnvChangeThen2Collector that uses the same tasks instance.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReLoginForEnvChangeThen2Flow(
    private val source: Flow<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<AccountData> {

    override suspend fun collect(collector: FlowCollector<AccountData>) {
        source.collect(ReLoginForEnvChangeThen2Collector(collector, tasks))
    }

}
