/*
 * Persists the switch-account list, a list of groups of SwitchAccountItemBean, as JSON in
 * ConfigDefault. saveSwitchAccounts blanks each plaintext ydAccount and stores an encrypted copy
 * in encYdAccount. loadSwitchAccounts parses the JSON and decrypts encYdAccount back into
 * ydAccount, so a save followed by a load gives back the plaintext accounts.
 */
package com.netease.community.biz.account.switchAccount

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.config.ConfigDefault
import app.account.util.AccountTextUtils
import app.util3.JsonUtils

object SwitchAccountSpHelper {
    /**
     * Returns null when the stored JSON parses to null. An item whose ydAccount is already
     * non-empty is kept as it is, so only entries written by saveSwitchAccounts get decrypted.
     */
    fun loadSwitchAccounts(): List<List<SwitchAccountItemBean>>? {
        return JsonUtils.fromJsonToken<List<List<SwitchAccountItemBean>>>(
            ConfigDefault.getSwitchAccountInfo(),
            object : TypeToken<List<List<SwitchAccountItemBean>>>() {})
            .also {list->
                NTLog.i(
                    "SwitchAccountModel",
                    "SwitchAccountSPHelper read:${list?.map { inner -> inner.joinToString("#") { it.toStringSimple() } }}"
                )
            }
            ?.map { inner ->
                inner.map { item ->
                    if (TextUtils.isEmpty(item.accountData.ydAccount))
                        item.copy(
                            accountData = item.accountData.copy(ydAccount = AccountTextUtils.decryptAccountString(item.encYdAccount)),
                        )
                    else
                        item
                }
            }
    }

    /**
     * Replaces the whole stored value, so callers must pass every group and not just the one that
     * changed.
     */
    fun saveSwitchAccounts(list: List<List<SwitchAccountItemBean>>) {
        NTLog.i(
            "SwitchAccountModel",
            "SwitchAccountSPHelper write:${list.map { inner -> inner.joinToString("#") { it.toStringSimple() } }}"
        )
        // 明文账号不落盘，只保存加密后的账号
        ConfigDefault.setSwitchAccountInfo(JsonUtils.toJsonWithAdapters(list.map { inner ->
            inner.map { item ->
                item.copy(
                    accountData = item.accountData.copy(ydAccount = ""),
                    encYdAccount = AccountTextUtils.encryptAccountString(item.accountData.ydAccount)
                )
            }
        }))
    }
}
