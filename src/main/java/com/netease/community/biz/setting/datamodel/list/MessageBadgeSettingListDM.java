/*
 * Builds the message badge settings list from a class list assembled on each call: private
 * message, group message only when the server config allows it, support, new fans and comment. The
 * classes then go to DataModelFactory. The base list is created with a true flag.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.message.CommentMessageBadgeSettingIDM;
import com.netease.community.biz.setting.datamodel.item.message.GroupMessageBadgeSettingIDM;
import com.netease.community.biz.setting.datamodel.item.message.NewFansMessageBadgeSettingIDM;
import com.netease.community.biz.setting.datamodel.item.message.PrivateMessageBadgeSettingIDM;
import com.netease.community.biz.setting.datamodel.item.message.SupportMessageBadgeSettingIDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.ArrayList;
import java.util.List;

import app.serverconfig.ServerConfigManager2;

/**
 * Description: 消息徽标提示页
 */
public class MessageBadgeSettingListDM extends BaseSettingListDM {

    public MessageBadgeSettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        super(fragment, imageSession, secondaryPage, true);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {

        List<Class<? extends BaseSettingItemDM>> list = new ArrayList<>();
        //私信
        list.add(PrivateMessageBadgeSettingIDM.class);

        // With isEnabledByDefault false the group item is left out, giving four classes instead of
        // five. The check runs on every build, so a rebuilt list follows the current config.
        if (ServerConfigManager2.getInstance().isEnabledByDefault()) {
            //群消息
            list.add(GroupMessageBadgeSettingIDM.class);
        }

        //支持
        list.add(SupportMessageBadgeSettingIDM.class);

        //新增粉丝
        list.add(NewFansMessageBadgeSettingIDM.class);

        //评论
        list.add(CommentMessageBadgeSettingIDM.class);

        // toArray turns the collected classes into a Class array, so they reach the factory's
        // class arguments in the order they were added.
        return DataModelFactory.create(mFragment, mListOperator, list.toArray(new Class[list.size()]));
    }

    @Override
    public String getId() {
        return "MessageBadge";
    }
}
