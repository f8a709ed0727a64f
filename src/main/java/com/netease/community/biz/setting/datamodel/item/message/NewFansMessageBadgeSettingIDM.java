/*
 * Shows the new-fans badge setting as a settings row whose label follows the message-center status
 * for StatusAttr.NEW_FANS. The initial label comes from a null status. Between onInit and
 * onDestroy the item listens on "key_message_center_status" and rebuilds its config with a fresh
 * label whenever a MessageStatusBean arrives. Tapping the row opens
 * MessageCenterBadgeSettingDialog for new fans.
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

public class NewFansMessageBadgeSettingIDM extends BaseNormalSettingItemDM implements ChangeListener {

    public NewFansMessageBadgeSettingIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    @Override
    public String getId() {
        return "setting_mc_badge_new_fans";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call in onInit with the identical key. Leaving it out keeps this
        // item subscribed after destruction.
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
        MessageCenterBadgeSettingDialog.show(getActivity(), MessageStatusBean.StatusAttr.NEW_FANS);
    }

    @Override
    public void onListenerChange(String key, int type, int code, Object pData) {
        // Any other key, or a payload that is not a MessageStatusBean (including null), skips the
        // update entirely.
        if ("key_message_center_status".equals(key) && pData instanceof MessageStatusBean) {
            MessageStatusBean mBean = (MessageStatusBean) pData;
            updateItem(NormalConfig.toBuilder(mData).setLabel(SettingNavigator.getBadgeText(mBean, MessageStatusBean.StatusAttr.NEW_FANS)).build());
        }
    }

    @Override
    protected NormalConfig createData() {
        // Only the summary and label are set here. The label is computed from a null status until
        // the first update arrives through the listener.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_message_center_badge_new_fans)
                .setLabel(SettingNavigator.getBadgeText(null, MessageStatusBean.StatusAttr.NEW_FANS))
                .build();
    }
}
