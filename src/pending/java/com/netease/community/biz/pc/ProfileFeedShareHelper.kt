/*
 * Builds the share sheet for a profile page and serves its share parameters, which are converted
 * from the profile data. The sheet adds profile actions plus a card item, and each click is
 * reported before it is handled. Block and unblock clicks go to a lazily built controller for
 * userId.
 */
package com.netease.community.biz.pc

import androidx.fragment.app.FragmentActivity
import app.R
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.DefriendUserBean
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.pc.defriend.view.DefriendView
import com.netease.community.biz.pc.defriend.view.DefriendViewController
import com.netease.community.biz.pc.defriend.view.DefriendViewListener
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share.common.ShareEvents
import com.netease.newsreader.share_api.data.ShareParam
import share.ShareParamConverter

/**
 * userId and mProfleData both default to what ProfileManager returns at construction, read by two
 * separate calls.
 */
class ProfileFeedShareHelper(
    activity: FragmentActivity,
    val userId: String = ProfileManager.getData().userId,
    private val mProfleData: ProfileData? = ProfileManager.getData(),
    val updateDefriendState: ((Boolean) -> Unit)? = null
) : SnsSelectFragment.ShareParamProvider {

    /** 拉黑相关回调处理 */
    private val defriendView: DefriendViewListener by lazy {
        // Only setDefriended does anything, forwarding the new blocked state to
        // updateDefriendState; the other view callbacks are empty.
        object : DefriendViewListener {
            override fun setDefriended(b: Boolean) {
                updateDefriendState?.invoke(b)
            }

            override fun showActionButton() {}
            override fun showProgress() {}
            override fun setOnClickCallBack(onClickCallBack: DefriendView.OnClickCallBack?) {}
            override fun setOnDetachedListener(onDetachedListener: DefriendView.OnDetachedListener?) {}

        }
    }

    /** 拉黑处理 */
    private val defriendViewController: DefriendViewController by lazy {
        // Built on the first block or unblock click, using the activity given to the constructor.
        DefriendViewController(activity, defriendView).apply {
            setDefriendUser(DefriendUserBean(userId = userId))
        }
    }

    override fun getShareParam(type: String?): ShareParam {
        return ShareParamConverter.convertForProfile(mProfleData, type, "MAIN_ME")
    }

    fun showShareSheet(activity: FragmentActivity) {
        val builder = SnsSelectFragment.Builder()
            .title(activity.getString(R.string.biz_sns_normal_share))
        builder.shareParamProvider(this)
        builder.addProfileActions()
        builder.item("make_card")
        builder.onItemClick {
            ShareEvents.reportShareItem("个人主页", userId, it)
            // Returning true marks block and unblock as handled here; every other item returns
            // false.
            when (it) {
                "DE_FRIEND" -> {
                    defriendViewController.defriend(null)
                    true
                }
                "CANCEL_DE_FRIEND" -> {
                    defriendViewController.cancelDefriend(null)
                    true
                }
                else -> false
            }
        }
        builder.show(activity)
    }

}
