package com.netease.community.biz.account.switchAccount

/**
 * The profile fields the switch-account list shows for the current account. A data class, so
 * equal snapshots compare equal and distinctUntilChanged drops them.
 */
data class SwitchAccountFocusData(
    val name: String,
    val head: String,
    val encPassport: String,
    val beeId: String
)
