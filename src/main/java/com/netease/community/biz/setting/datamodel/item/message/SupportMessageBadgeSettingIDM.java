/*
 * Shows the "support" badge setting as a settings row whose label follows the message-center
 * status for StatusAttr.SUPPORT. The row is built with a label computed from a null status. While
 * subscribed to "key_message_center_status" from onInit to onDestroy, each incoming
 * MessageStatusBean rebuilds the config with a new label via updateItem. Clicking opens
 * MessageCenterBadgeSettingDialog for the same attribute.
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

public class SupportMessageBadgeSettingIDM extends BaseNormalSettingItemDM implements ChangeListener {

    public SupportMessageBadgeSettingIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    @Override
    public String getId() {
        return "setting_mc_badge_support";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener in onInit and needs the identical key. Otherwise the
        // subscription outlives the row.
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
        MessageCenterBadgeSettingDialog.show(getActivity(), MessageStatusBean.StatusAttr.SUPPORT);
    }

    @Override
    public void onListenerChange(String key, int type, int code, Object pData) {
        // Updates for other keys, or payloads that are not a MessageStatusBean, are dropped here
        // without touching the row.
        if ("key_message_center_status".equals(key) && pData instanceof MessageStatusBean) {
            MessageStatusBean mBean = (MessageStatusBean) pData;
            updateItem(NormalConfig.toBuilder(mData).setLabel(SettingNavigator.getBadgeText(mBean, MessageStatusBean.StatusAttr.SUPPORT)).build());
        }
    }

    @Override
    protected NormalConfig createData() {
        // The initial label is computed with no status bean. It changes only when the listener
        // delivers one.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_message_center_badge_support)
                .setLabel(SettingNavigator.getBadgeText(null, MessageStatusBean.StatusAttr.SUPPORT))
                .build();
    }
}
