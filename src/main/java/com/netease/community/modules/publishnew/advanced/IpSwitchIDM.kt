/*
 * Backs the switch for showing the IP location when publishing, and unlike the other publish
 * switches it never sends a request. The checked state comes from the in-memory cache when
 * present, otherwise from the stored default. Each toggle writes to both.
 */
package com.netease.community.modules.publishnew.advanced

import android.view.View
import androidx.fragment.app.Fragment
import app.storage.MemoryCache2
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * IP属地开关IDM
 */
class IpSwitchIDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    override fun getId(): String = "PublishAdvancedIpSwitch"

    override fun createData(): SwitchSettingItemConfig {
        //读取设置先读缓存，如果没有缓存读CommonConfigDefault
        var showIp =  CommonConfigDefault.getPublishSettingShowIP()
        // Only a cached 1 means shown. With no cache entry the stored default stands, since
        // fragment arguments are not read here.
        if (MemoryCache2.contains("KEY_PUBLISH_SETTING_IP_SWITCH")) {
            showIp = MemoryCache2.getInt("KEY_PUBLISH_SETTING_IP_SWITCH") == 1
        }
        return newItem().setSummary("展示发笔记时的IP属地").setText("关闭后，在常住地发布时仍将展示IP属地")
            .setChecked(showIp)
            .setDividerStyle(DividerStyle.NORMAL).build()
    }

    override fun onSwitchChange(view: View?, id: String?, on: Boolean) {
        super.onSwitchChange(view, id, on)
        // Stored as 1 or 0 so that createData's next build sees the toggle before the stored
        // default.
        MemoryCache2.put("KEY_PUBLISH_SETTING_IP_SWITCH", if (on) 1 else 0)
        CommonConfigDefault.setPublishSettingShowIP(on)
    }
}
