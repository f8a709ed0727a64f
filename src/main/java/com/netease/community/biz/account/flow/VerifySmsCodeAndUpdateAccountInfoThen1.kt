package com.netease.community.biz.account.flow

import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Verifies the SMS code for each pair emitted by [source] and emits the resulting account.
 */
class VerifySmsCodeAndUpdateAccountInfoThen1(
    private val source: Flow<Pair<String, String>>,
    private val tasks: AccountFlowAtomicTasks,
) : Flow<URSAccount> {
    override suspend fun collect(collector: FlowCollector<URSAccount>) {
        source.collect {
            // Each pair is verified before the next is taken; an exception from verifySmsCode ends
            // collection and reaches the collector.
            val result = tasks.verifySmsCode(it)
            collector.emit(result)
        }
    }
}
