/*
 * Setting row that shows a claw user's avatar and opens a full preview when tapped. createData
 * takes the head URL given at construction and shows an unset hint only when that URL is empty.
 * onItemClick reports the entrance, then reads the URL back from the built config and opens
 * ProfileImgPreviewFragment as CLAW_AVATAR. When there is no image URL, the click only reports.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.biz.setting.fragment.PreviewPageType
import com.netease.community.biz.setting.fragment.ProfileImgPreviewFragment
import com.netease.newsreader.ui.setting.config.ImageEntranceConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseImageEntranceSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds
import analytics.GalaxyReporter

class EditClawProfileAvatarItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val head: String
) : BaseImageEntranceSettingItemDM(fragment, operator) {
    override fun getId(): String = "EditClawProfileAvatar"

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        GalaxyReporter.reportEntranceWithId("龙虾设置_头像", clawUserId)
        if (!TextUtils.isEmpty(data.imageUrl)) {
            ProfileImgPreviewFragment.launch(
                context, PreviewPageType.CLAW_AVATAR, data.imageUrl, false
            )
        }
    }

    override fun createData(): ImageEntranceConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_setting_profile_avatar)
            .setImageUrl(head)
            .setHint(if (TextUtils.isEmpty(head)) "未设置" else "")
            .setRoundCorner(true)
            .setShowDivider(true)
            .build()
    }
}
