/*
 * Shows the group-chat badge setting as a settings row whose label follows the message-center
 * status for StatusAttr.GROUP_CHAT. The row starts with a label computed from a null status. While
 * subscribed to "key_message_center_status" between onInit and onDestroy, each status update
 * replaces the label through updateItem. A click opens MessageCenterBadgeSettingDialog for group
 * chat.
 */
package com.netease.community.biz.setting.datamodel.item.message;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.fragment.MessageCenterBadgeSettingDialog;
import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.listener.ChangeListener;
import app.res.ResourceIds;
import app.setting.SettingNavigator;

public class GroupMessageBadgeSettingIDM extends BaseNormalSettingItemDM implements ChangeListener {

    public GroupMessageBadgeSettingIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    @Override
    public String getId() {
        return "setting_mc_badge_group_msg";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the key passed to addListener in onInit. Otherwise the registration made
        // there is not removed and status updates keep reaching this item.
        Support.getInstance().getCacheProvider().removeListener("key_message_center_status", this);
    }

    @Override
    public void onInit() {
        super.onInit();
        Support.getInstance().getCacheProvider().addListener("key_message_center_status", this);
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        MessageCenterBadgeSettingDialog.show(getActivity(), MessageStatusBean.StatusAttr.GROUP_CHAT);
    }

    @Override
    public void onListenerChange(String key, int type, int code, Object pData) {
        // Both the key and the payload type are checked before the cast, so unrelated broadcasts
        // on the shared listener interface are ignored.
        if ("key_message_center_status".equals(key) && pData instanceof MessageStatusBean) {
            MessageStatusBean mBean = (MessageStatusBean) pData;
            updateItem(NormalConfig.toBuilder(mData).setLabel(SettingNavigator.getBadgeText(mBean, MessageStatusBean.StatusAttr.GROUP_CHAT)).build());
        }
    }

    @Override
    protected NormalConfig createData() {
        // The label is computed with a null bean because a real status reaches this item only
        // later, through onListenerChange.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_message_center_badge_group_message)
                .setLabel(SettingNavigator.getBadgeText(null, MessageStatusBean.StatusAttr.GROUP_CHAT))
                .build();
    }
}
