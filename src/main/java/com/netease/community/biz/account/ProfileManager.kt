/*
 * Holds the signed-in user's profile as a ProfileHolder singleton, filled in two steps. On first
 * access it builds a default profile at once from single ConfigAccount fields. It then loads the
 * full stored profile on an IO coroutine and posts a copy with those same fields laid over it.
 * Both instances are kept, so callers can tell by reference which step a value came from. saveData
 * follows the same split: it writes the single fields on the caller's thread and the full profile
 * in the background.
 */
package com.netease.community.biz.account

import android.text.TextUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.data.ConfigAccount
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.common.base.log.NTTagCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import profile.ProfileHolder
import log.LogTag

object ProfileManager : ProfileHolder<ProfileData>() {
    private val logTag = LogTag.create(NTTagCategory.LOGIN, "ProfileManager")

    /**
     * 应用启动时，初始化的默认Profile。当[loadedProfile]没有更新时，就用它做一些逻辑处理
     */
    private var defaultProfile:ProfileData? = null

    /**
     * 从配置中加载Profile
     */
    private var loadedProfile:ProfileData? = null

    init {
        initInternal()
    }

    override fun createDefaultData() = ProfileData()

    private fun initInternal() {
        val encPassport = ConfigAccount.profileDataEncPassport
        val userId = ConfigAccount.profileDataUserId
        // An empty stored value falls back to 2; a non-numeric string makes toInt throw
        // NumberFormatException.
        val nonageSwitch = if (TextUtils.isEmpty(ConfigAccount.profileDataNonageSwitch)) 2 else ConfigAccount.profileDataNonageSwitch.toInt()
        // Same pattern, with a fallback of 1 for the personalized recommendation switch.
        val personalizedRecommendSwitch = if (TextUtils.isEmpty(ConfigAccount.profileDataPersonalizedRecommendSwitch)) 1 else ConfigAccount.profileDataPersonalizedRecommendSwitch.toInt()
        val joinedHive = ConfigAccount.profileDataIsJoinedHive
        defaultProfile = ProfileData(userId,encPassport=encPassport,isJoinedHive = joinedHive,personalizedRecommendSwitch=personalizedRecommendSwitch,nonageSwitch=nonageSwitch)
        // Set synchronously so observers get the default profile right away; the loaded profile
        // comes later through postValue.
        getLiveData().value = defaultProfile
        GlobalScope.launch(Dispatchers.IO) {
            val loadedProfile = ConfigAccount.profileData
            NTLog.d(logTag,"ProfileManager - initInternal: $loadedProfile")
            // With no full profile stored, the default stays the current value and loadedProfile
            // stays null.
            loadedProfile ?: return@launch
            // The single fields are read again rather than reused, so the copy carries values
            // written after the default was built.
            val encPassport = ConfigAccount.profileDataEncPassport
            val userId = ConfigAccount.profileDataUserId
            val nonageSwitch = if (TextUtils.isEmpty(ConfigAccount.profileDataNonageSwitch)) 2 else ConfigAccount.profileDataNonageSwitch.toInt()
            val personalizedRecommendSwitch = if (TextUtils.isEmpty(ConfigAccount.profileDataPersonalizedRecommendSwitch)) 1 else ConfigAccount.profileDataPersonalizedRecommendSwitch.toInt()
            val p = loadedProfile.copy(userId=userId,encPassport = encPassport, nonageSwitch = nonageSwitch,
                personalizedRecommendSwitch=personalizedRecommendSwitch,isJoinedHive = ConfigAccount.profileDataIsJoinedHive)
            // Assigned before posting, so isLoadedProfile already matches p by the time observers
            // receive it.
            this@ProfileManager.loadedProfile = p
            getLiveData().postValue(p)
        }
    }

    /**
     * 加载出来的Profile
     */
    fun isLoadedProfile(data:ProfileData?) = data!=null && data === loadedProfile

    /**
     * 应用启动时，初始化的默认Profile
     */
    fun isDefaultProfile(data:ProfileData?) = data!=null && data === defaultProfile

    /**
     * userId有效，并且和登录的userId一致
     */
    fun isCurrentUser(userId:String?) = getData().userId == userId  && !TextUtils.isEmpty(userId)

    /**
     * The fields written here are the ones initInternal lays over the loaded profile on the next
     * start, so they win over whatever the background setProfileData call stores for them.
     */
    override fun saveData(newData: ProfileData) {
        NTLog.d(logTag,"ProfileManager - saveData: $newData")
        val p = newData
        ConfigAccount.profileDataEncPassport = p.encPassport
        ConfigAccount.profileDataUserId = p.userId
        // Switches are kept as strings and parsed back with toInt in initInternal.
        ConfigAccount.profileDataNonageSwitch = p.nonageSwitch.toString()
        ConfigAccount.profileDataPersonalizedRecommendSwitch = p.personalizedRecommendSwitch.toString()
        ConfigAccount.profileDataIsJoinedHive = p.isJoinedHive
        GlobalScope.launch(Dispatchers.IO) {
            ConfigAccount.setProfileData(newData)
        }
    }
}
