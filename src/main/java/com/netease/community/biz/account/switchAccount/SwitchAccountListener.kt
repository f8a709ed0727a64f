/*
 * Callbacks a row fires to add, remove or switch to an account.
 */
package com.netease.community.biz.account.switchAccount

import com.netease.community.biz.account.data.AccountData

interface SwitchAccountListener {
    fun onAddAccount()
    fun onRemoveAccount(accountData: AccountData)
    fun onSwitchAccount(accountData: AccountData)
}
