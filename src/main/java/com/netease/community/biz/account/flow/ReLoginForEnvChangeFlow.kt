/*
 * Flow for logging in again after an environment change. Collecting it collects source through
 * ReLoginForEnvChangeCollector, so each source emission runs loginDone before the caller's
 * collector sees it.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *  切换环境重新登录的flow
 *
 */
internal class ReLoginForEnvChangeFlow(
        private val source: Flow<Unit>,
        private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
                ReLoginForEnvChangeCollector(collector, tasks = tasks)
        )
    }
}
