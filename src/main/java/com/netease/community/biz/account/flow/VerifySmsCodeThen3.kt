/*
 * Wraps an AccountData flow so that each value passes through
 * AccountFlowAtomicTasks.updateUrsToken in VerifySmsCodeThen3Collector before it reaches the
 * caller.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 封装的第三步: 更新URS token.
 */
class VerifySmsCodeThen3 @PublishedApi internal constructor(
    private val upstream: Flow<AccountData>
) : Flow<AccountData>{
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        upstream.collect(VerifySmsCodeThen3Collector(collector))
    }
}
