/*
 * Collector that, for each AccountData, runs getProfileDataInLoginFlow and then emits
 * ProfileManager.getData() downstream.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchAccountProfileCollector(
        private val collector: FlowCollector<ProfileData>
) : FlowCollector<AccountData> {

    override suspend fun emit(value: AccountData) {
        // The task's return value is dropped, and the emitted profile is read from ProfileManager
        // afterwards, so this call must finish first.
        AccountFlowAtomicTasks.getProfileDataInLoginFlow(value)
        collector.emit(ProfileManager.getData())
    }

}
