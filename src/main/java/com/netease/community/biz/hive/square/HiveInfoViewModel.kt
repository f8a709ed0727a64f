/*
 * Holds the square's hive data in LiveData: the joined hives, all hives and the activity config,
 * all three set together by setSquareData. The visible list is built from the joined list with one
 * fixed "more" entry added at the end, and indexOfTab, getTabAt and findTab all work on that list.
 * Each new joined list is saved in a background task: its codes go to ConfigDefault and the
 * profile's joined flag is updated. Each non-empty all-hives list is put in ObjectCache. The
 * observers are registered in init and removed in onCleared.
 */
package com.netease.community.biz.hive.square

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.hive.bean.ActivityConfig
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.bean.HiveSquareData
import com.netease.newsreader.chat.util.emptyToNull
import cache.ObjectCache
import viewmodel.BaseViewModel

/**
 * 维护当前已加入的全部 Tab（版块）
 */
class HiveInfoViewModel : BaseViewModel() {
    private val joinedHives = MutableLiveData<List<HiveInfo>>()
    // 已加入的全部版块
    val joinedHivesLive: LiveData<List<HiveInfo>> = joinedHives

    // 已加入的版块，末尾追加“更多”
    val visibleHivesLive: LiveData<List<HiveInfo>> = joinedHivesLive.map { appendMoreTab(it) }

    // 所有版块
    private val allHives = MutableLiveData<List<HiveInfo>>()
    val allHivesLive: LiveData<List<HiveInfo>> = allHives

    // 活动相关配置
    private val activityConfig = MutableLiveData<ActivityConfig>()
    val activityConfigLive: LiveData<ActivityConfig> = activityConfig

    /**
     * The observers are kept in fields so that onCleared removes the same instances that init
     * registered.
     */
    private val joinedHivesObserver = Observer<List<HiveInfo>> { onJoinedHivesChanged(it) }

    private val allHivesObserver = Observer<List<HiveInfo>> { cacheAllHives(it) }

    init {
        // The LiveData start with no value, so observeForever does not call an observer until the
        // first assignment.
        joinedHivesLive.observeForever(joinedHivesObserver)
        allHivesLive.observeForever(allHivesObserver)
    }

    /**
     * 更新被踢版块的被踢状态
     * @param hiveCode 版块code
     * @param status 被踢状态
     */
    fun updateKickStatus(hiveCode: String, status: Int) {
        if (TextUtils.isEmpty(hiveCode)) {
            return
        }
        // If the code appears more than once, the last match is used, and that item is changed in
        // place.
        val hiveInfo = this.joinedHives.value?.lastOrNull() { it.hiveCode == hiveCode } ?: return
        hiveInfo.hiveUserKickStatus = status
        // Assigning the same list again sends it to the observers once more, which refreshes the
        // visible list and saves the config again after the change in place.
        this.joinedHives.value = this.joinedHives.value
    }

    /**
     * 更新版块用户状态
     */
    fun updateUserStatus(hiveCode: String, status: Int) {
        if (TextUtils.isEmpty(hiveCode)) {
            return
        }
        val hiveInfo = this.joinedHives.value?.lastOrNull() { it.hiveCode == hiveCode } ?: return
        hiveInfo.hiveUserStatus = status
        this.joinedHives.value = this.joinedHives.value
    }

    /**
     * 新增指定的tab
     */
    fun addTab(hiveCode: String): Boolean {
        NTLog.i("HiveInfoVM", "addTab: $hiveCode")
        // A code that is already joined is refused, so this method never adds the same code twice.
        if (this.joinedHivesLive.value?.firstOrNull { it.hiveCode == hiveCode } != null) {
            // 新增的应不存在
            return false
        }
        // Only codes found in the all-hives list can be added, so this returns false before
        // setSquareData has run or when the code is unknown.
        val toAdd = allHivesLive.value?.lastOrNull { it.hiveCode == hiveCode } ?: return false
        NTLog.i("HiveInfoVM", "addTab: $toAdd")
        val newList = mutableListOf<HiveInfo>()
        // The new tab goes first: joined [A, B] plus C gives [C, A, B], and the visible list
        // becomes [C, A, B, more].
        newList.add(toAdd)
        newList.addAll(joinedHivesLive.value ?: emptyList())
        this.joinedHives.value = newList
        return true
    }

    override fun onCleared() {
        super.onCleared()
        joinedHives.removeObserver(joinedHivesObserver)
        allHives.removeObserver(allHivesObserver)
    }

    fun indexOfTab(hiveCode: String?): Int {
        // A null or empty code gives -1.
        if (hiveCode == null || hiveCode.emptyToNull() == null){
            return -1
        }
        // The index is a position in the visible list, where the more entry, with code
        // HIVE_CODE_SQUARE, is always last.
        return visibleHivesLive.value?.indexOfFirst { it.hiveCode == hiveCode } ?: -1
    }

    fun getTabAt(index: Int): HiveInfo? {
        return visibleHivesLive.value?.getOrNull(index)
    }

    fun findTab(hiveCode: String?): HiveInfo? {
        return visibleHivesLive.value?.firstOrNull { it.hiveCode == hiveCode }
    }

    fun removeTab(hiveCode: String?): Boolean {
        NTLog.i("HiveInfoVM", "removeTab: $hiveCode")
        if (TextUtils.isEmpty(hiveCode)) {
            return false
        }
        // This only checks that the code exists; an absent code returns false without assigning a
        // new list or saving.
        joinedHives.value?.lastOrNull { it.hiveCode == hiveCode } ?: return false
        // Every entry with this code is removed, not only the one that was found.
        val newList = joinedHives.value?.filter { it.hiveCode != hiveCode }
        this.joinedHives.value = newList
        return true
    }

    fun setSquareData(data: HiveSquareData?) {
        // A null data gives empty lists and a null config, and the empty joined list then clears
        // the saved codes and the profile flag.
        allHives.value = data?.hiveList ?: emptyList()
        joinedHives.value = data?.joinedHiveList ?: emptyList()
        activityConfig.value = data?.activityConfig
    }

    companion object {

        private fun appendMoreTab(origin: List<HiveInfo>): List<HiveInfo> {
            val list = mutableListOf<HiveInfo>()
            list.addAll(origin)
            list.add(moreHiveInfo)
            return list
        }

        private fun cacheAllHives(newList: List<HiveInfo>) {
            // An empty list is not cached.
            if (newList.isNotEmpty()) {
                Core.task().call {
                    saveAllHivesToCache(newList)
                }.enqueue()
            }
        }

        private fun saveAllHivesToCache(data: List<HiveInfo>) {
            ObjectCache.putWithExpiry(Core.context(), "all_hive_data_cache_key", data, 0)
            NTLog.i("HiveInfoVM", "allHiveList cached: $data")
        }

        private fun onJoinedHivesChanged(newList: List<HiveInfo>) {
            Core.task().call {
                saveJoinedHivesToConfig(newList)
            }.enqueue()
        }

        private fun saveJoinedHivesToConfig(list: List<HiveInfo>) {
            if (list.isEmpty()) {
                ConfigDefault.setJoinedHives("")
            } else {
                // For example, codes a and b are saved as "a b".
                val data = list.map { it.hiveCode }
                ConfigDefault.setJoinedHives(data.joinToString(" "))
            }
            val accountManage = ProfileManager
            // The profile is read, its joined flag is set when the list is non-empty, and it is
            // written back through updateData.
            val profile = accountManage.getData() as ProfileData
            profile.isJoinedHive = list.isNotEmpty()
            accountManage.updateData(profile)
            NTLog.i("HiveInfoVM", "joinedHiveList cached: $list")
        }

        /**
         * One shared instance is appended to every visible list.
         */
        private val moreHiveInfo: HiveInfo = HiveInfo(
            "HIVE_CODE_SQUARE",
            "更多",
            backgroundColor = "#f5f5f5",
        )

    }
}
