/*
 * Calls verifySmsCode with each upstream element, cast to a Pair of two Strings, and emits the
 * URSAccount it returns downstream.
 */
package com.netease.community.biz.account.flow

import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.FlowCollector

/**
 * 原子任务执行
 */
@Suppress("UNCHECKED_CAST")
class PhoneLoginVerifySmsCollector<T>(
    private val downstream: FlowCollector<URSAccount>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val downstreamValue =
            tasks.verifySmsCode(value as Pair<String, String>)
        downstream.emit(downstreamValue)
    }
}
