/*
 * Builds the notification settings list. createItemDataModels passes seven item classes to
 * DataModelFactory with the inherited fragment and list operator: SystemNotificationSettingItemDM
 * first, then the group chat, private chat, follow, interaction, at-you and support notification
 * items.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.notification.NotificationAtYouSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.notification.NotificationFollowPushSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.notification.NotificationGroupChatPushSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.notification.NotificationInteractionSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.notification.NotificationPrivateChatPushSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.notification.NotificationSupportSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.notification.SystemNotificationSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.List;

/**
 * Description: 通知设置列表页
 */
public class NotificationSettingListDM extends BaseSettingListDM {

    public NotificationSettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        super(fragment, imageSession, secondaryPage);
    }

    /**
     * The class order given to the factory is fixed here, with SystemNotificationSettingItemDM
     * ahead of the six Notification* items. Inserting a new item means choosing its place in this
     * argument list.
     */
    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {

        //系统通知
        return DataModelFactory.create(mFragment, mListOperator,
                SystemNotificationSettingItemDM.class,
                NotificationGroupChatPushSettingItemDM.class,
                NotificationPrivateChatPushSettingItemDM.class,
                NotificationFollowPushSettingItemDM.class,
                NotificationInteractionSettingItemDM.class,
                NotificationAtYouSettingItemDM.class,
                NotificationSupportSettingItemDM.class);
    }

    @Override
    public String getId() {
        // Constant id, the same for every instance.
        return "Notification";
    }

}
