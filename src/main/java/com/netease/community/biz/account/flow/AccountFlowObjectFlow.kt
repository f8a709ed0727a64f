/*
 * Flow of nullable values whose collect emits nothing, so collectors complete immediately.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowObjectFlow  : Flow<Any?>{

    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}
