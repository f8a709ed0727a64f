/*
 * A Unit flow that wraps the caller's collector in PhoneLoginThen6Collector on each collection, so
 * the optional switch-account step runs before every emission.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhoneLoginThen6Flow(
    private val source: Flow<Unit>,
    private val needsSwitch: Boolean,
    private val data: AccountData
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(PhoneLoginThen6Collector(collector, needsSwitch, data))
    }

}
