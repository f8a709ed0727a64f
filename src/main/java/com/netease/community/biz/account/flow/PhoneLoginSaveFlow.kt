/*
 * Each collect feeds the upstream into a new PhoneLoginSaveCollector, turning every AccountData
 * element into one Unit emission after it is saved.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存数据
 */
class PhoneLoginSaveFlow(
    private val upstream: Flow<Any?>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(PhoneLoginSaveCollector(collector, tasks))
    }
}
