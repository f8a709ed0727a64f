/*
 * Builds the set-remark row of the private chat config screen. On tap it passes the partner's
 * identity from the fragment-scoped PrivateChatConfigVM to NickRemarkHelper to edit the remark
 * name.
 */
package com.netease.newsreader.chat.session.personal.config

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.community.biz.pc.NickRemarkHelper
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 设置备注
 */

class PrivateChatSetNickRemarkDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseNormalSettingItemDM(fragment, operator) {

    /**
     * Resolved lazily on first use. A null fragment leaves it null.
     */
    private val vm: PrivateChatConfigVM? by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setSummary("设置备注")
            .setDividerStyle(DividerStyle.LARGE)
            .build()
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        // editRemark takes the host activity, so a fragment without one makes the click do nothing
        // beyond the base handling.
        mFragment?.activity?.let {
            // Each missing field becomes an empty string, so editRemark is still called with
            // non-null arguments even when the view model holds no userInfo.
            NickRemarkHelper().editRemark(it,
                vm?.homeBean?.userInfo?.userId?:"",
                vm?.homeBean?.userInfo?.encPassport?:"",
                vm?.homeBean?.userInfo?.nick?:"",
                vm?.homeBean?.userInfo?.uiName?:""
            )
        }
    }

    override fun getId(): String {
        return PrivateChatSetNickRemarkDM::class.java.name
    }
}
