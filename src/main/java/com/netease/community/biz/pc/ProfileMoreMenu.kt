/*
 * Builds and shows the profile page's more-options share sheet and routes each tapped entry to the
 * matching helper. Which extra entries appear depends on whether the profile belongs to the
 * current user, on the block status and on the follow status. The class is also the sheet's
 * share-parameter provider, so sharing uses the same profile data. Block, unblock and fan removal
 * each get a new BaseUserInfo that carries only the profile's userId and nick.
 */
package com.netease.community.biz.pc

import androidx.fragment.app.FragmentActivity
import app.feedback.FeedbackReporter
import app.share4.ShareParamFactory
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam

class ProfileMoreMenu(
    activity: FragmentActivity,
    private val userId: String,
    private val mProfleData: ProfileData?,
    private val blackUserController: BlockDialogHelper?,
    private val onSetNickRemarkClick: () -> Unit
) : SnsSelectFragment.ShareParamProvider {

    fun showMoreMenu(
        activity: FragmentActivity,
        blockStatus: Int?,
        followStatus: Int?
    ) {
        val builder = SnsSelectFragment.Builder()
        builder.setParamProvider(this)
        builder.loadDefaultTypes()
        builder.setShowRecentContact(true)
        builder.addNormalType("make_card")
        // Other users get a block or unblock entry plus a report entry, while the current user
        // gets the QR-code entry instead.
        if (!ProfileManager.isCurrentUser(mProfleData?.userId ?: "")) {
            // Block status 0 or 2 offers blocking, and any other value, null included, offers
            // unblocking; for example, 1 yields un_black.
            builder.addNormalType(
                if (blockStatus == 0 || blockStatus == 2) {
                    "black"
                } else {
                    "un_black"
                }
            )
            builder.addNormalType("report_user")
        } else {
            builder.addNormalType("my_qr_code")
        }
        // A null follow status counts as 0, so only 2 or 3 adds the fan-removal entry.
        if ((followStatus ?: 0) == 3 || (followStatus ?: 0) == 2) {
            builder.addNormalType("remove_fans")
        }
        if (ProfileRepository.canFollow(mProfleData)) {
            builder.addNormalType("SET_NICK_REMARK")
        }
        // The interceptor returns true for the five entries it acts on. The nickname-remark entry
        // runs its callback but returns false, the same as any unknown type.
        builder.setInterceptor {
            when (it) {
                "black" -> {
                    blackUserController?.blockUser(
                        BaseUserInfo().apply {
                            userId = this@ProfileMoreMenu.mProfleData?.userId
                            nick = this@ProfileMoreMenu.mProfleData?.nick
                        }
                    )
                    true
                }
                "un_black" -> {
                    blackUserController?.unblockUser(
                        BaseUserInfo().apply {
                            userId = this@ProfileMoreMenu.mProfleData?.userId
                            nick = this@ProfileMoreMenu.mProfleData?.nick
                        }
                    )
                    true
                }
                "report_user" ->  {
                    FeedbackReporter.openUserReport(
                        activity,
                        mProfleData?.encPassport,
                        mProfleData?.nick
                    )
                    true
                }
                "my_qr_code" ->  {
                    AppRouter.openUrl(activity, "exampleapp://app.example/page?id=rn-my-qrcode")
                    true
                }
                "remove_fans" ->  {
                    FanRemoveHelper(activity).onRemoveClick(BaseUserInfo().apply {
                        userId = this@ProfileMoreMenu.mProfleData?.userId
                        nick = this@ProfileMoreMenu.mProfleData?.nick
                    })
                    true
                }
                "SET_NICK_REMARK" ->  {
                    onSetNickRemarkClick()
                    false
                }
                else -> false
            }
        }
        builder.build(activity)
    }

    /**
     * The sheet calls this with each chosen platform, and it passes the profile data, the platform
     * and a fixed page label to the share factory.
     */
    override fun getShareParam(platform: String?): ShareParam? {
        return ShareParamFactory.profileShareParam(mProfleData, platform, "个人主页")
    }
}
