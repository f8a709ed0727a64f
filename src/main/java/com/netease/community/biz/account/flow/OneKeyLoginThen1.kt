/*
 * Maps a flow of strings to a flow of URSAccount; each upstream string goes to the one-key URS
 * login task.
 */
package com.netease.community.biz.account.flow

import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyLoginThen1(
    private val upstream: Flow<String>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<URSAccount> {
    override suspend fun collect(collector: FlowCollector<URSAccount>) {
        upstream.collect(OneKeyLoginThen1Collector(collector, tasks))
    }
}
