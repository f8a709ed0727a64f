/*
 * Maps a Flow<AccountData> to a Flow<ProfileData>. Collecting it runs source through
 * SwitchAccountProfileCollector, so for each account the profile task runs and ProfileManager's
 * current data is emitted.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 切换过账号获取新账号关联的配置信息
 * @see SwitchAccountProfileCollector
 */
class SwitchAccountProfileFlow(
        private val source: Flow<AccountData>
) : Flow<ProfileData> {

    override suspend fun collect(collector: FlowCollector<ProfileData>) {
        source.collect(
                SwitchAccountProfileCollector(collector)
        )
    }
}
