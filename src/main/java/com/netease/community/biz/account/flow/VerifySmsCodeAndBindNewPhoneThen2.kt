/*
 * Adapts a URS account flow into an AccountData flow: each collect re-collects the source and
 * converts accounts one by one through the task.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each URS account emitted by [source] into [AccountData].
 */
class VerifySmsCodeAndBindNewPhoneThen2(
    private val source: Flow<URSAccount>,
    private val task: AccountFlowConvertTask,
) : Flow<AccountData> {
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        source.collect { ursAccount ->
            val result = task.convertUrsAccountToAccountData(ursAccount)
            // Emits inside the upstream collect, so the source waits until downstream finishes
            // with each result.
            collector.emit(result)
        }
    }
}
