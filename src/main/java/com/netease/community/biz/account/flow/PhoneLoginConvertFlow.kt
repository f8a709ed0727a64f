/*
 * Each collect runs the upstream once through a new PhoneLoginConvertCollector, so every element
 * reaches the caller as converted AccountData.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 数据转换
 */
class PhoneLoginConvertFlow(
    private val upstream: Flow<Any?>,
    private val task: AccountFlowConvertTask
) : Flow<AccountData> {
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        upstream.collect(PhoneLoginConvertCollector(collector, task))
    }
}
