/*
 * Each collect runs the upstream through a new PhoneLoginVerifySmsCollector, emitting one
 * URSAccount per upstream Pair, the type PhoneLoginConvertCollector casts its input to.
 */
package com.netease.community.biz.account.flow

import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhoneLoginVerifySmsFlow(
    private val upstream: Flow<Any?>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<URSAccount> {

    override suspend fun collect(collector: FlowCollector<URSAccount>) {
        upstream.collect(PhoneLoginVerifySmsCollector(collector, tasks))
    }

}
