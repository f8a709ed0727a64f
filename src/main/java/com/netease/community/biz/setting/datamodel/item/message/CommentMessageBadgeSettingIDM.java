/*
 * Shows the comment-reply badge setting as a settings row whose label follows the message-center
 * status for StatusAttr.COMMENT. createData builds the row with a label computed from a null
 * status. onInit subscribes to the cache provider's "key_message_center_status" key, and each
 * matching update rebuilds the row through updateItem. Clicking the row opens
 * MessageCenterBadgeSettingDialog for the same attribute. onDestroy drops the subscription that
 * onInit made, so the two must be called as a pair.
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

public class CommentMessageBadgeSettingIDM extends BaseNormalSettingItemDM implements ChangeListener {

    public CommentMessageBadgeSettingIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    @Override
    public String getId() {
        return "setting_mc_badge_reply";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key string as onInit so that the registration added there is the one
        // removed. Without this call the item stays registered with the cache provider after the
        // row is destroyed.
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
        MessageCenterBadgeSettingDialog.show(getActivity(), MessageStatusBean.StatusAttr.COMMENT);
    }

    @Override
    public void onListenerChange(String key, int type, int code, Object pData) {
        // Events for other keys, and payloads that are null or not a MessageStatusBean, fall
        // through this check and leave the label unchanged.
        if ("key_message_center_status".equals(key) && pData instanceof MessageStatusBean) {
            MessageStatusBean mBean = (MessageStatusBean) pData;
            updateItem(NormalConfig.toBuilder(mData).setLabel(SettingNavigator.getBadgeText(mBean, MessageStatusBean.StatusAttr.COMMENT)).build());
        }
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_message_center_badge_reply)
                .setLabel(SettingNavigator.getBadgeText(null, MessageStatusBean.StatusAttr.COMMENT))
                .build();
    }
}
