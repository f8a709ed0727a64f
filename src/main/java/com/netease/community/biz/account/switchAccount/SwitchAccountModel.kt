/*
 * Keeps the grouped list of switchable accounts in LiveData, persists each published change
 * through SwitchAccountSpHelper, and exposes a flat display list built from the group of the
 * signed-in account. init must run first: it registers the persisting observer, loads stored
 * groups once the profile has a nickname, and keeps stored entries in step with later profile
 * changes. Each change (load, remove, add, account or profile update) builds or edits a list of
 * groups and goes through publishGroups, which sanitizes it before setting the value. Switching
 * itself is handed to AccountFlowDefine and reported through callbacks.
 */
package com.netease.community.biz.account.switchAccount

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.flow.AccountFlowDefine
import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.collectAccountFlow
import com.netease.community.biz.account.flow.error.ToastError
import com.netease.newsreader.chat.util.observeWhile
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.utils.PhoneMasker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.res.ResourceIds as AppStrings

object SwitchAccountModel {

    /**
     * Outer list holds groups and each inner list holds the accounts of one group; setting it
     * refreshes accountListLiveData and, once init has run, saves the groups.
     */
    private val accountGroups = MutableLiveData<List<List<SwitchAccountItemBean>>>()
    /**
     * Recomputed on each new group value, reading the profile and AccountManager at that moment
     * rather than anything stored in the groups.
     */
    val accountListLiveData: LiveData<List<SwitchAccountItemBean>> = accountGroups.map { groups ->
        buildDisplayList(groups)
    }

    // The current account comes first, followed by the other accounts of its group
    private fun buildDisplayList(groups: List<List<SwitchAccountItemBean>>): List<SwitchAccountItemBean> {
        // Built fresh from ProfileManager and AccountManager, so the current account is shown even
        // when no stored group contains it.
        val currentItem = buildCurrentAccountItem()
        val currentGroup = groups.firstOrNull { group ->
            group.isNotEmpty() && group.any { isSameAccount(it, currentItem) }
        }

        val display = mutableListOf<SwitchAccountItemBean>()
        // The stored entry is preferred over the fresh one; if no group matches, the list holds
        // only the freshly built item.
        val currentDisplay = currentGroup?.firstOrNull { isSameAccount(it, currentItem) } ?: currentItem
        display.add(currentDisplay)

        // Example: group [B, A, C] with A current gives [A, B, C], because A is skipped here after
        // being placed first.
        currentGroup?.forEach { item ->
            if (!isSameAccount(item, currentDisplay)) {
                display.add(item)
            }
        }

        NTLog.i("SwitchAccountModel", "accountListData ${display.map { it.toStringSimple() }}")
        return display
    }

    private fun buildCurrentAccountItem(): SwitchAccountItemBean {
        val nickName = ProfileManager.profile.nick
        val headImg = ProfileManager.profile.head
        val beeNum = ProfileManager.profile.beeId
        val encPassport = ProfileManager.profile.encPassport
        val currentAccountData = AccountManager.getData()
        return SwitchAccountItemBean(nickName, beeNum, headImg, encPassport, currentAccountData)
    }

    private fun checkPrivacyPermission(): Boolean {
        return ASMPrivacyUtil.isSdkEnabled()
    }

    private fun isPrivacyAllowed(): Boolean {
        return checkPrivacyPermission()
    }

    /**
     * Not guarded against repeated calls, so each call adds another pair of forever observers.
     */
    fun init() {
        accountGroups.observeForever { list ->
            saveGroups(list)
        }
        // Groups are not loaded until the profile has a nickname; until then accountGroups has no
        // value and the mutators that return on a null value do nothing.
        if (TextUtils.isEmpty(ProfileManager.profile.nick)) {
            ProfileManager.getLiveData().observeWhile {
                refreshIfNicknameSet(it)
            }
        } else {
            loadAccountGroups()
        }

        // Registered in both branches; distinctUntilChanged compares snapshots with equals, so
        // only changes to nick, head, passport or beeId reach applyProfileUpdate.
        ProfileManager.getLiveData().map { toProfileSnapshot(it) }.distinctUntilChanged().observeForever { profile ->
            onProfileChanged(profile)
        }
    }

    /**
     * Reads ProfileManager.profile rather than the emitted data and returns true once the groups
     * are loaded.
     */
    private fun refreshIfNicknameSet(data: ProfileData): Boolean {
        if (!TextUtils.isEmpty(ProfileManager.profile.nick)) {
            loadAccountGroups()
            return true
        }
        return false
    }

    private fun toProfileSnapshot(data: ProfileData): SwitchAccountFocusData {
        return SwitchAccountFocusData(data.nick, data.head, data.encPassport, data.beeId)
    }

    private fun onProfileChanged(profile: SwitchAccountFocusData) {
        applyProfileUpdate(profile)
    }

    private fun loadAccountGroups() {
        // A missing stored value is treated as no groups, so the current account becomes the only
        // group.
        val loaded = SwitchAccountSpHelper.loadSwitchAccounts() ?: emptyList()
        val ensured = ensureContainAccount(loaded, buildCurrentAccountItem())
        publishGroups(removeInvalidItems(ensured))
    }

    private fun ensureContainAccount(
        groups: List<List<SwitchAccountItemBean>>,
        item: SwitchAccountItemBean
    ): List<List<SwitchAccountItemBean>> {
        if (!hasAccountIdentity(item)) {
            NTLog.i("SwitchAccountModel", "ensureContainAccount skip(no identity):${item.toStringSimple()}")
            return groups
        }
        // Containment is checked against AccountManager.getData(), not item.accountData.
        val isContain = !findGroupWithAccount(groups, AccountManager.getData()).isNullOrEmpty()
        NTLog.i("SwitchAccountModel", "ensureContainAccount item:${item.toStringSimple()}")
        if (isContain) {
            return groups.map { group ->
                group.map { existing ->
                    if (existing.isInfoOfThisAccount(item.accountData)) item else existing
                }
            }
        }
        val newGroups = mutableListOf<List<SwitchAccountItemBean>>()
        newGroups.add(listOf(item))
        newGroups.addAll(groups)
        return newGroups
    }

    private fun findGroupWithAccount(
        groups: List<List<SwitchAccountItemBean>>,
        accountData: AccountData
    ): List<SwitchAccountItemBean>? {
        return groups.find { group ->
            group.any { it.isInfoOfThisAccount(accountData) }
        }
    }

    /**
     * An item needs at least one non-empty key among these five fields, or it is skipped when
     * adding and dropped when sanitizing.
     */
    private fun hasAccountIdentity(item: SwitchAccountItemBean): Boolean {
        val data = item.accountData
        return data.mainAccount.isNotEmpty()
                || data.ssn.isNotEmpty()
                || data.ydAccount.isNotEmpty()
                || data.initId.isNotEmpty()
                || data.nimAccountId.isNotEmpty()
    }

    /**
     * Duplicates are removed only inside a group, keeping the first occurrence, so one account may
     * still appear in two groups; groups left empty are dropped.
     */
    private fun sanitizeGroups(groups: List<List<SwitchAccountItemBean>>): List<List<SwitchAccountItemBean>> {
        val newGroups = mutableListOf<List<SwitchAccountItemBean>>()
        groups.forEach { group ->
            val seen = mutableListOf<SwitchAccountItemBean>()
            group.forEach { item ->
                if (!hasAccountIdentity(item)) {
                    NTLog.i("SwitchAccountModel", "sanitize drop(no identity):${item.toStringSimple()}")
                    return@forEach
                }
                val dup = seen.firstOrNull { existing ->
                    isSameAccount(existing, item)
                }
                if (dup == null) {
                    seen.add(item)
                } else {
                    NTLog.i("SwitchAccountModel", "dedupeSameAccount drop:${item.toStringSimple()} keep:${dup.toStringSimple()}")
                }
            }
            if (seen.isNotEmpty()) {
                newGroups.add(seen)
            }
        }
        return newGroups
    }

    /**
     * Matches on account keys first, then on a shared non-empty encPassport or beeNum; the
     * account-key test runs from x against y's data only.
     */
    private fun isSameAccount(x: SwitchAccountItemBean, y: SwitchAccountItemBean): Boolean {
        if (x.isInfoOfThisAccount(y.accountData)) {
            return true
        }
        if (x.encPassport.isNotEmpty() && x.encPassport == y.encPassport) {
            return true
        }
        if (x.beeNum.isNotEmpty() && x.beeNum == y.beeNum) {
            return true
        }
        return false
    }

    private fun publishGroups(groups: List<List<SwitchAccountItemBean>>) {
        // Assigning value requires the main thread, and it sets off both the display mapping and
        // the saving observer.
        accountGroups.value = sanitizeGroups(groups)
    }

    private fun saveGroups(groups: List<List<SwitchAccountItemBean>>) {
        SwitchAccountSpHelper.saveSwitchAccounts(groups)
    }

    /**
     * Used only on the load path; other mutations do not filter on isValid.
     */
    private fun removeInvalidItems(groups: List<List<SwitchAccountItemBean>>): List<List<SwitchAccountItemBean>> {
        val newGroups = mutableListOf<List<SwitchAccountItemBean>>()
        groups.forEach { group ->
            val newGroup = group.toMutableList()
            newGroup.removeAll { isItemInvalid(it) }
            if (newGroup.isNotEmpty()) {
                newGroups.add(newGroup)
            }
        }
        return newGroups
    }

    private fun isItemInvalid(item: SwitchAccountItemBean): Boolean {
        return !item.isValid()
    }

    /**
     * Matching entries are removed from every group; groups left empty are dropped by
     * sanitizeGroups inside publishGroups.
     */
    fun removeAccount(accountData: AccountData) {
        val currentGroups = accountGroups.value ?: emptyList()
        val newGroups = mutableListOf<List<SwitchAccountItemBean>>()
        currentGroups.forEach { group ->
            val newGroup = group.toMutableList()
            newGroup.removeAll { matchesAccount(accountData, it) }
            newGroups.add(newGroup)
        }
        publishGroups(newGroups)
        ToastUtils.showToast(Core.context(), "已移除")
    }

    private fun matchesAccount(account: AccountData, item: SwitchAccountItemBean): Boolean {
        return item.isInfoOfThisAccount(account)
    }

    /**
     * When ASMPrivacyUtil reports the SDK as disabled, the failure callback gets a network-error
     * toast and no flow is started.
     */
    fun switchAccount(switchToAccount: AccountData, onSwitchSuccess: () -> Unit, onSwitchFail: (AccountFlowError) -> Unit) {
        NTLog.i("SwitchAccountModel", "switchToAccount:${switchToAccount.toSimpleStr()}")
        if (!isPrivacyAllowed()) {
            onSwitchFail(ToastError(Core.context().getString(AppStrings.net_err)))
            return
        }
        // Both callbacks run on the main thread; the groups are not changed here.
        GlobalScope.launch(Dispatchers.Main) {
            AccountFlowDefine.switchAccount(switchToAccount).collectAccountFlow({
                NTLog.i("SwitchAccountModel", "switchAccount success")
                onSwitchSuccess()
            }, {
                NTLog.i("SwitchAccountModel", "switchAccount fail:$it")
                onSwitchFail(it)
            })
        }
    }

    fun updateAccountData(encPassport: String, accountData: AccountData) {
        // Copies only the outer list; matching items are changed in place, so the earlier value
        // sees the new accountData too before it is republished.
        val currentGroups = accountGroups.value?.toMutableList() ?: return
        currentGroups.forEach { group ->
            group.forEach { item ->
                val hitByPassport = encPassport.isNotEmpty() && item.encPassport == encPassport
                val hitByAccountKey = item.isInfoOfThisAccount(accountData)
                if (hitByAccountKey || hitByPassport) {
                    item.accountData = accountData
                }
            }
        }
        publishGroups(currentGroups)
    }

    fun addSwitchAccountData(addRootAccount: AccountData, toAddAccount: AccountData = AccountManager.getData(), toAddProfile: ProfileData = ProfileManager.profile) {
        NTLog.i("SwitchAccountModel", "addSwitchAccountData addRoot[${buildAccountKey(addRootAccount)}] toAdd[${buildAccountKey(toAddAccount)}] toAddProfile:${toAddProfile.nick}")
        val currentItem = SwitchAccountItemBean(toAddProfile.nick, toAddProfile.beeId, toAddProfile.head, toAddProfile.encPassport, toAddAccount)
        val currentGroups = accountGroups.value ?: emptyList()
        val newGroups = mutableListOf<List<SwitchAccountItemBean>>()
        var findTargetGroup = false
        // Index of the group holding the root account, or -1 when no group holds it.
        val targetGroupIndex = currentGroups.indexOfFirst { group ->
            group.any {
                it.isInfoOfThisAccount(addRootAccount)
            }
        }
        // Example: groups [[A, B], [C]] with root A and toAdd C: group 0 becomes [C, A, B], group
        // 1 empties and is dropped, giving [[C, A, B]].
        currentGroups.forEachIndexed { index, group ->
            val newGroup = group.toMutableList()
            if (index == targetGroupIndex) {
                //同一组中不能出现覆盖自己的情况
                newGroup.removeAll { matchesAccountForAdd(toAddAccount, it) }
                newGroup.add(0, currentItem)
                findTargetGroup = true
            } else {
                // With no root group, the new item takes the front of each group it was removed
                // from; otherwise it is only removed there.
                val removeSuccess = newGroup.removeAll { matchesAccountForRemove(toAddAccount, it) }
                if (removeSuccess && targetGroupIndex < 0) {
                    newGroup.add(0, currentItem)
                    findTargetGroup = true
                }
            }
            if (newGroup.isNotEmpty()) {
                newGroups.add(newGroup)
            }
        }
        // Neither a root group nor an earlier entry was found, so the account starts its own group
        // at the end.
        if (!findTargetGroup) {
            newGroups.add(listOf(currentItem))
        }
        publishGroups(newGroups)
    }

    private fun buildAccountKey(account: AccountData): String {
        // Used only in logs: the main account appears only as its hashCode and the yd account
        // passes through PhoneMasker.mask.
        return "main#${account.mainAccount.hashCode()}_initId:${account.initId}_nim:${account.nimAccountId}_yd:${PhoneMasker.mask(account.ydAccount)}"
    }

    private fun matchesAccountForAdd(account: AccountData, item: SwitchAccountItemBean): Boolean {
        return item.isInfoOfThisAccount(account)
    }

    private fun matchesAccountForRemove(account: AccountData, item: SwitchAccountItemBean): Boolean {
        return item.isInfoOfThisAccount(account)
    }

    private fun applyProfileUpdate(profile: SwitchAccountFocusData) {
        // Without a passport no stored entry can be matched, so the change is ignored.
        if (profile.encPassport.isEmpty()) return
        val currentGroups = accountGroups.value ?: return
        // Entries with the same passport are edited in place; republishing saves them and rebuilds
        // the display list.
        currentGroups.forEach { group ->
            group.forEach { item ->
                if (item.encPassport == profile.encPassport) {
                    item.head = profile.head
                    item.name = profile.name
                    item.beeNum = profile.beeId
                }
            }
        }
        publishGroups(currentGroups)
    }

}
