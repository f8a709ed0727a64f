/*
 * Pairs one account with its profile in a single data class, giving value equality, copy and
 * destructuring over both.
 */
package com.netease.community.biz.debug

import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData

data class DebugAccountProfileItem(val account: AccountData, val profile: ProfileData)
