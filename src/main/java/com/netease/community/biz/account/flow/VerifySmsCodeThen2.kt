/*
 * Second step of the SMS verification chain: it turns a Flow of URSAccount into a Flow of
 * AccountData using the stored convert task.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VerifySmsCodeThen2 @PublishedApi internal constructor(
    private val upstream: Flow<URSAccount>,
    private val task: AccountFlowConvertTask
) : Flow<AccountData> {
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        // Each collect collects upstream again, so the upstream work runs once per collector.
        upstream.collect(VerifySmsCodeThen2Collector(collector, task))
    }
}
