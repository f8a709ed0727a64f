/*
 * Wraps a Unit flow so that every upstream signal first registers the account data fixed at
 * construction as switch account data.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetNimAccountIdThen3(
    private val upstream: Flow<Unit>,
    private val data: AccountData
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(GetNimAccountIdThen3Collector(collector, data))
    }
}
