/*
 * Immutable value bundling name, head, encPassport and beeId, compared field by field.
 */
package com.netease.community.biz.account.switchAccount

data class ProfileDataSwitchAccountFocus(
    val name: String,
    val head: String, // 头像
    val encPassport: String, // 账号加密id
    val beeId: String
)
