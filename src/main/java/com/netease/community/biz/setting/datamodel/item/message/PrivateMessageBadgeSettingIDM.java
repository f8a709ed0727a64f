/*
 * Shows the private-message badge setting as a settings row whose label follows the message-center
 * status for StatusAttr.PRIVATE_CHAT. createData gives the row an initial label computed from a
 * null status. onInit registers the item on "key_message_center_status", and onDestroy removes the
 * same registration. In between, every MessageStatusBean update recomputes the label and pushes
 * the new config through updateItem. A click opens MessageCenterBadgeSettingDialog for private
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

public class PrivateMessageBadgeSettingIDM extends BaseNormalSettingItemDM implements ChangeListener {

    public PrivateMessageBadgeSettingIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    @Override
    public String getId() {
        return "setting_mc_badge_private_msg";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key string as the addListener call in onInit. A mismatch or a skipped call
        // would leave this item registered with the cache provider.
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
        MessageCenterBadgeSettingDialog.show(getActivity(), MessageStatusBean.StatusAttr.PRIVATE_CHAT);
    }

    @Override
    public void onListenerChange(String key, int type, int code, Object pData) {
        // Non-matching keys and non-MessageStatusBean payloads, null included, are ignored, so the
        // current label stays as it was.
        if ("key_message_center_status".equals(key) && pData instanceof MessageStatusBean) {
            MessageStatusBean mBean = (MessageStatusBean) pData;
            // Only the tip changes. NormalConfig.toBuilder(mData) carries the existing title and other
            // fields over.
            updateItem(NormalConfig.toBuilder(mData).setLabel(SettingNavigator.getBadgeText(mBean, MessageStatusBean.StatusAttr.PRIVATE_CHAT)).build());
        }
    }

    @Override
    protected NormalConfig createData() {
        // The null bean here stands for "no status yet". The real label replaces it once
        // onListenerChange receives a status.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_message_center_badge_private_message)
                .setLabel(SettingNavigator.getBadgeText(null, MessageStatusBean.StatusAttr.PRIVATE_CHAT))
                .build();
    }
}
