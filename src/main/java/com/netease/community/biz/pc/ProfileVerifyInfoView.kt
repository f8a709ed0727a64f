/*
 * Renders one verification badge, made of an icon, a text and an arrow, for a profile and a given
 * VerifyType, using the layout inflated at construction. bind picks the matching verify entry and
 * reads that type's auth status and visibility switch. It hides the badge when there is no entry
 * or the switch is off. Otherwise it styles the badge in one of three ways: failed (status 4),
 * verified (status 2 or 3), or a prompt to verify (any other status). The failed and prompt styles
 * carry a close arrow that hides the badge and stores the dismissal in CommonConfigDefault. bind
 * checks that stored value on every later call.
 */
package com.netease.community.biz.pc

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.netease.cm.core.Core
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.chat.util.dp2px
import com.netease.community.verify.VerifyType
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.bean.VerifyInfo
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils

open class ProfileVerifyInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The layout must be inflated before the lazy child lookups run. Those lookups first run
     * inside bind.
     */
    init {
        inflate(context, LayoutRes2.layout_verify_info, this)
    }

    private val icon: NTESImageView2 by lazy { findViewById(ViewIds.verify_icon) }

    private val rightArrow by lazy { findViewById<ImageView>(ViewIds.verify_arrow) }

    private val text by lazy { findViewById<MyTextView>(ViewIds.verify_text) }

    fun bind(self: Boolean, userInfo: ProfileData?, verifyType: VerifyType) {
        // If several entries share the same authType, the last one wins. Any type other than the
        // three named ones matches "workplace".
        val lastVerifyInfo = userInfo?.verifyInfo?.findLast {
            it?.authType == when (verifyType) {
                VerifyType.OFFICIAL -> "official"
                VerifyType.EDUCATION -> "education"
                VerifyType.HIVE -> "hive"
                else -> "workplace"
            }
        }
        val authStatus: Int?
        val switch: Boolean
        when (verifyType) {
            // HIVE ignores the profile's auth data and is always treated as status 3 with its
            // switch on.
            VerifyType.HIVE -> {
                authStatus = 3
                switch = true
            }
            VerifyType.OFFICIAL -> {
                authStatus = userInfo?.authInfo?.official?.authStatus
                // The switch is off only when the official accountType is not 1 and the status is
                // 2. For example, accountType 0 with status 2 hides the badge, while accountType 1
                // with status 2, or any accountType with status 3, shows it.
                switch = !(userInfo?.authInfo?.official?.accountType != 1 && (userInfo != null && userInfo.authInfo?.official?.authStatus == 2))
            }
            VerifyType.EDUCATION -> {
                authStatus = userInfo?.authInfo?.education?.authStatus
                // A null educationSwitch counts as on; only SWITCH_OFF hides the badge.
                switch = userInfo?.educationSwitch != ProfileData.SWITCH_OFF
            }
            else -> {
                authStatus = userInfo?.authInfo?.workplace?.authStatus
                switch = userInfo?.workplaceSwitch != ProfileData.SWITCH_OFF
            }
        }
        // The arrow is shown only on the viewer's own profile and only when the status is not 3.
        // The later styling branches change the arrow's image but never its visibility.
        val onlyVisibleSelf = (authStatus == 3) || !self
        if (lastVerifyInfo == null || !switch) {
            ViewUtils.setVisible(this@ProfileVerifyInfoView, false)
            return
        } else {
            ViewUtils.setVisible(this@ProfileVerifyInfoView, true)
            rightArrow?.let { ViewUtils.setVisible(it, !onlyVisibleSelf) }
            // An empty URL is passed when there is no daytime icon, and the next line hides the
            // icon in that case.
            icon.loadImage(lastVerifyInfo.authIcon?.daytime ?: "")
            ViewUtils.setVisible(icon, !TextUtils.isEmpty(lastVerifyInfo.authIcon?.daytime))
            text.text = lastVerifyInfo.authText

            if (authStatus == 4) {
                // The stored value is the ts of the failure badge the user last closed. For
                // example, if 100 is stored, an entry with ts 100 stays hidden, but a newer
                // failure with ts 150 is shown again.
                if (CommonConfigDefault.getAuthFailClosed() >= (lastVerifyInfo.ts)) {
                    ViewUtils.setVisible(this@ProfileVerifyInfoView, false)
                } else {
                    setPadding(
                        7f.dp2px().toInt(),
                        3f.dp2px().toInt(),
                        7f.dp2px().toInt(),
                        4f.dp2px().toInt()
                    )
                    background = Core.context().getDrawable(DrawableIds.biz_verify_info_fail_bg)
                    text.setTextColor(Core.context().getColor(ColorRes2.milk_white))
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    rightArrow?.setImageResource(DrawableIds.profile_auth_fail_close)
                    rightArrow?.clearColorFilter()
                    ViewUtils.expandTouchAreaAll(rightArrow, 6f.dp2px().toInt())
                    // The lambda captures lastVerifyInfo, so closing the badge stores the ts of
                    // this exact entry. Here this is the whole badge view.
                    rightArrow?.setOnClickListener { _ -> onFailBadgeClick(this, lastVerifyInfo) }
                    ViewUtils.setVisible(this@ProfileVerifyInfoView, true)
                }
            } else if (authStatus == 2 || authStatus == 3) {
                // The listener is cleared and clickability is turned off because this view may
                // previously have been bound in the failed or prompt style. Without this, a stale
                // close handler would remain on the arrow.
                setPadding(0, 0, 7f.dp2px().toInt(), 0)
                background = null
                text.setTextColor(Core.context().getColor(ColorRes2.bee_WhiteFF_nodark))
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                rightArrow?.setImageResource(DrawableIds.ic_profile_go_verify)
                rightArrow?.setColorFilter(Core.context().getColor(ColorRes2.milk_white))
                rightArrow?.setOnClickListener(null)
                rightArrow?.isClickable = false
                ViewUtils.setVisible(this@ProfileVerifyInfoView, true)
            } else {
                // A null or unknown status falls into this branch. Once the prompt has been closed
                // it stays hidden for every later bind, with no per-entry check as in the failed
                // case.
                if (CommonConfigDefault.isAuthEditClosed()) {
                    ViewUtils.setVisible(this@ProfileVerifyInfoView, false)
                } else {
                    setPadding(
                        7f.dp2px().toInt(),
                        3f.dp2px().toInt(),
                        7f.dp2px().toInt(),
                        4f.dp2px().toInt()
                    )
                    background = Core.context().getDrawable(DrawableIds.biz_verify_info_bg)
                    text.setTextColor(Core.context().getColor(ColorRes2.profile_verify_text))
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    rightArrow?.setColorFilter(Core.context().getColor(ColorRes2.profile_verify_text))
                    rightArrow?.setImageResource(DrawableIds.profile_auth_init_close)
                    rightArrow?.setOnClickListener { _ -> onEditBadgeClick(this) }
                    ViewUtils.expandTouchAreaAll(rightArrow, 6f.dp2px().toInt())
                    ViewUtils.setVisible(this@ProfileVerifyInfoView, true)
                }
            }
        }
    }

    private fun onFailBadgeClick(view: View, latestVerifyInfo: VerifyInfo?) {
        ViewUtils.setVisible(view, false)
        // The ts may be null. It is stored as given, and the next status-4 bind compares against
        // it.
        CommonConfigDefault.setAuthFailClosed(latestVerifyInfo?.ts)
    }

    private fun onEditBadgeClick(view: View) {
        // This sets a single global flag, so closing the prompt on one profile also hides it on
        // every other profile.
        ViewUtils.setVisible(view, false)
        CommonConfigDefault.setAuthEditClosed(true)
    }
}
