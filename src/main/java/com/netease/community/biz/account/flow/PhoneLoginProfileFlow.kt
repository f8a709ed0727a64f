/*
 * Collecting this flow drives the upstream through PhoneLoginProfileCollector, so the caller gets
 * one Unit per upstream element after its profile fetch.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取最新个人信息
 */
class PhoneLoginProfileFlow(
    private val upstream: Flow<Any?>,
    private val tasks: AccountFlowAtomicTasks,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(PhoneLoginProfileCollector(collector, tasks))
    }
}
