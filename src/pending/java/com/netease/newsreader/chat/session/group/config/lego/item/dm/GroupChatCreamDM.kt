/*
 * A settings row in the group chat config screen. It shows a titled item with a normal divider,
 * and a click opens CreamListFragment for the group whose id is stored in the host fragment's
 * arguments.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import app.R
import com.netease.newsreader.chat.session.group.chat.cream.CreamListFragment
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.ItemOperator

/**
 * 群聊设置界面的精华数据Model
 */
class GroupChatCreamDM(fragment: Fragment?, operator: ItemOperator?) :
    BaseNormalSettingItemDM(fragment, operator) {

    /**
     * The class name serves as the id, so it stays stable and distinct from other item types.
     */
    override fun getId(): String {
        return GroupChatCreamDM::class.java.name
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        // The group id comes from the "arg_group_id" argument and is null when the arguments or
        // that key are absent.
        CreamListFragment.open(getContext(), mFragment.arguments?.getString("arg_group_id"))
    }

    override fun createData(): SettingItemConfig {
        return newItem()
            .title(R.string.biz_im_chat_config_cream)
            .divider(DividerStyle.NORMAL)
            .build()
    }
}
