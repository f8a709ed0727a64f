/*
 * Holds the profile fields of a bound account, all nullable, and implements the IGsonBean marker
 * interface.
 */
package com.netease.community.biz.account.login

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 1)
data class BoundAccountData(
    val userId: String?,
    val head: String?,
    val nick: String?,
    val coinBalance: Long?,
    val walletBalance: Long?,
    val boundMobile: String?,
    val lastAccessTime: Long?,
) : IGsonBean
