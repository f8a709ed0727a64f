/*
 * When invoked, marks the user as logged in through AccountManager.updateLoginState(true).
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.AccountManager
import kotlinx.coroutines.CoroutineScope

class ClearOldAndLoginNewWhenSwitchAccount3(
   ) {

    suspend operator fun invoke(scope: CoroutineScope) {
        AccountManager.updateLoginState(true)
    }
}
