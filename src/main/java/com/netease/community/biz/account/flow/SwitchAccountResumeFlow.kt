/*
 * Turns a Flow<ProfileData> into a Flow<Unit> that signals the switch is done. Collection runs
 * source through SwitchAccountResumeCollector, which pairs each profile with the fixed new-account
 * data.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 切换账号恢复
 * @see SwitchAccountResumeCollector
 */
class SwitchAccountResumeFlow(
        private val source: Flow<ProfileData>,
        private val data: AccountData
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
                SwitchAccountResumeCollector(collector, data)
        )
    }
}
