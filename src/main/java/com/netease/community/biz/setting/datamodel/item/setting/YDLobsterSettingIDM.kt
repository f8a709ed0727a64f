/*
 * A settings row driven by server config. createData reads the ydLobster config and, when it is
 * present, builds a row titled with it. When the config is absent it returns null. A click opens
 * the URL of the config that createData stored.
 */
package com.netease.community.biz.setting.datamodel.item.setting

import android.view.View
import androidx.fragment.app.Fragment
import app.serverconfig.ServerConfigManager2
import com.netease.community.biz.AppRouter
import com.netease.community.biz.setting.bean.YDLobsterBean
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 有道-龙虾管理
 */
class YDLobsterSettingIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {

    /**
     * Set only by createData, so a click before createData finds null and does nothing.
     */
    private var lobsterBanData: YDLobsterBean? = null

    /**
     * 获取有道-龙虾管理配置
     */
    private val ydLobsterBanConfig: YDLobsterBean?
        get() {
            // Reads the server config on every access, with no caching here.
            return ServerConfigManager2.getInstance().ydLobster ?: return null
        }

    override fun getId(): String {
        return "SettingYDLobster"
    }

    /**
     * Nothing opens when the stored config or its url is null.
     */
    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        lobsterBanData?.let { data ->
            data.url?.let { url ->
                AppRouter.openUrl(context, url)
            }
        }
    }

    override fun createData(): NormalConfig? {
        // 从serverconfig中获取有道-龙虾的ban数据，无数据则不展示
        lobsterBanData = ydLobsterBanConfig
        // lobsterBanData is a var, so it is read again with !! after the null check. A larger
        // divider sets this row apart.
        return if (lobsterBanData == null) {
            null
        } else {
            newItem()
                .setSummary(lobsterBanData!!.title)
                .setDividerStyle(DividerStyle.LARGE)
                .build()
        }
    }
}
