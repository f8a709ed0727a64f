/*
 * Builds the settings row for a Claw profile's background image and decides what tapping it opens.
 * createData reads only the constructor's backgroundImg, while onItemClick prefers the newer value
 * held by the hosting EditClawProfileFragment's profileData. An empty background leads to the
 * picture selector with an upload strategy bound to clawUserId. A set background opens the preview
 * page for the Claw background.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import analytics.GalaxyReporter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.profileimage.ClawBackgroundUploadStrategy
import app.res.ResourceIds
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.pc.EditClawProfileFragment
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.biz.setting.fragment.PreviewPageType
import com.netease.community.biz.setting.fragment.ProfileImgPreviewFragment
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.ImageEntranceConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseImageEntranceSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 编辑 Claw 资料-背景图片 ItemDM
 */
class EditClawProfileBackgroundItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val backgroundImg: String,
) : BaseImageEntranceSettingItemDM(fragment, operator) {

    override fun getId(): String = "EditClawProfileBackground"

    override fun onAccountProfileChanged(isLogin: Boolean, profileData: ProfileData?) {
        // 不监听账号资料变化，使用传入的数据
    }

    /**
     * An empty backgroundImg yields the hint "未设置", and any other value clears the hint.
     */
    override fun createData(): ImageEntranceConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_claw_profile_background)
            .setImageUrl(backgroundImg)
            .setHint(if (backgroundImg.isEmpty()) "未设置" else "")
            .setDividerStyle(DividerStyle.LARGE)
            .setShowDivider(true)
            .build()
    }

    override fun onItemClick(view: View) {
        // The entrance report runs before base click handling, so it is sent even when no
        // FragmentActivity is available below.
        GalaxyReporter.reportEntranceWithId("龙虾设置_背景图片", clawUserId)
        super.onItemClick(view)

        val activity = context as? FragmentActivity ?: return
        // 优先使用 Fragment 中的最新背景图片
        val latestBackground = (mFragment as? EditClawProfileFragment)?.profileData?.backgroundImg
            ?: backgroundImg

        // The fallback applies only when the host is not EditClawProfileFragment or its profile or
        // background is null. An empty string from the fragment still wins over a non-empty
        // constructor value and opens the selector.
        if (latestBackground.isEmpty()) {
            // 没有背景图片，打开图片选择弹窗
            PictureSelectorDialog.showWithSelector(
                activity,
                ClawBackgroundUploadStrategy(clawUserId)
            )
        } else {
            // 已有背景图片，打开图片预览页面
            ProfileImgPreviewFragment.launch(
                context,
                PreviewPageType.CLAW_BACKGROUND,
                latestBackground,
                true,
                clawUserId
            )
        }
    }
}
