/*
 * Renders one user row for several user lists and wires its follow button and row tap. bindData
 * fills the avatar, name and badges, builds a FollowView over the follow button unless the row is
 * the signed-in user, then branches on the bean's scene to add extras such as verification text,
 * search stats, like or favorite captions, or hive rank. The binding is inflated once in init, so
 * it exists before any bind call. The companion object holds the follow-status write-back and the
 * row click handler, which picks a profile route and entrance label from the same scene value.
 */
package com.netease.community.user

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import feed.callback.ExposureTagKeys
import app.data.ListItemEventCell
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.follow.follow_api.params.FollowParams
import com.netease.community.modules.follow.follow_api.view.FollowView
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import app.databinding.UserRankItemBindingBase as UserItemBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.text2.StringUtils
import app.util.res.dpToPxRounded
import theme.ThemeManager
import text.escape.DecryptUtils

@StabilityInferred(parameters = 0)
class UserItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned by initBinding during construction; every bind method reads it.
     */
    private lateinit var dataBinding: UserItemBinding
    private fun reportSearchFollow(bean: UserItemBean?) {
        // 搜索用户列表
        if (bean != null && bean.scene == 4) {
            // Only search rows (scene 4) report. The action comes from the status in the bean at
            // the moment of the call: 0 or 3 report follow, any other value reports remove. A call
            // made after the status observer has written a new value would report the other
            // action.
            GalaxyReporter.reportSearchExt(bean.getSearchQid(), if (bean.followStatus == 0 || bean.followStatus == 3) "follow" else "remove", bean.userId)
        }
    }

    init {
        initBinding()
    }

    private fun initBinding() {
        // attachToParent is true, so the inflated layout becomes a child of this view and no
        // addView is needed.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutRes2.user_item_layout, this, true)
    }

    // 认证信息：图标与文案
    private fun bindVerifyInfo(bean: UserItemBean?) {
        // A null bean, a null list or an empty list hides the whole container; otherwise only the
        // first entry is used.
        if (bean?.verifyInfo.isNullOrEmpty()) {
            dataBinding.userItemVerifyContainer.visibility = GONE
        } else {
            dataBinding.userItemVerifyContainer.visibility = VISIBLE
            val authIcon = bean?.verifyInfo?.get(0)?.authIcon
            // The icon hides when the first entry or its icon is missing or isValid is false. The
            // text below is still set, so an entry with no usable icon shows text only.
            if (bean == null || bean.verifyInfo == null || bean.verifyInfo?.get(0) == null || authIcon == null || !authIcon.isValid) {
                dataBinding.userItemVerifyIcon.visibility = GONE
            } else {
                dataBinding.userItemVerifyIcon.visibility = VISIBLE
                // Passes both the day and night icon URLs so the image can follow the theme.
                dataBinding.userItemVerifyIcon.loadImageTheme(bean.verifyInfo?.get(0)?.authIcon?.daytime, bean.verifyInfo?.get(0)?.authIcon?.night)
            }
            dataBinding.userItemVerifyName.text = bean?.verifyInfo?.get(0)?.authText
        }
    }

    /**
     * A null bean still binds: texts become null, the follow view is built with status 0, and
     * every scene branch is skipped.
     */
    fun bindData(bean: UserItemBean?) {
        dataBinding.userItemAvatar.loadImage(bean?.head)
        // A remark that emptyToNull turns into null falls back to the plain nick.
        dataBinding.userItemNickView.text = bean?.nickRemark?.let { it.emptyToNull() } ?: bean?.nick
        dataBinding.rankImage.visibility = if (bean?.isAi == true) VISIBLE else GONE
        // The claw mark shows only when clawInfo exists and its type is 1.
        val clawMarkShow = bean?.clawInfo != null && bean.clawInfo?.type == 1
        dataBinding.clawMark.visibility = if (clawMarkShow) VISIBLE else GONE
        // Reset on every bind so only the search branch below can show it again.
        dataBinding.userItemSelfTag.visibility = GONE    //只在搜索用户列表使用
        // The listener is replaced on each bind, so a tap always uses the bean from the latest
        // bindData call.
        setOnClickListener {
            UserItemView.onItemClick(bean, this, it)
        }
        // Compares against the signed-in profile; TextUtils.equals treats two nulls as equal, so a
        // null bean id with a null profile id also hides the button.
        if (TextUtils.equals(bean?.userId, ThemeManager.getInstance().getAccount().getProfile().userId)) {
            dataBinding.userItemFollowview.visibility = GONE
        } else {
            dataBinding.userItemFollowview.visibility = VISIBLE
            // A null followStatus starts as 0. The observer writes each later status back into the
            // bean through updateFollowStatus.
            val params = FollowParams.FollowParamsBuilder()
                .setFollowUserId2(bean?.userId)
                .setFollowStatus2(bean?.followStatus ?: 0)
                .setFollowStatusObserver2 {
                    updateFollowStatus(bean, it)
                }
                .setUserId2(ProfileManager.getProfile().userId)
                .build()
            // Scenes without a label here, such as 5, 6, 8 and 9, send an empty gFrom.
            var gFrom = ""
            when (bean?.scene) {
                1 -> {
                    gFrom = "关注用户列表"
                }
                2 -> {
                    gFrom = "粉丝用户列表"
                }
                3 -> {
                    gFrom = "新增关注列表"
                }
                4 -> {
                    gFrom = "搜索用户列表"
                }
                7 -> {
                    gFrom = "前排小蜜蜂列表页"
                }
            }
            params.gFrom = gFrom
            // The block runs reportSearchFollow when FollowView invokes it, and its false is
            // handed back to FollowView.
            FollowView.FollowViewBuilder()
                .setView(dataBinding.userItemFollowview)
                .setStyle("STYLE_FOLLOW_LIST")
                .setParams(params)
                .setBlock {
                    reportSearchFollow(bean)
                    false
                }
                .build()
            // The wrapper gives a larger tap target. It reports first, then forwards the tap
            // through performClick on the follow view.
            dataBinding.userItemFollowWrapper.setOnClickListener {
                reportSearchFollow(bean)
                dataBinding.userItemFollowview.performClick()
            }
        }

        // Branches only on non-null scenes; a scene value with no case leaves only the common
        // fields above.
        when (bean?.scene) {
            // 关注、粉丝
            1, 2 -> {
                bindVerifyInfo(bean)
            }
            // 新增关注
            3 -> {
                // bean!! cannot fail here because scene 3 can only match a non-null bean.
                if (!TextUtils.isEmpty(bean!!.text)) {
                    dataBinding.userItemBeginFollow.visibility = VISIBLE
                    dataBinding.userItemBeginFollow.text = bean.text
                } else {
                    dataBinding.userItemBeginFollow.visibility = GONE
                }
            }
            // 搜索用户
            4 -> {
                bindVerifyInfo(bean)
                val relationClaw = ProfileManager.getProfile().relationClawInfo
                val clawText: String? = relationClaw?.userId
                val isClaw: Boolean = !TextUtils.isEmpty(clawText) && TextUtils.equals(clawText, bean!!.userId)
                // 0 means no tag. The signed-in user gets the self tag first; otherwise a match
                // with the profile's relationClawInfo userId gets the claw tag. An empty claw id
                // never matches.
                val tagResId = if (ProfileManager.isCurrentUser(bean!!.userId)) ResourceIds.search_user_self_tag else if (isClaw) ResourceIds.search_user_self_claw_tag else 0
                dataBinding.userItemSelfTag.visibility = if (tagResId == 0) GONE else VISIBLE
                if (tagResId != 0) {
                    dataBinding.userItemSelfTag.setText(tagResId)
                }
                // The original nickname line shows only when a remark replaced it in the name view
                // above.
                dataBinding.userItemNickOriginal.visibility = if (TextUtils.isEmpty(bean?.nickRemark)) GONE else VISIBLE
                dataBinding.userItemNickOriginal.text = "昵称：${bean?.nick}"
                dataBinding.userItemDynamic.visibility = VISIBLE
                // 30w笔记 | 100粉丝
                var noteCount = ""
                // Each count contributes only when it is above 0 (null counts as 0). For example,
                // 0 notes and 250 followers show only the follower text, and both positive join as
                // "notes | fans".
                if ((bean.contentNum ?: 0L) > 0L) {
                    noteCount = "${StringUtils.formatCount(bean.contentNum ?: 0L)}条笔记"
                }
                var fansCount = ""
                if ((bean.followCount ?: 0L) > 0L) {
                    fansCount = "${StringUtils.formatCount(bean.followCount ?: 0L)}粉丝"
                }
                if (!TextUtils.isEmpty(noteCount) && !TextUtils.isEmpty(fansCount)) {
                    dataBinding.userItemDynamic.text = "$noteCount | $fansCount"
                } else if (!TextUtils.isEmpty(noteCount)) {
                    dataBinding.userItemDynamic.text = noteCount
                } else if (!TextUtils.isEmpty(fansCount)) {
                    dataBinding.userItemDynamic.text = fansCount
                } else {
                    dataBinding.userItemDynamic.visibility = GONE
                }
                // The bee id is prefixed with a string resource and passed to escapeWithColor
                // together with the milk_Red color.
                if (!TextUtils.isEmpty(bean.beeId)) {
                    dataBinding.userItemMifengNumber.visibility = VISIBLE
                    dataBinding.userItemMifengNumber.text = DecryptUtils.escapeWithColor(
                        Core.context().getString(ResourceIds.profile_mifeng_number_pre) + bean.beeId,
                        ContextCompat.getColor(Core.context(), ColorRes2.milk_Red)
                    )
                } else {
                    dataBinding.userItemMifengNumber.visibility = GONE
                }
            }
            9 -> {
                bindVerifyInfo(bean)
                dataBinding.userItemNickOriginal.visibility = if (TextUtils.isEmpty(bean?.nickRemark)) GONE else VISIBLE
                dataBinding.userItemNickOriginal.text = "昵称：${bean?.nick}"
            }
            // 黑名单用户
            6 -> {
                bindVerifyInfo(bean)
                dataBinding.userItemFollowview.visibility = GONE
            }
            // 赞和收藏
            5 -> {
                // The follow button shows only for another user whose userInfo.anonymous is not 1;
                // a missing userInfo or flag counts as not 1.
                val isShow = !ProfileManager.isCurrentUser(bean!!.userId) && (bean.userInfo?.anonymous == null || bean.userInfo?.anonymous != 1)
                dataBinding.userItemFollowview.visibility = if (isShow) VISIBLE else GONE
                dataBinding.userItemLikeFav.visibility = GONE
                // The verification container is reused as the caption for action 1 or 2, with its
                // icon hidden; any other action hides the container.
                when (bean.action) {
                    1 -> {
                        dataBinding.userItemVerifyContainer.visibility = VISIBLE
                        dataBinding.userItemVerifyName.text = "点赞了你的笔记"
                        dataBinding.userItemVerifyName.setVisible(true)
                        dataBinding.userItemVerifyIcon.visibility = GONE
                    }
                    2 -> {
                        dataBinding.userItemVerifyContainer.visibility = VISIBLE
                        dataBinding.userItemVerifyName.text = "收藏了你的笔记"
                        dataBinding.userItemVerifyName.setVisible(true)
                        dataBinding.userItemVerifyIcon.visibility = GONE
                    }
                    else -> dataBinding.userItemVerifyContainer.visibility = GONE
                }
            }
            // 点赞或收藏了合集
            8 -> {
                dataBinding.userItemFollowview.visibility = GONE
                dataBinding.userItemLikeFav.visibility = VISIBLE
                // Sets the avatar to 30 dp in both directions for this scene; the other branches
                // do not set a size here.
                dataBinding.userItemAvatar.layoutParams.width = 30.dpToPxRounded()
                dataBinding.userItemAvatar.layoutParams.height = 30.dpToPxRounded()
                when (bean!!.action) {
                    1 -> {
                        dataBinding.userItemLikeFav.text = "点赞了合集"
                    }
                    2 -> {
                        dataBinding.userItemLikeFav.text = "收藏了合集"
                    }
                    else -> {
                        dataBinding.userItemLikeFav.visibility = GONE
                    }
                }
            }
            // 前排小蜜蜂列表
            7 -> {
                bindVerifyInfo(bean)
                // Only the signed-in user gets the honor icon after the name, with 4 dp padding;
                // other rows have all compound drawables cleared.
                if (ProfileManager.isCurrentUser(bean!!.userId)) {
                    dataBinding.userItemNickView.compoundDrawablePadding = 4.dpToPxRounded()
                    dataBinding.userItemNickView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            DrawableIds.icon_hive_honor_me, 0)
                } else {
                    dataBinding.userItemNickView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                dataBinding.userItemNickView.setFontMaxScale(1.2f)
                if (!TextUtils.isEmpty(bean.label)) {
                    dataBinding.userItemTag.text = bean.label
                    // The label gets a solid bee_Red background with 4 dp corners, built fresh on
                    // each bind.
                    dataBinding.userItemTag.background = GradientUtils.createSolidDrawable(ColorRes2.bee_Red, 4.dpToPxRounded())
                    dataBinding.userItemTag.setVisible(true)
                } else {
                    dataBinding.userItemTag.setVisible(false)
                }
                dataBinding.userItemRank.visibility = VISIBLE
                // A null rank counts as 0, so it takes the image branch, which sets an image only
                // for ranks 1, 2 and 3. Ranks 4 and above show as text, for example "12".
                if ((bean.rank ?: 0L) < 4L) {
                    dataBinding.userItemRankImg.setVisible(true)
                    dataBinding.userItemRankText.setVisible(false)
                    if (bean.rank == 1L) {
                        dataBinding.userItemRankImg.setImageResource(DrawableIds.hive_rank_number_icon_1)
                    } else if (bean.rank == 2L) {
                        dataBinding.userItemRankImg.setImageResource(DrawableIds.hive_rank_number_icon_2)
                    } else if (bean.rank == 3L) {
                        dataBinding.userItemRankImg.setImageResource(DrawableIds.hive_rank_number_icon_3)
                    }
                } else {
                    dataBinding.userItemRankImg.setVisible(false)
                    dataBinding.userItemRankText.setVisible(true)
                    dataBinding.userItemRankText.text = "${bean.rank ?: ""}"
                }
            }
        }
    }

    companion object {
        /**
         * Returns Void? only to fit the observer's signature. A null status is stored as 0, so a
         * later rebind starts the follow view from that value.
         */
        private fun updateFollowStatus(bean: UserItemBean?, status: Int?): Void? {
            bean?.followStatus = status ?: 0
            return null
        }

        /**
         * Picks an entrance label from the scene. Scenes 7, 8 and 9 and a null bean fall to the
         * default label.
         */
        private fun onItemClick(bean: UserItemBean?, view: UserItemView, it: View) {
            var entrance = ""
            when (bean?.scene) {
                1 -> {
                    entrance = "关注用户列表"
                }
                2 -> {
                    entrance = "粉丝用户列表"
                }
                3 -> {
                    entrance = "新增关注列表"
                }
                4 -> {
                    entrance = "搜索用户列表"
                    // Search rows also report a list-item click, but only if the tapped view has a
                    // ListItemEventCell tag under the listItemEvent key.
                    val listItemEventCell = it.getTag(ExposureTagKeys.listItemEvent)
                    if (listItemEventCell != null && listItemEventCell is ListItemEventCell) {
                        GalaxyReporter.reportListItemClickSimple(listItemEventCell)
                    }
                }
                6 -> {
                    entrance = "黑名单用户"
                }
                5 -> {
                    entrance = "赞和收藏列表"
                }
                else -> {
                    entrance = "其它"
                }
            }
            // Only scene 5 passes the bean's docId along with the user id; every other scene opens
            // the profile with just the user id and label.
            if (bean?.scene == 5) {
                AppRouter.openProfileWithSource(view.context, bean?.userId, bean?.docId, entrance)
            } else {
                AppRouter.openProfileWithTitle(view.context, bean?.userId, entrance)
            }
        }
    }
}
