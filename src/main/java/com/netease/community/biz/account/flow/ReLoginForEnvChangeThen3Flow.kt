/*
 * The last stage of the re-login chain. It converts source's AccountData emissions into Unit, one
 * Unit per upstream value.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReLoginForEnvChangeThen3Flow(
    private val source: Flow<AccountData>
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(ReLoginForEnvChangeThen3Collector(collector))
    }

}
