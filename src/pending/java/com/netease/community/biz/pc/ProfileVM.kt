/*
 * ProfileVM holds the profile data and page state for a profile page, which is either the
 * signed-in user's own page or another user's page. initialize must run first: it fixes the page
 * type, seeds the data from the cached account or from a bare user id, mirrors matching
 * ProfileManager updates and ties the bus event handler to the owner's lifecycle. loadProfile then
 * replaces the data from ProfileRepository and maps status codes to a page state. Follow, fan,
 * remove-fan and remark events patch the data locally, and entranceType is recomputed whenever the
 * profile or the account list changes.
 */
package com.netease.community.biz.pc

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.android.volley.VolleyError
import app.R
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.switchAccount.SwitchAccountModel
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.support.Support
import callback.ResponseListener
import base.BaseViewModel
import event.ChangeListener
import follow.status.FollowStatusUtils as FollowStatusUtil

/**
 * 个人页的VM
 */
class ProfileVM : BaseViewModel() {

    companion object {}

    // 个人资料数据
    private val profileData: MutableLiveData<ProfileData?> = MutableLiveData(null)
    val profileLiveData: LiveData<ProfileData?> = profileData

    // 个人页类型
    private var pageType: ProfilePageType = ProfilePageType.SELF_FIRST
    /**
     * pageType is only assigned in initialize, so before that call every page-type check treats
     * the page as SELF_FIRST.
     */
    val pageTypeValue: ProfilePageType
        get() = pageType

    // 个人页状态
    private val pageState: MutableLiveData<ProfilePageState> = MutableLiveData(ProfilePageState.DEFAULT)
    /**
     * Stays DEFAULT until initialize sets SUCCESS for own pages or LOADING for other users' pages.
     */
    val pageStateLiveData: LiveData<ProfilePageState> = pageState

    // 名字尾巴部位对应的功能入口状态
    val entranceType: MediatorLiveData<EntranceTypeInNameTail> = MediatorLiveData()

    // 监听关注、粉丝、移除粉丝相关事件做个人资料数据修改
    private val eventHandler: ChangeListener<Any> = ChangeListener { key, _, _, value ->
        when (key) {
            "key_fans_status_changed" -> {
                if (isSelfPage() && value is FollowResultBean) {
                    val followerCount = if (FollowStatusUtil.isFollowed(value.followStatus)) {
                        (profileLiveData.value?.followerCount ?: 0) + 1
                    } else {
                        (profileLiveData.value?.followerCount ?: 0) - 1
                    }
                    // The copy is based on ProfileManager's cached data, not on profileData, so
                    // its other fields come from the account cache. Pushing it to ProfileManager
                    // also reaches the observer set up in initialize, which assigns the same
                    // profile again.
                    val profile = ProfileManager.getData().copy(followerCount = followerCount.coerceAtLeast(0))
                    profileData.value = profile
                    ProfileManager.update(profile)
                }
            }
            "key_follow_status_changed" -> {
                // On another user's page, follow counts are left alone. Only an unfollow reacts:
                // it clears the remark and broadcasts an empty remark, which this handler also
                // receives through KEY_USER_NICK_REMARK_CHANGED.
                if (value is FollowResultBean) {
                    if (isSelfPage()) {
                        val followCount = if (FollowStatusUtil.isFollowed(value.followStatus)) {
                            (profileLiveData.value?.followCount ?: 0) + 1
                        } else {
                            (profileLiveData.value?.followCount ?: 0) - 1
                        }
                        val profile = ProfileManager.getData().copy(followCount = followCount.coerceAtLeast(0))
                        profileData.value = profile
                        ProfileManager.update(profile)
                    } else if (!FollowStatusUtil.isFollowed(value.followStatus)) {
                        // 取消关注要清除备注
                        profileData.value = profileData.value?.copy(nickRemark = "")
                        Support.getInstance().eventBus().post("KEY_USER_NICK_REMARK_CHANGED", NickRemarkEvent(profileLiveData.value?.encPassport ?: "", ""))
                    }
                }
            }
            "key_remove_fans" -> {
                // Only acts when the removed fan is the user shown on this page. A followStatus of
                // 2 becomes 1 and any other value becomes 0, and followCount drops by one but
                // never below 0.
                if (value is BaseUserInfo && TextUtils.equals(value.userId, profileLiveData.value?.userId)) {
                    val followCount = (profileLiveData.value?.followCount ?: 0) - 1
                    val isFollowed = profileLiveData.value?.followStatus == 2
                    profileData.value = profileLiveData.value?.copy(
                        followStatus = if (isFollowed) 1 else 0,
                        followCount = followCount.coerceAtLeast(0)
                    )
                }
            }
            "KEY_USER_NICK_REMARK_CHANGED" -> {
                if (value is NickRemarkEvent) {
                    if (value.encPassport == profileLiveData.value?.encPassport) {
                        // If there is no profile, the elvis return leaves the lambda and keeps the
                        // current value rather than writing null.
                        profileData.value = profileLiveData.value?.copy(nickRemark = value.nickRemark) ?: return@ChangeListener
                    }
                }
            }
        }
    }

    /**
     * Both sources share one resolver, so a change to either one refreshes the entrance. As with
     * any MediatorLiveData, the sources only deliver while entranceType has an active observer.
     */
    init {
        entranceType.addSource(profileLiveData) {
            entranceType.value = resolveEntranceType()
        }
        entranceType.addSource(SwitchAccountModel.accountListLiveData) {
            entranceType.value = resolveEntranceType()
        }
    }

    /**
     * 根据情况，决定名字尾部入口的功能
     *
     * 入口优先级：
     * 1. 切换账户
     * 2. 编辑个人昵称
     * 3. 设置备注昵称
     *
     */
    private fun resolveEntranceType(): EntranceTypeInNameTail? {
        // Checks run in priority order. For example, an own page with two accounts returns
        // SWITCH_ACCOUNT even when the nickname is the default one. A null result means no
        // entrance is shown.
        if (isSelfPage() && (SwitchAccountModel.accountListLiveData.value?.size ?: 0) >= 2) {
            return EntranceTypeInNameTail.SWITCH_ACCOUNT
        }
        if (isSelfPage() && profileLiveData.value?.isDefaultNick == true) {
            return EntranceTypeInNameTail.EDIT_SELF_NICKNAME
        }
        // This check does not depend on the page type. It applies whenever the repository allows a
        // remark and none is set yet.
        if (ProfileRepository.canSetRemark(profileLiveData.value) && TextUtils.isEmpty(profileLiveData.value?.nickRemark)) {
            return EntranceTypeInNameTail.SET_OTHER_REMARK
        }
        return null
    }

    /**
     * 初始化首刷数据、监听关注等事件
     */
    fun initialize(lifecycleOwner: LifecycleOwner, pageType: ProfilePageType, userId: String) {
        // Must be assigned before the isSelfPage calls below, because they read it.
        this.pageType = pageType
        if (isSelfPage()) {
            profileData.value = ProfileManager.getData()
            pageState.value = ProfilePageState.SUCCESS
        } else {
            profileData.value = ProfileData(userId = userId)
            pageState.value = ProfilePageState.LOADING
        }
        // Only accepts ProfileManager data with a non-empty user id that matches the shown
        // profile, so updates about the signed-in account are ignored on other users' pages.
        ProfileManager.getLiveData().observe(lifecycleOwner) {
            if (it?.userId == profileLiveData.value?.userId && TextUtils.isEmpty(it?.userId).not()) {
                profileData.value = it
            }
        }
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                Support.getInstance().eventBus().register("key_follow_status_changed", eventHandler)
                Support.getInstance().eventBus().register("key_fans_status_changed", eventHandler)
                Support.getInstance().eventBus().register("KEY_USER_NICK_REMARK_CHANGED", eventHandler)
                Support.getInstance().eventBus().register("key_remove_fans", eventHandler)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                Support.getInstance().eventBus().unregister("key_follow_status_changed", eventHandler)
                Support.getInstance().eventBus().unregister("key_fans_status_changed", eventHandler)
                Support.getInstance().eventBus().unregister("key_remove_fans", eventHandler)
                Support.getInstance().eventBus().unregister("KEY_USER_NICK_REMARK_CHANGED", eventHandler)
                lifecycleOwner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * 加载资料数据
     */
    fun loadProfile(userId: String, clientIp: String?) {
        // When data arrives, the state is chosen in order: uiUserStatus 11, then uiUserStatus 2,
        // then blockStatus 1 to 3, then SUCCESS. For example, uiUserStatus 2 with blockStatus 1
        // gives SUCCESS_DEREGISTER. When the data is null, first-level pages keep their current
        // state.
        ProfileRepository.requestProfile(userId, clientIp, object : ResponseListener<ProfileData> {
            override fun onResponse(id: Int, data: ProfileData?) {
                if (data != null) {
                    profileData.value = data
                    pageState.value = when {
                        profileData.value?.uiUserStatus == 11 -> ProfilePageState.SUCCESS_ANONYMOUS
                        profileData.value?.uiUserStatus == 2 -> ProfilePageState.SUCCESS_DEREGISTER
                        profileData.value?.blockStatus == 1 || profileData.value?.blockStatus == 2 || profileData.value?.blockStatus == 3 -> ProfilePageState.SUCCESS_BLACK
                        else -> ProfilePageState.SUCCESS
                    }
                } else if (shouldShowLoadError()) {
                    pageState.value = ProfilePageState.ERROR
                }
            }

            // Only second-level pages switch to ERROR. First-level pages keep whatever state they
            // already show.
            override fun onErrorResponse(id: Int, error: VolleyError?) {
                if (shouldShowLoadError()) {
                    pageState.value = ProfilePageState.ERROR
                }
            }
        })
        // Runs on every loadProfile call, straight after the request is issued, whatever the
        // response turns out to be.
        DraftModel.refresh()
    }

    /**
     * 是否显示邀请码的按钮入口
     */
    fun isInviteCodeVisible(): Boolean {
        // Reads the account cache in ProfileManager rather than profileData.
        return isSelfPage() && ProfileManager.getData().showInviteCode == true
    }

    /**
     * 是否显示查看关注列表的入口
     */
    fun isFollowListVisible(): Boolean {
        // Own pages never show this entrance. Other users' pages show it only when
        // followListSwitch equals 2.
        if (isSelfPage()) {
            return false
        }
        return profileData.value?.followListSwitch == 2
    }

    /**
     * 是否显示查看粉丝列表的入口
     */
    fun isFollowerListVisible(): Boolean {
        // Same rule as isFollowListVisible, but using followerListSwitch.
        if (isSelfPage()) {
            return false
        }
        return profileData.value?.followerListSwitch == 2
    }

    /**
     * 将页面状态置为加载中
     */
    fun showLoading() {
        pageState.value = ProfilePageState.LOADING
    }

    /**
     * 是否是自己的主页
     */
    fun isSelfPage(): Boolean {
        return pageType == ProfilePageType.SELF_FIRST || pageType == ProfilePageType.SELF_SECOND
    }

    /**
     * 是否是二级页，不区分于别人的还是自己的
     */
    fun isSecondPage(): Boolean {
        return pageType == ProfilePageType.SELF_SECOND || pageType == ProfilePageType.OTHER_SECOND
    }

    /**
     * 加载失败时是否显示错误页，仅二级页显示
     */
    fun shouldShowLoadError(): Boolean {
        // Uses the same test as isSecondPage, so error pages appear exactly on second-level pages.
        return pageType == ProfilePageType.SELF_SECOND || pageType == ProfilePageType.OTHER_SECOND
    }

    /**
     * 构建个人信息页的个人标标签数据集
     */
    fun buildProfileLabels(profileData: ProfileData): MutableList<ProfileLabelBean> {
        val labels = mutableListOf<ProfileLabelBean>()
        // The gender label needs genderSwitch 1. Gender 1 maps to the male icon and 0 to the
        // female icon, and any other value adds no label.
        if (profileData.genderSwitch == 1) {
            when (profileData.gender) {
                1 -> R.drawable.ic_gender_male
                0 -> R.drawable.ic_gender_female
                else -> null
            }?.let {
                labels.add(ProfileLabelBean().apply {
                    labelIcon = it
                    labelType = ProfileLabelBean.ProfileLabelType.GENDER
                    labelContent = ""
                })
            }
        }
        // The location label follows the gender label and is added only when ipLocation is
        // non-empty. Each call builds a fresh list.
        if (TextUtils.isEmpty(profileData.ipLocation).not()) {
            labels.add(ProfileLabelBean().apply {
                labelContent = profileData.ipLocation
                labelType = ProfileLabelBean.ProfileLabelType.LOCATION
            })
        }
        return labels
    }
}
