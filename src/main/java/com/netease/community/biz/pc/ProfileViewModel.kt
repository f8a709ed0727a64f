/*
 * Holds the state of a profile page, either the signed-in user's own or another user's, as
 * LiveData for the profile, the page state and the entrance shown after the name. observeProfile
 * must run first: it sets pageType, seeds the profile, follows ProfileManager updates and ties the
 * cache-provider listeners to the owner's lifecycle. loadProfile then fetches the full profile and
 * turns the response into a page state. Between loads, eventListener applies follow, fans and
 * remark events to the shown profile, and nameTail is recomputed whenever the profile or the
 * account list changes.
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
import follow.status.FollowStatusUtils
import app.listener.ChangeListener
import app.net.volley.ResponseListener
import app.res.DrawableIds
import com.android.volley.VolleyError
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.switchAccount.SwitchAccountModel
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.support.Support
import viewmodel.BaseViewModel

class ProfileViewModel : BaseViewModel() {

    companion object {}

    private val mutableProfile = MutableLiveData<ProfileData?>(null)
    val profile: LiveData<ProfileData?> = mutableProfile
    var pageType: ProfilePageType = ProfilePageType.SELF_FIRST
        private set
    private val mutablePageState = MutableLiveData(ProfilePageState.DEFAULT)
    val pageState: LiveData<ProfilePageState> = mutablePageState
    /**
     * Built in init from two sources. Sources only deliver while nameTail has an active observer,
     * and pageType is not a source: a change to pageType shows up only on the next profile or
     * account-list change.
     */
    val nameTail: MediatorLiveData<EntranceTypeInNameTail>

    // Keeps the shown profile in sync with follow, fans and remark events
    private val eventListener = ChangeListener<Any> { key, _, _, data ->
        when (key) {
            "key_fans_status_changed" -> {
                // Own page only. The new count starts from the shown profile's followerCount, but
                // the copy is built from ProfileManager's profile, and it is written to both. For
                // example, a count of 0 with an unfollow event gives -1, which is clamped to 0.
                if (isSelfPage() && data is FollowResultBean) {
                    val count = if (FollowStatusUtils.isFollowed(data.followStatus)) {
                        (profile.value?.followerCount ?: 0) + 1
                    } else {
                        (profile.value?.followerCount ?: 0) - 1
                    }
                    ProfileManager.getProfile().copy(followerCount = count.coerceAtLeast(0)).apply {
                        mutableProfile.value = this
                        ProfileManager.update(this)
                    }
                }
            }
            "key_follow_status_changed" -> {
                if (data is FollowResultBean) {
                    // On one's own page this adjusts followCount the same way as the fans branch.
                    // On another user's page it only acts on an unfollow.
                    if (isSelfPage()) {
                        val count = if (FollowStatusUtils.isFollowed(data.followStatus)) {
                            (profile.value?.followCount ?: 0) + 1
                        } else {
                            (profile.value?.followCount ?: 0) - 1
                        }
                        ProfileManager.getProfile().copy(followCount = count.coerceAtLeast(0)).apply {
                            mutableProfile.value = this
                            ProfileManager.update(this)
                        }
                    } else {
                        //如果是取关，需要清除他人设置的备注
                        if (!FollowStatusUtils.isFollowed(data.followStatus)) {
                            mutableProfile.value = profile.value?.copy(nickRemark = "")
                            // Broadcasts the cleared remark under the viewed user's encPassport,
                            // or an empty one if the profile is null. The
                            // KEY_USER_NICK_REMARK_CHANGED branch below is also registered for
                            // this key.
                            Support.getInstance().cacheProvider.notifyChange(
                                "KEY_USER_NICK_REMARK_CHANGED", NickRemarkData(
                                    profile.value?.encPassport ?: "", ""
                                )
                            )
                        }
                    }
                }
            }
            "key_remove_fans" -> {
                if (data is BaseUserInfo) {
                    // Acts only when the removed user is the profile on display. followCount drops
                    // by one, clamped at 0. A followStatus of 2 becomes 1, and any other value
                    // becomes 0.
                    if (TextUtils.equals(data.userId, profile.value?.userId)) {
                        val count = (profile.value?.followCount ?: 0) - 1
                        val status =
                            if (profile.value?.followStatus == 2) {
                                1
                            } else {
                                0
                            }
                        mutableProfile.value =
                            profile.value?.copy(
                                followCount = count.coerceAtLeast(0),
                                followStatus = status
                            )
                    }
                }
            }
            "KEY_USER_NICK_REMARK_CHANGED" -> {
                // Remarks for other users are ignored by comparing encPassport. Nothing is set if
                // the profile is null.
                if (data is NickRemarkData && data.encPassport == profile.value?.encPassport) {
                    profile.value?.copy(nickRemark = data.nickRemark)?.let {
                        mutableProfile.value = it
                    }
                }
            }
        }
    }

    init {
        nameTail = MediatorLiveData<EntranceTypeInNameTail>().apply {
            // Either source recomputes the tail from the current values of both, so the order of
            // updates does not matter.
            addSource(profile) { value = computeNameTail() }
            addSource(SwitchAccountModel.accountListLiveData) {
                value = computeNameTail()
            }
        }
    }

    /**
     * Checked in priority order, and the first match wins. On one's own page with 2 or more
     * accounts, SWITCH_ACCOUNT is returned even if the nickname is still the default. Null means
     * no entrance is shown.
     */
    private fun computeNameTail(): EntranceTypeInNameTail? {
        if (isSelfPage() && (SwitchAccountModel.accountListLiveData.value?.size
                ?: 0) >= 2
        ) {
            return EntranceTypeInNameTail.SWITCH_ACCOUNT
        }
        if (isSelfPage() && profile.value?.isDefaultNick == true) {
            return EntranceTypeInNameTail.EDIT_SELF_NICKNAME
        }
        // Not limited by page type: any profile that ProfileRepository allows following, and that
        // has an empty remark, gets the remark entrance.
        if (ProfileRepository.canFollow(profile.value) && TextUtils.isEmpty(profile.value?.nickRemark)) {
            return EntranceTypeInNameTail.SET_OTHER_REMARK
        }
        return null
    }

    fun isSelfPage(): Boolean {
        return pageType == ProfilePageType.SELF_FIRST || pageType == ProfilePageType.SELF_SECOND
    }

    /**
     * Always false on one's own pages. On others' pages it is true only when the switch is
     * SWITCH_OFF.
     */
    fun isFollowListVisible(): Boolean {
        return !isSelfPage() && profile.value?.followListSwitch == ProfileData.SWITCH_OFF
    }


    /**
     * Same rule as isFollowListVisible, but it reads followerListSwitch.
     */
    fun isFollowerListVisible(): Boolean {
        return !isSelfPage() && profile.value?.followerListSwitch == ProfileData.SWITCH_OFF
    }

    fun canShowInviteCode(): Boolean {
        // Reads the flag from ProfileManager's profile, not from the shown one.
        return isSelfPage() && ProfileManager.getProfile().showInviteCode == true
    }

    fun showLoading() {
        mutablePageState.value = ProfilePageState.LOADING
    }

    fun isSecondPage(): Boolean {
        return pageType == ProfilePageType.SELF_SECOND || pageType == ProfilePageType.OTHER_SECOND
    }

    /**
     * Gender comes first, and then location, so the list may hold 0, 1 or 2 labels. A gender label
     * is added only when genderSwitch is 1 and gender is 1 or 0. It carries a drawable id and
     * empty text.
     */
    fun buildLabels(profileData: ProfileData): List<ProfileLabelBean> {
        val result = ArrayList<ProfileLabelBean>()
        if (profileData.genderSwitch == 1) {
            val res = when (profileData.gender) {
                1 -> DrawableIds.ic_gender_male
                0 -> DrawableIds.ic_gender_female
                else -> null
            }
            res?.let {
                ProfileLabelBean().apply {
                    this.labelId = it
                    this.type = ProfileLabelBean.ProfileLabelType.GENDER
                    this.labelText = ""
                    result.add(this)
                }
            }

        }
        if (!TextUtils.isEmpty(profileData.ipLocation)) {
            result.add(
                ProfileLabelBean().apply {
                    labelText = profileData.ipLocation
                    type = ProfileLabelBean.ProfileLabelType.LOCATION
                }
            )
        }
        return result
    }

    /**
     * Uses pageType, so observeProfile must have set it first.
     */
    fun loadProfile(userId: String, docId: String?) {
        ProfileRepository
            .requestProfile(userId, docId, object : ResponseListener<ProfileData> {
                override fun onResponse(requestId: Int, response: ProfileData?) {
                    response?.let {
                        mutableProfile.value = it
                        val uiUserStatus = mutableProfile.value?.uiUserStatus
                        val state = when {
                            uiUserStatus == ProfileData.UI_USER_STATE_ANONYMOUS -> ProfilePageState.SUCCESS_ANONYMOUS
                            uiUserStatus == ProfileData.UI_USER_STATE_DEREGISTER -> ProfilePageState.SUCCESS_DEREGISTER
                            // Anonymous and deregistered states are checked before blockStatus. A
                            // blockStatus of 1, 2 or 3 all map to SUCCESS_BLACK.
                            mutableProfile.value?.blockStatus == 1 -> ProfilePageState.SUCCESS_BLACK
                            mutableProfile.value?.blockStatus == 2 -> ProfilePageState.SUCCESS_BLACK
                            mutableProfile.value?.blockStatus == 3 -> ProfilePageState.SUCCESS_BLACK
                            else -> ProfilePageState.SUCCESS
                        }
                        mutablePageState.value = state
                    } ?: run {
                        // A null response or a request error sets ERROR only on second pages. On
                        // other page types, the page state stays as it was, for example LOADING or
                        // SUCCESS from observeProfile.
                        if (isSecondPage()) {
                            mutablePageState.value = ProfilePageState.ERROR
                        }
                    }
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    if (isSecondPage()) {
                        mutablePageState.value = ProfilePageState.ERROR
                    }
                }
            })
        // Sent as soon as the profile request is issued, whatever the request's outcome.
        DraftModel.requestDraftTotalCount()
    }

    fun observeProfile(
        lifecycle: LifecycleOwner,
        pageType: ProfilePageType,
        userId: String
    ) {
        // pageType is set before the profile, so the nameTail recompute caused by the next line
        // already sees the new page type.
        this.pageType = pageType
        if (isSelfPage()) {
            mutableProfile.value = ProfileManager.getProfile()
            mutablePageState.value = ProfilePageState.SUCCESS
        } else {
            // Another user's page starts with a profile that holds only the userId, and the state
            // stays LOADING until loadProfile answers.
            mutableProfile.value = ProfileData(userId = userId)
            mutablePageState.value = ProfilePageState.LOADING
        }
        ProfileManager.getLiveData().observe(lifecycle) {
            // Only a ProfileManager profile with the same, non-empty userId replaces the shown
            // one. On another user's page this happens only if that user is the signed-in account.
            if (it?.userId == profile.value?.userId && !TextUtils.isEmpty(it?.userId)) {
                mutableProfile.value = it
            }
        }

        lifecycle.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                // Observers added after ON_CREATE are still sent ON_CREATE by the lifecycle
                // library, so the listeners are registered even if this method runs late. Each
                // call to observeProfile adds another observer.
                Support.getInstance().cacheProvider.addListener(
                    "key_follow_status_changed",
                    eventListener
                )
                Support.getInstance().cacheProvider.addListener(
                    "key_fans_status_changed",
                    eventListener
                )
                Support.getInstance().cacheProvider.addListener(
                    "KEY_USER_NICK_REMARK_CHANGED",
                    eventListener
                )
                Support.getInstance().cacheProvider.addListener("key_remove_fans", eventListener)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                Support.getInstance().cacheProvider.removeListener(
                    "key_follow_status_changed",
                    eventListener
                )
                Support.getInstance().cacheProvider.removeListener(
                    "key_fans_status_changed",
                    eventListener
                )
                Support.getInstance().cacheProvider.removeListener(
                    "key_remove_fans",
                    eventListener
                )
                Support.getInstance().cacheProvider.removeListener(
                    "KEY_USER_NICK_REMARK_CHANGED",
                    eventListener
                )
                // After removing all four listeners, the observer unregisters itself so that it
                // cannot run again on this lifecycle.
                lifecycle.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * Checks the same two page types as isSecondPage.
     */
    fun isSecondOrOtherPage(): Boolean {
        return pageType == ProfilePageType.SELF_SECOND || pageType == ProfilePageType.OTHER_SECOND
    }
}
