/*
 * Chains PhoneLoginThen7Collector onto source. Nothing runs until collect is called, and each
 * collect call collects source again.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhoneLoginThen7Flow(
    private val source: Flow<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(PhoneLoginThen7Collector(collector, tasks))
    }

}
