/*
 * Final stage: consumes AccountData from upstream and produces one Unit per value after
 * VerifySmsCodeThen4Collector stores it through the given tasks.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 封装的第四步: 存储AccountData数据.
 */
class VerifySmsCodeThen4 @PublishedApi internal constructor(
    private val upstream: Flow<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {
    /**
     * The caller sees one Unit for each AccountData that was saved.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(VerifySmsCodeThen4Collector(collector, tasks))
    }
}
