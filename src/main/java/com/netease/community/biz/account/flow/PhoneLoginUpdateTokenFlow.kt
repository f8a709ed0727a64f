/*
 * Collecting this flow collects the upstream through a new PhoneLoginUpdateTokenCollector, so the
 * caller receives one AccountData per upstream element, as returned by updateUrsToken.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 更新URS Token
 */
class PhoneLoginUpdateTokenFlow(
    private val upstream: Flow<Any?>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<AccountData> {
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        upstream.collect(PhoneLoginUpdateTokenCollector(collector, tasks))
    }
}
