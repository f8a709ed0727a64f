/*
 * A group-chat push switch row bound to push permission type 1. It follows the same cycle as its
 * sibling rows: initial checked state read in createData, and a write on switch change after
 * super. A chevron is added on resume when system push is off, and clicks are short-circuited
 * while the chevron is present. Its data also carries a NORMAL divider style.
 */
package com.netease.community.biz.setting.datamodel.item.notification;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import push2.PushPermissions;

import app.res.ResourceIds;

/**
 * 群聊推送
 *
 */
public class NotificationGroupChatPushSettingItemDM extends BaseSwitchSettingItemDM {

    public NotificationGroupChatPushSettingItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "NotificationGroupChat";
    }

    @Override
    protected boolean onClickEvent(String clickId) {
        if (mData.getShowChevron()) {
            return true;
        }
        return super.onClickEvent(clickId);
    }

    /**
     * Builds a copy of mData with only the chevron flag changed and hands it to updateItem. The
     * other fields, such as the checked state and divider, carry over from the current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        /* 若系统权限未开启，则显示>键 */
        SwitchSettingItemConfig item = SwitchSettingItemConfig.toBuilder(mData)
                .setShowChevron(!PushPermissions.isSystemPushEnabled())
                .build();
        updateItem(item);
    }

    @Override
    protected void onSwitchChange(View buttonView, String clickId, boolean isChecked) {
        super.onSwitchChange(buttonView, clickId, isChecked);
        PushPermissions.setPushPermission(1, isChecked, true);
    }

    @Override
    protected SwitchSettingItemConfig createData() {
        // Reads type 1, the same type onSwitchChange writes. The NORMAL divider is set only here,
        // so later rebuilds keep it through toBuilder.
        return newItem().setSummaryRes(ResourceIds.biz_setting_notification_group_chat)
                .setSubtitle("通知设置_" + Core.context().getString(ResourceIds.biz_setting_notification_group_chat))
                .setChecked(PushPermissions.isPermissionEnabled(1))
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }
}
