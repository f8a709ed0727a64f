/*
 * When invoked, logs the old account out, stores the new account and its profile, then records the
 * old account via addSwitchAccountData.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.util.AccountBizUtils
import kotlinx.coroutines.CoroutineScope

class ClearOldAndLoginNewWhenSwitchAccount2(
    private val oldAccountData: AccountData,
    private val newAccountData: AccountData,
    private val newProfileData: ProfileData) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Steps run one after another; if any throws, the later ones do not run.
        AccountBizUtils.logOut("FROM_SWITCH_ACCOUNT", oldAccountData)
        AccountFlowAtomicTasks.saveAccountData(newAccountData)
        ProfileManager.update(newProfileData)
        AccountFlowAtomicTasks.addSwitchAccountData(oldAccountData)
    }
}
