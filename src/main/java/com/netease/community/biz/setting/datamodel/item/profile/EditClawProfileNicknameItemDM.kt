/*
 * Shows the Claw profile's nickname as a settings row and, on tap, opens a text editor page for
 * it. The displayed label comes from the constructor's nick, while the editor is seeded with the
 * hosting EditClawProfileFragment's latest profile nick when available. The editor receives the
 * claw user id, this item's id and the initial text through a Bundle.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import analytics.GalaxyReporter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.res.ResourceIds
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.pc.EditClawProfileFragment
import com.netease.community.biz.setting.fragment.ProfileEditTextFragment
import com.netease.community.biz.setting.fragment.ProfileEditTextPageType
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 编辑 Claw 资料-昵称 ItemDM
 */
class EditClawProfileNicknameItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val nick: String,
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = "EditClawProfileNickname"

    override fun onAccountProfileChanged(isLogin: Boolean, profileData: ProfileData?) {
        // 不监听账号资料变化，使用传入的数据
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_setting_profile_nickname)
            .setLabel(nick)
            .setShowDivider(true)
            .build()
    }

    override fun onItemClick(view: View) {
        // Unlike the sibling items, base click handling runs here before the entrance report.
        super.onItemClick(view)
        GalaxyReporter.reportEntranceWithId("龙虾设置_昵称", clawUserId)

        // 优先从 Fragment 的 profile 读取最新昵称
        val latestNick = (mFragment as? EditClawProfileFragment)?.profileData?.nick ?: nick
        val bundle = Bundle().apply {
            putString("KEY_EDIT_CLAW_USER_ID", clawUserId)
            // The item id travels with the request as "EditClawProfileNickname".
            putString("KEY_CLAW_ITEM_ID", getId())
            // A null fragment nick falls back to the constructor value, so the initial text passed
            // here is never null.
            putString("KEY_INITIAL_TEXT", latestNick)
        }

        ProfileEditTextFragment.startWithBundle(
            context,
            ProfileEditTextPageType.CLAW_NICKNAME,
            bundle
        )
    }
}
