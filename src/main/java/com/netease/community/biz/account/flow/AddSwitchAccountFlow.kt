/*
 * Nothing runs until collect is called. Each collect re-collects upstream through a fresh
 * AddSwitchAccountCollector, which runs the switch step before each Unit reaches the caller.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 继续登录新账号流程
 */
class AddSwitchAccountFlow(private val upstream: Flow<Unit>, private val oldAccountData: AccountData, private val newAccountData: AccountData) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        return upstream.collect(AddSwitchAccountCollector(collector, oldAccountData, newAccountData))
    }
}
